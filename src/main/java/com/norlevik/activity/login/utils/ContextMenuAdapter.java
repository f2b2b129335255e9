/*
 * Binds a list of context-menu items to list rows: each row comes from row_context_menu, inflated
 * only when no recycled row is offered, and its two text views get the strings behind the item's
 * icon and title resource ids. The list is kept by reference, so later changes by the caller show
 * on the next refresh.
 */
package com.norlevik.activity.login.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.activity.login.model.ItemContextMenu;

import java.util.List;

/**
 * Rows of the logged-home context menu: the icon glyph and the label of each item.
 */
public class ContextMenuAdapter extends BaseAdapter {

	private final List<ItemContextMenu> mList;
	private final Context mContext;
	private final LayoutInflater mInflater;

	public ContextMenuAdapter(Context context, List<ItemContextMenu> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids stay tied to an item only while the list's order
		// does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled row keeps its old texts until both setText calls below overwrite them.
			view = mInflater.inflate(R.layout.row_context_menu, parent, false);
		}
		ItemContextMenu item = mList.get(position);
		((TextView) view.findViewById(R.id.tivContextMenu)).setText(mContext.getString(item.getIcon()));
		((TextView) view.findViewById(R.id.tvContextMenu)).setText(mContext.getString(item.getTitle()));
		return view;
	}
}
