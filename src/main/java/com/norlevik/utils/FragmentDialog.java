/*
 * A DialogFragment made by createSlideDialog or newInstance and set up through chained button
 * setters. onCreateView builds a white vertical layout holding a 320dp ViewPager, whose
 * FragmentPagerAdapter serves the pages list, followed by the orange and link buttons. The
 * viewPager field is set only in onCreateView, so getCurrentItem and nextPage act only once the
 * view exists. Button listeners are stored as Object so that either a View or a DialogInterface
 * click listener can be passed; addButton picks the call by the listener's type.
 */
package com.norlevik.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norlevik.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog that shows one fragment, or several as slides, above an orange main button
 * (R.id.dialog_incentivo_button_principal) and a link-styled button.
 */
public class FragmentDialog extends DialogFragment {

	/** Told of the page shown after each slide. */
	public interface SlideListener {
		/**
		 * Receives the 0-based index of the newly selected page.
		 */
		void onSlide(int position);
	}

	/**
	 * Starts empty. createSlideDialog replaces it with a copy of the steps list, so later changes
	 * to the caller's list never reach the pager.
	 */
	private List<Fragment> pages = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private int laranjaTexto = -1;
	private int linkTexto = -1;
	/**
	 * Holds a View.OnClickListener, a DialogInterface.OnClickListener or null; with null, a click
	 * only dismisses the dialog.
	 */
	private Object laranjaListener;
	private Object linkListener;
	private SlideListener slideListener;

	public static FragmentDialog createSlideDialog(List<Fragment> steps) {
		FragmentDialog dialog = new FragmentDialog();
		dialog.pages = new ArrayList<Fragment>(steps);
		return dialog;
	}

	public static FragmentDialog newInstance(Fragment fragment) {
		// A one-page slide dialog. The immutable singleton list is copied into an ArrayList by
		// createSlideDialog.
		return createSlideDialog(Collections.singletonList(fragment));
	}

	public FragmentDialog withLaranjaButton(int texto, DialogInterface.OnClickListener listener) {
		return laranja(texto, listener);
	}

	public FragmentDialog withLaranjaButton(int texto, View.OnClickListener listener) {
		return laranja(texto, listener);
	}

	public FragmentDialog withLinkButton(int texto, DialogInterface.OnClickListener listener) {
		return link(texto, listener);
	}

	public FragmentDialog withLinkButton(int texto, View.OnClickListener listener) {
		return link(texto, listener);
	}

	private FragmentDialog laranja(int texto, Object listener) {
		laranjaTexto = texto;
		laranjaListener = listener;
		return this;
	}

	private FragmentDialog link(int texto, Object listener) {
		linkTexto = texto;
		linkListener = listener;
		return this;
	}

	public int getCurrentItem() {
		// Gives 0 before the view is created.
		return viewPager == null ? 0 : viewPager.getCurrentItem();
	}

	public void nextPage() {
		// Stops at the last page. With 3 pages, a call on page 2 does nothing, and a call on page
		// 0 scrolls smoothly to page 1.
		if (viewPager != null && viewPager.getCurrentItem() < pages.size() - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
	}

	public View findViewById(int id) {
		// Searches the fragment's own view, not the dialog window, and gives null while that view
		// does not exist.
		return getView() == null ? null : getView().findViewById(id);
	}

	public void setListenerPage(SlideListener slideListener) {
		this.slideListener = slideListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Requested here, before DialogFragment puts the fragment's view into the dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int padding = (int) Utils.dpToPx(getActivity(), 16);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(padding, padding, padding, padding);

		viewPager = new ViewPager(getActivity());
		// The pager's child fragments are attached to the pager by its id, so it needs a unique
		// one.
		viewPager.setId(View.generateViewId());
		// Uses the child fragment manager, so the pages belong to this dialog fragment.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// slideListener is read at each page change, so it may be set before or after the
				// dialog is shown.
				if (slideListener != null) {
					slideListener.onSlide(position);
				}
			}
		});
		// The pager has a fixed height of 320dp, converted to pixels.
		layout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) Utils.dpToPx(getActivity(), 320)));

		// The main button gets a fixed id so callers can find it through findViewById. A
		// DialogInterface listener receives BUTTON_POSITIVE from this button and BUTTON_NEUTRAL
		// from the link button.
		addButton(layout, R.id.dialog_incentivo_button_principal, laranjaTexto, laranjaListener,
				DialogBuilder.LARANJA, Color.WHITE, DialogInterface.BUTTON_POSITIVE);
		addButton(layout, View.NO_ID, linkTexto, linkListener, Color.TRANSPARENT, DialogBuilder.LARANJA,
				DialogInterface.BUTTON_NEUTRAL);
		return layout;
	}

	private void addButton(LinearLayout layout, int id, int texto, final Object listener, int fundo, int cor,
			final int which) {
		// A text of -1 leaves this button out.
		if (texto == -1) {
			return;
		}
		Button button = new Button(getActivity());
		button.setId(id);
		button.setText(texto);
		button.setBackgroundColor(fundo);
		button.setTextColor(cor);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A given listener of either type replaces the dismiss, so the dialog stays open
				// unless that listener closes it.
				if (listener instanceof View.OnClickListener) {
					((View.OnClickListener) listener).onClick(v);
				} else if (listener instanceof DialogInterface.OnClickListener) {
					((DialogInterface.OnClickListener) listener).onClick(getDialog(), which);
				} else {
					dismiss();
				}
			}
		});
		layout.addView(button);
	}
}
