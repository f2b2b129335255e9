/*
 * Shows a list of page fragments in a ViewPager with a circle indicator, and SlidePagerAdapter
 * reads that list from this object. The pager exists only after onCreateView, so nextPage and
 * getCurrentPage need the view to be created first.
 */
package com.norlevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SlidePagerFragment extends Fragment {

	List<Fragment> fragments;
	private ViewPager viewPager;

	public SlidePagerFragment() {
		this(new ArrayList<Fragment>());
	}

	public SlidePagerFragment(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	private PagerAdapter pagerAdapter;

	/**
	 * ViewPager clamps the target to the last page, so calling this on the final page keeps it
	 * there.
	 */
	public void nextPage() {
		int currentIndex = viewPager.getCurrentItem();
		viewPager.setCurrentItem(currentIndex + 1, true);
	}

	// use setPageChangeListener and getCurrentPage
	// and implement OnPageChangeListener

	private OnPageChangeListener pageChangeListener;

	public void setPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public int getCurrentPage() {
		return this.viewPager.getCurrentItem();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.fragment_slide, null,
				false);

		CirclePageIndicator pageIndicator = (CirclePageIndicator) contentView
				.findViewById(R.id.circle_pages);
		viewPager = (ViewPager) contentView.findViewById(R.id.pager);

		// Pages are child fragments, so they are managed by this fragment's own fragment manager.
		pagerAdapter = new SlidePagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		pageIndicator.setViewPager(viewPager);

		// The indicator takes over the pager's page-change listener and forwards its events, so
		// the outside listener is given to the indicator; it is attached only here and must be set
		// before the view is created.
		if ( this.pageChangeListener != null )
			pageIndicator.setOnPageChangeListener(this.pageChangeListener);
		
		return contentView;
	}

}
