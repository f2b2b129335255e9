/*
 * Pages through a list of tutorial items, one TutorialImageFragment per item.
 * FragmentStatePagerAdapter may destroy these pages and ask for them again as the user swipes.
 */
package com.norlevik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norlevik.fragment.TutorialImageFragment;
import com.norlevik.model.ItemTutorial;

import java.util.List;

/**
 * One TutorialImageFragment page per tutorial item.
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

	private List<ItemTutorial> items;

	public TutorialPagerAdapter(FragmentManager fm, List<ItemTutorial> items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		// Called each time the pager needs a page, so every call builds a new fragment for the
		// item at that position.
		TutorialImageFragment fragment = TutorialImageFragment.newInstance();
		fragment.setItem(items.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
