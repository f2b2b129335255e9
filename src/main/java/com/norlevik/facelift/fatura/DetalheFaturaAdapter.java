/*
 * Turns a list of ListItem rows into views for the invoice detail list, choosing one layout per
 * row type. getView switches on the item's type, inflates a fresh view on each call, fills only
 * the fields that type uses and hides text fields whose value is null. The footer listener is held
 * in a field and attached when an ACTION_FOOTER row is built, so setOnClickFooter must run before
 * the list renders that row.
 */
package com.norlevik.facelift.fatura;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.views.TextIconView;

import java.util.List;

public class DetalheFaturaAdapter extends BaseAdapter {

	private final static String SANS_SERIF_MEDIUM = "sans-serif-medium";

	/**
	 * Backing rows, held by reference as passed in; count, item and view lookups all index
	 * straight into it.
	 */
	private List<ListItem> mItems;
	private View.OnClickListener onClickFooter;

	private LayoutInflater mInflater;

	public DetalheFaturaAdapter(Activity activity, List<ListItem> items) {
		this.mInflater = LayoutInflater.from(activity);
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids stay stable only while the list is not changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so the TITLE click listener below can capture it.
		final ListItem item = mItems.get(position);
		View v = null;

		switch (mItems.get(position).getType()) {
		case ITEM_LIST:
			// Transaction row: up to six text fields plus an icon, each hidden when its value is
			// null.
			v = mInflater.inflate(R.layout.detalhe_fatura_item_lancamento,
					null);
			TextView txtDate = (TextView) v.findViewById(R.id.txt_fatura_date);
			TextView txtSubDate = (TextView) v
					.findViewById(R.id.txt_fatura_subdate);
			TextView txtValue = (TextView) v
					.findViewById(R.id.txt_fatura_range_lancamento_value);
			TextView txtSubValue = (TextView) v
					.findViewById(R.id.txt_fatura_subvalue);
			TextView txtTitle = (TextView) v
					.findViewById(R.id.txt_fatura_title);
			TextView txtSubTitle = (TextView) v
					.findViewById(R.id.txt_fatura_subtitle);

			TextIconView txtIcon = (TextIconView) v
					.findViewById(R.id.txt_fatura_icon_view);

			// A null icon collapses the icon view with GONE so it takes no space.
			if (item.getIcon() != null) {
				txtIcon.setText(item.getIcon());
			} else {
				txtIcon.setVisibility(View.GONE);
			}

			txtDate.setText(item.getDate());
			// The text is set first even when null, then the view is collapsed; the same pattern
			// repeats for subdate, title, subtitle and subvalue.
			if (item.getDate() == null) {
				txtDate.setVisibility(View.GONE);
			}

			txtSubDate.setText(item.getSubdate());
			if (item.getSubdate() == null) {
				txtSubDate.setVisibility(View.GONE);
			}

			txtTitle.setText(item.getTitle());
			if (item.getTitle() == null) {
				txtTitle.setVisibility(View.GONE);
			}

			if (item.isBoldTitle()) {
				txtTitle.setTypeface(Typeface.create(txtTitle.getTypeface(),
						Typeface.BOLD));
			}

			if (item.isUseDefaultAppColor()) {
				txtTitle.setTextColor(v.getContext().getResources()
						.getColor(R.color.facelift_default_color));
			}

			txtSubTitle.setText(item.getSubtitle());
			if (item.getSubtitle() == null) {
				txtSubTitle.setVisibility(View.GONE);
			}

			txtValue.setText(item.getValue());
			// A value whose text contains a minus sign, such as "-R$ 10,00", is drawn green; this
			// is a text check on whatever getValue returned, not a numeric one.
			if (txtValue.getText().toString().contains("-")) {
				txtValue.setTextColor(v.getContext().getResources()
						.getColor(R.color.verde_6fa249));
			}

			if (item.isBoldValue()) {
				txtValue.setTypeface(Typeface.create(txtValue.getTypeface(),
						Typeface.BOLD));
			}

			if (item.getValueSizeText() != null) {
				// TextView.setTextSize(float) takes scaled pixels, so a size of 16 means 16sp.
				txtValue.setTextSize(item.getValueSizeText());
			}

			// Runs after the green check, so with the default-color flag set a negative value ends
			// up in the default color, not green.
			if (item.isUseDefaultAppColor()) {
				txtValue.setTextColor(v.getContext().getResources()
						.getColor(R.color.facelift_default_color));
			}

			txtSubValue.setText(item.getSubvalue());
			if (item.getSubvalue() == null) {
				txtSubValue.setVisibility(View.GONE);
			}

			break;

		case TITLE:
			v = mInflater.inflate(R.layout.detalhe_fatura_item_title, null);
			TextIconView txtTitleIcon = (TextIconView) v
					.findViewById(R.id.txt_fatura_icon_view);

			if (item.getIcon() != null) {
				txtTitleIcon.setText(item.getIcon());
			} else {
				txtTitleIcon.setVisibility(View.GONE);
			}

			((TextView) v.findViewById(R.id.txt_fatura_title)).setText(item
					.getTitle());
			((TextView) v.findViewById(R.id.txt_fatura_range_date))
					.setText(item.getDate());
			// The click only reports an event when the title contains the
			// detalhe_fatura_lancamentos string; other title rows accept the click and do nothing.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getTitle()
							.toString()
							.contains(
									v.getContext().getString(
											R.string.detalhe_fatura_lancamentos))) {
						TrackerUtil.registerAction(v.getContext(),
								"Pg_Fatura_lancamentos");
					}
				}
			});
			break;

		case TITLE_WHITE_BACKGROUND:
			v = mInflater.inflate(
					R.layout.detalhe_fatura_item_title_white_background, null);
			TextIconView txtTitleWhiteIcon = (TextIconView) v
					.findViewById(R.id.txt_fatura_icon_view);
			if (item.getIcon() != null) {
				// Set to VISIBLE explicitly rather than relying on the layout's initial state.
				txtTitleWhiteIcon.setVisibility(View.VISIBLE);
				txtTitleWhiteIcon.setText(item.getIcon());
			} else {
				txtTitleWhiteIcon.setVisibility(View.GONE);
			}
			((TextView) v.findViewById(R.id.txt_fatura_title)).setText(item
					.getTitle());
			((TextView) v.findViewById(R.id.txt_fatura_range_date))
					.setText(item.getDate());
			break;

		case SUBTITLE:
			v = mInflater.inflate(R.layout.detalhe_fatura_item_subtitle, null);
			TextView txtTitleSub = ((TextView) v
					.findViewById(R.id.txt_fatura_title));
			txtTitleSub.setText(item.getTitle());
			// Subtitle rows are always bold, derived from the current typeface so its family is
			// kept.
			txtTitleSub.setTypeface(Typeface.create(
					txtTitleSub.getTypeface(), Typeface.BOLD));
			break;

		case DIVIDER:
			v = mInflater.inflate(R.layout.detalhe_fatura_item_divider, null);
			break;

		case WHITE_SPACE:
			v = mInflater.inflate(R.layout.detalhe_fatura_item_white_space,
					null);
			break;

		case EMPTY:
			v = mInflater.inflate(R.layout.detalhe_fatura_item_empty, null);
			break;

		case ACTION_FOOTER:
			v = mInflater
					.inflate(R.layout.detalhe_fatura_item_action_footer, null);
			// Takes whatever listener is set at this moment; a null field leaves the footer with
			// no click action.
			v.setOnClickListener(onClickFooter);
			break;

		}

		return v;
	}

	public void setOnClickFooter(View.OnClickListener onClickFooter) {
		this.onClickFooter = onClickFooter;
	}

}
