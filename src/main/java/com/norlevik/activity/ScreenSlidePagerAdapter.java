/*
 * Feeds TutorialActivity's pager with fragments read from the activity's fragmentList on every
 * call, so the page count and pages follow that list's current contents; the list must be non-null
 * once paging starts.
 */
package com.norlevik.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	
	final TutorialActivity activity;
	
	public ScreenSlidePagerAdapter(TutorialActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragmentList.get(position);
	}
}
