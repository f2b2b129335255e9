package com.norlevik.utils;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Fills a LinearLayout with one view per adapter row, for short lists inside a scrolling screen
 * where a ListView would not size itself. A click on a row goes to the item click listener with
 * the row's position; the AdapterView argument is null.
 */
public class LinearLayoutList {

	private final LinearLayout layout;
	private Adapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	public LinearLayoutList(LinearLayout layout) {
		this.layout = layout;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		layout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View row = adapter.getView(i, null, layout);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, row, position, position);
					}
				}
			});
			layout.addView(row);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public int getCount() {
		return adapter != null ? adapter.getCount() : 0;
	}
}
