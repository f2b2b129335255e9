/*
 * Binds the services list to a ListView using two row layouts: entries of type OFFLINE_SERVICE get
 * a chat-button row, all others a standard icon-and-title row. getItemViewType picks the layout,
 * getView dispatches to the matching builder, and each builder reuses a recycled row through a
 * view holder stored in the view's tag. The list is kept by reference, so the activity's list is
 * what is shown. Taps on the chat button are relayed to the listener set with
 * setOnItemClickListener.
 */
package com.norlevik.facelift.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.views.TextIconView;

import java.util.List;

/**
 * Adapter to build list of services
 */
public class ServiceAdapter extends BaseAdapter {
	/** Members **/
	private List<ItemService> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Set by setOnItemClickListener; while it is null, chat button taps do nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListener;
	private final static int VIEW_TYPE_SERVICE = 0;
	private final static int VIEW_TYPE_OFFLINE_SERVICE = 1;

	/** Constructor & Initialization **/
	public ServiceAdapter(Context context, List<ItemService> list) {
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two VIEW_TYPE constants so ListView recycles rows only among views of the
		// same layout.
		return 2;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public ItemService getItem(int position) {
		return mList.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so that is the id click listeners receive.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Chosen by the entry's Type rather than its class.
		return getItem(position).getType().equals(ItemService.Type.OFFLINE_SERVICE) ? VIEW_TYPE_OFFLINE_SERVICE : VIEW_TYPE_SERVICE;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case VIEW_TYPE_OFFLINE_SERVICE:
			view = getOfflineServiceView(position, convertView, parent);
			break;
		default:
			view = getDefaultServiceView(position, convertView, parent);
			break;
		}
		return view;
	}

	private View getDefaultServiceView(int position, View convertView, ViewGroup parent) {
		DefaultServiceViewHolder holder;
		View vi = convertView;
		// A null convertView means a fresh row, so the child views are looked up once and cached
		// in a holder; otherwise ListView hands back a row of this same view type, whose tag
		// already holds the holder.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.row_list_service, parent, false);
			holder = new DefaultServiceViewHolder();
			holder.texticonviewService = (TextIconView) vi.findViewById(R.id.tivService);
			holder.textviewService = (TextView) vi.findViewById(R.id.tvService);
			holder.underline = vi.findViewById(R.id.underline);
			holder.underlinePadding = vi.findViewById(R.id.underlinePadding);
			vi.setTag(holder);
		} else {
			holder = (DefaultServiceViewHolder) vi.getTag();
		}

		// Standard rows are cast to DefaultItemService; its icon and title are string resource ids
		// resolved here.
		final DefaultItemService data = (DefaultItemService) getItem(position);
		holder.texticonviewService.setText(mContext.getResources().getString(data.getIcon()));
		holder.textviewService.setText(mContext.getResources().getString(data.getTitle()));

		// esconder underline do ultimo item da lista
		int lastItemIndex = mList.size() - 1;
		// The offline entry, when present, is last, so the final standard row sits one before it.
		// E.g. 4 entries with the offline one last: lastItemIndex 3, lastDefaultItemIndex 2, so
		// row 2 shows the full underline and rows 0 and 1 the padded one.
		int lastDefaultItemIndex = mList.get(lastItemIndex) instanceof CustomItemService ? lastItemIndex - 1 : lastItemIndex;
		if (position == lastDefaultItemIndex) {
			holder.underlinePadding.setVisibility(View.GONE);
			holder.underline.setVisibility(View.VISIBLE);
		} else {
			holder.underlinePadding.setVisibility(View.VISIBLE);
			holder.underline.setVisibility(View.GONE);
		}
		return vi;
	}

	private View getOfflineServiceView(final int position, View convertView, final ViewGroup parent) {
		final OfflineServiceViewHolder holder;
		View vi = convertView;
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.row_list_service_chat, parent, false);
			holder = new OfflineServiceViewHolder();
			holder.buttonChat = (Button) vi.findViewById(R.id.btOfflineService);
			vi.setTag(holder);
		} else {
			holder = (OfflineServiceViewHolder) vi.getTag();
		}

		final View itemView = vi;
		// Reset on every bind because a recycled row may now stand at another position; the tap is
		// forwarded as if the row itself were clicked, with parent cast to AdapterView.
		holder.buttonChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick((AdapterView<?>) parent, itemView, position, getItemId(position));
				}
			}
		});
		return vi;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}
}
