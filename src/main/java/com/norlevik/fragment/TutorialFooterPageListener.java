/*
 * Keeps TutorialFooterFragment in step with the pager by writing its index and flags on each page
 * selection; the scroll callbacks do nothing.
 */
package com.norlevik.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

class TutorialFooterPageListener implements OnPageChangeListener {
	
	final TutorialFooterFragment tutorialFooter;

	TutorialFooterPageListener(TutorialFooterFragment tutorialFooter) {
		this.tutorialFooter = tutorialFooter;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int index) {
		this.tutorialFooter.currentIndex = index;
		// The first page hides the activity's button and the indicator, and every later page shows
		// them; updateButtons then sets the labels and flags.
		if(index == 0){
			this.tutorialFooter.firstPage = true;
			
			this.tutorialFooter.activity.setVisibilidadeBotao(View.GONE);
			this.tutorialFooter.pageIndicator.setVisibility(View.GONE);
			
		}else{
			this.tutorialFooter.activity.setVisibilidadeBotao(View.VISIBLE);
			this.tutorialFooter.pageIndicator.setVisibility(View.VISIBLE);
		}
		this.tutorialFooter.updateButtons(index);
	}
}
