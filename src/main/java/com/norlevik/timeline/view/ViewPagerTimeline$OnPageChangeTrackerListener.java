/*
 * Reacts to tab selection in the timeline pager. It refreshes the tab typefaces and colors through
 * the owning ViewPagerTimeline and logs a tracker action for page 0 or for any other page. On
 * pages other than 0 it also passes the invoice fragment's view to the coach-mark listener. It
 * reads the owner's package-private fields directly.
 */
package com.norlevik.timeline.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;

import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

class ViewPagerTimeline$OnPageChangeTrackerListener implements OnPageChangeListener {

	final ViewPagerTimeline viewPagerTimeline;

	ViewPagerTimeline$OnPageChangeTrackerListener(ViewPagerTimeline viewPagerTimeline) {
		this.viewPagerTimeline = viewPagerTimeline;
	}

	@Override
	public void onPageScrollStateChanged(int state) {	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}

	@Override
	public void onPageSelected(int position) {
		Utils.setTextTypefaces(viewPagerTimeline.slidingTabLayout, position);
		viewPagerTimeline.setupTabLayoutColors();
		if (position == 0) {
			TrackerUtil.registerAction(viewPagerTimeline.context, "Inicio > Timeline");
		} else {
			TrackerUtil.registerAction(viewPagerTimeline.context, "Inicio > Fatura");
			// The fragment or its view may not exist yet, so the coach mark starts only once both
			// do.
			if (viewPagerTimeline.adapter.getFaturaHomeFragment() != null && viewPagerTimeline.adapter.getFaturaHomeFragment().getView() != null)
				viewPagerTimeline.coachMarkReadyListener.onInit((ViewGroup) viewPagerTimeline.adapter.getFaturaHomeFragment().getView());
		}
	}

}
