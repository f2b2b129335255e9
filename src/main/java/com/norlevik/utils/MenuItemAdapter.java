/*
 * Adapts a list of MenuItemModel for a list view: one row per item, and each row's id is its
 * position.
 */
package com.norlevik.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevik.activity.R;

import java.util.ArrayList;

/**
 * Shows each MenuItemModel's title in a row of the given layout, which holds the TextView
 * txtOpcao.
 */
public class MenuItemAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<MenuItemModel> items;
	private final int layoutResID;

	public MenuItemAdapter(Context context, ArrayList<MenuItemModel> items, int layoutResID) {
		this.inflater = LayoutInflater.from(context);
		// The list is held as given, not copied, so later changes the caller makes to it reach
		// getCount and getView directly.
		this.items = items;
		this.layoutResID = layoutResID;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list hands one back, and a new row is inflated only
		// otherwise. Inflating with attachToRoot false lets the parent's layout params apply while
		// the list itself adds the row.
		View view = convertView != null ? convertView : inflater.inflate(layoutResID, parent, false);
		((TextView) view.findViewById(R.id.txtOpcao)).setText(items.get(position).getTitle());
		return view;
	}
}
