/*
 * Base screen for a paged tutorial: a ViewPager of the images list, a footer fragment bound to the
 * same pager and list, and a close button. Subclasses provide images, which must be assigned
 * before this onCreate runs because the adapter and footer take it then. The close button and
 * onClickAcessar finish the screen, and back steps one page left until the first page.
 */
package com.norlevik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norlevik.adapter.TutorialPagerAdapter;
import com.norlevik.fragment.TutorialFooterFragment;
import com.norlevik.model.ItemTutorial;
import com.norlevik.utils.AdWordsUtils;

import java.util.List;

public abstract class NovoTutorialActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView btnFechar;
	private ViewPager viewPage;
	private TutorialPagerAdapter mPagerAdapter;

	protected List<ItemTutorial> images;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tutorial_view_page);

		btnFechar = (ImageView) findViewById(R.id.fragment_tutorial_btn_fechar);
		viewPage = (ViewPager) findViewById(R.id.tutorial_pager);
		// The list is passed as it stands; a subclass that fills images later is not seen here.
		mPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(),images);
		viewPage.setAdapter(mPagerAdapter);
		btnFechar.setOnClickListener(this);

		setViewPagerTodas();
	}


	private void addFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.fragment_footer_titles, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
		// Runs the replace at once so the footer exists before onCreate returns.
		getSupportFragmentManager().executePendingTransactions();
	}
	
	private void setViewPagerTodas() {
		Fragment fragment;
		fragment = new TutorialFooterFragment(this);
		((TutorialFooterFragment) fragment).setPager(viewPage,images);
		addFragment(fragment);
	}

	public void setVisibilidadeBotao(final int status) {
		// Nothing happens unless the visibility really changes. On a change, clickability is
		// toggled rather than set from status.
		if (btnFechar.getVisibility() != status) {
			btnFechar.setVisibility(status);
			btnFechar.setClickable(!btnFechar.isClickable());
		}
	};

	public void onBackPressed() {
		// From the first page, back leaves the screen; from any other page, it moves one page
		// left.
		if (viewPage.getCurrentItem() == 0) {
			super.onBackPressed();
			finish();
		} else
			viewPage.setCurrentItem(viewPage.getCurrentItem() - 1);
	}

	@Override
	public void onClick(final View v) {
		onClickAcessar();
	}

	public void onClickAcessar() {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A conversion is reported on each resume, not only the first.
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "TutorialActivity");
	}
}
