/*
 * Supplies ViewPager pages straight from SlidePagerFragment.fragments, read on each call, so the
 * count and items follow whatever list the owner holds; positions must lie below its size.
 */
package com.norlevik.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SlidePagerAdapter extends FragmentStatePagerAdapter {

	final SlidePagerFragment slidePager;

	public SlidePagerAdapter(SlidePagerFragment slidePager, FragmentManager fm) {
		super(fm);
		this.slidePager = slidePager;
	}

	@Override
	public int getCount() {
		return slidePager.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return slidePager.fragments.get(position);
	}

}
