package com.norlevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.AdWordsUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Subclasses must assign fragmentList before calling super.onCreate. setAdapter reads its size
 * right away, and a null list fails there.
 */
public abstract class TutorialActivity extends FragmentActivity {
	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * to access previous and next wizard steps.
	 */
	private ViewPager mPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PagerAdapter mPagerAdapter;

	protected List<Fragment> fragmentList;

	@Override
	public void onBackPressed() {
		// On the first page, Back leaves the activity. On any later page it moves back one step.
		if (mPager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the
			// system to handle the
			// Back button. This calls finish() on this activity and pops the
			// back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}
	}

	public View.OnClickListener onClickAcessar() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after the start keeps the tutorial off the back stack, so Back from
				// the timeline does not return here.
				Intent it = new Intent(getApplicationContext(), TimeLineActivity.class);
				startActivity(it);

				finish();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_viewpager);

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = (ViewPager) findViewById(R.id.tutorial_pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(this, getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.titles);
		indicator.setViewPager(mPager);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "TutorialActivity");
	}

	/**
	 * ViewPager clamps the index, so calling this on the last page leaves it there.
	 */
	public void swipeLeft() {
		mPager.setCurrentItem(mPager.getCurrentItem() + 1);
	}

	/**
	 * Calling this on the first page stays on page 0.
	 */
	public void swipeRight() {
		mPager.setCurrentItem(mPager.getCurrentItem() - 1);
	}
}
