/*
 * Builds three image pages, with only the first item flagged true, into fragmentList before
 * calling super.onCreate, so the list is set when the inherited onCreate runs.
 */
package com.norlevik.tutorial.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norlevik.activity.R;
import com.norlevik.activity.TutorialActivity;
import com.norlevik.fragment.TutorialImageFragment;
import com.norlevik.model.ItemTutorial;

import java.util.ArrayList;

/**
 * Hipercard tutorial: the image pages of TutorialActivity.
 */
public class TutorialHCActivity extends TutorialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(page(new ItemTutorial(R.drawable.tutorial_1, true)));
		fragmentList.add(page(new ItemTutorial(R.drawable.tutorial_2, false)));
		fragmentList.add(page(new ItemTutorial(R.drawable.tutorial_3, false)));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Wraps one tutorial item in a new image fragment.
	 */
	private static Fragment page(ItemTutorial item) {
		TutorialImageFragment fragment = TutorialImageFragment.newInstance();
		fragment.setItem(item);
		return fragment;
	}
}
