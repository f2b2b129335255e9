/*
 * Fills images with three tutorial items, with only the first flagged true, before super.onCreate,
 * so the list is set when the inherited onCreate runs.
 */
package com.norlevik.tutorial.activity;

import android.os.Bundle;

import com.norlevik.activity.NovoTutorialActivity;
import com.norlevik.activity.R;
import com.norlevik.model.ItemTutorial;

import java.util.ArrayList;

/**
 * Norlevik tutorial: the image pages with the footer of NovoTutorialActivity.
 */
public class TutorialICActivity extends NovoTutorialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		images = new ArrayList<ItemTutorial>();
		images.add(new ItemTutorial(R.drawable.tutorial_1, true));
		images.add(new ItemTutorial(R.drawable.tutorial_2, false));
		images.add(new ItemTutorial(R.drawable.tutorial_3, false));
		super.onCreate(savedInstanceState);
	}
}
