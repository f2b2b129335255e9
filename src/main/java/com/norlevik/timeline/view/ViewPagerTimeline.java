/*
 * Drives a collapsing header above a tabbed pager, moving the header and the pager container
 * together from vertical scroll deltas and snapping them open or collapsed when scrolling stops. A
 * single offset ty, from minTranslationY (collapsed) to 0 (open), sets every position. The header
 * follows ty down to minHeaderTranslationY, and the pager container sits at headerHeight + ty. The
 * same offset fades the header's children and blends the tab colors, which are cached in fields
 * and applied by setupTabLayoutColors, also called on page selection. onScroll may block
 * horizontal paging and onStopScroll enables it again.
 */
package com.norlevik.timeline.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.norlevik.coachmark.OnInitListener;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.OnVerticalScrollListener;
import com.norlevik.timeline.TimeLinePagerAdapter;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.Utils;
import com.norlevik.views.SlidingTabLayout;
import com.norlevik.views.SwipeBlockableViewPager;

public class ViewPagerTimeline implements OnVerticalScrollListener {

	/**
	 * Package-private, like context, slidingTabLayout and coachMarkReadyListener, because the
	 * page-change listener reads them.
	 */
	TimeLinePagerAdapter adapter;

	final Context context;
	final SlidingTabLayout slidingTabLayout;
	private final ViewGroup viewHeader;
	private final SwipeBlockableViewPager viewPager;
	final OnInitListener coachMarkReadyListener;
	private final View linear_viewPager;
	private final View tabbarMenu;

	private final int blockHorizontalSwipeThreshold;
	private final int headerHeight;
	private final int minTranslationY;
	private final int minHeaderTranslationY;

	/**
	 * Tab colors blended from the current offset. calculateViewPagerTabColors writes them and
	 * setupTabLayoutColors reads them.
	 */
	private int evaluatedTextColor;
	private int evaluatedSelectedTextColor;
	private int evaluatedSelectedIndicatorColor;

	public ViewPagerTimeline(BaseMenuDrawerActivity baseActivity, final OnInitListener ready) {
		this.context = baseActivity;
		this.coachMarkReadyListener = ready;
		this.linear_viewPager = baseActivity.findViewById(R.id.linear_viewPager);
		this.slidingTabLayout = (SlidingTabLayout) baseActivity.findViewById(R.id.slidingTabLayout);
		this.viewPager = (SwipeBlockableViewPager) baseActivity.findViewById(R.id.viewPager);
		this.viewHeader = (ViewGroup) baseActivity.findViewById(R.id.linearLayout_gradient);
		this.tabbarMenu = baseActivity.findViewById(R.id.tabbar_menu);
		this.blockHorizontalSwipeThreshold = context.getResources().getDimensionPixelOffset(R.dimen.timeline_swipe_threshold);
		
		// Measured against the full screen width with unbounded height, so headerHeight is known
		// before the first layout pass.
		this.viewHeader.measure(
				View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		this.headerHeight = viewHeader.getMeasuredHeight();
		
		// Example: a 600 px header, 100 px content_below_statusbar and a 150 px tab background
		// give minTranslationY -500 and minHeaderTranslationY -450. When collapsed, the header
		// stops at -450 while the pager container rises to 100.
		this.minTranslationY = - headerHeight + context.getResources().getDimensionPixelOffset(R.dimen.content_below_statusbar);
		this.minHeaderTranslationY = - headerHeight + context.getResources().getDimensionPixelOffset(R.dimen.background_slidingTabLayout_height);

		// Places the pager below the header and fills the evaluated colors before the tab layout
		// first uses them.
		setTranslationY(0f);

		slidingTabLayout.setSelectedIndicatorColors(context.getResources().getColor(R.color.facelift_default_color));
		slidingTabLayout.setSelectedIndicatorSize(context.getResources().getDimensionPixelSize(R.dimen.tab_indicator_height));
		slidingTabLayout.setCustomTabView(R.layout.timeline_custom_tabview,R.id.tabview_text);
		adapter = new TimeLinePagerAdapter(baseActivity.getSupportFragmentManager(), baseActivity, this);
		viewPager.setAdapter(adapter);
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(viewPager);
		slidingTabLayout.setOnPageChangeListener(new ViewPagerTimeline$OnPageChangeTrackerListener(this));

		Utils.setTextTypefaces(slidingTabLayout, viewPager.getCurrentItem());
		viewPager.setSwipeEnabled(true);
	}

	// Helpers
	private float adjustTranslationY(float translationY) {
		// Clamps to the range minTranslationY to 0: with the numbers above, -700 becomes -500 and
		// 30 becomes 0.
		return Math.min(Math.max(translationY, minTranslationY), 0);
	}

	/**
	 * Alpha and tab colors jump straight to the target's values; only the two translations
	 * animate, over 60 ms.
	 */
	private void animateTranslation(float translationY) {
		calculateViewPagerHiddenPercentage(translationY);
		int animDuration = 60;
		viewHeader.animate().translationY(Math.max(translationY, minHeaderTranslationY)).setDuration(animDuration);
		linear_viewPager.animate().translationY(headerHeight + translationY).setDuration(animDuration);
	}

	private void calculateViewPagerHiddenPercentage(float ty) {
		float total = viewPager.getResources().getDimension(R.dimen.background_slidingTabLayout_height);
		// Fraction of the tab background height left above full collapse. With the example
		// numbers, ty -425 gives 75/150 = 0.5, so the header children sit at alpha 0.5 and the tab
		// colors are halfway. At ty 0 the fraction exceeds 1 and is capped, so headerAlpha is 0
		// and the children are fully opaque.
		float translation = (ty - minTranslationY) / total; 
		float headerAlpha = 1 - Math.min(translation, 1.0f);

		// header alpha
		setContentHeaderAlpha(headerAlpha);
		// viewpager tabbar colors
		calculateViewPagerTabColors(headerAlpha);
		// viewpager tabbar colors
		setupTabLayoutColors();
	}

	/**
	 * ArgbEvaluator returns the start color at 0 and white at 1. An open header therefore gets
	 * dark gray text with the default-color selection, and a collapsed one is all white.
	 */
	private void calculateViewPagerTabColors(float headerAlpha) {
		ArgbEvaluator argbEvaluator = new ArgbEvaluator();

		int colorTimelineDarkGray = context.getResources().getColor(R.color.timeline_dark_gray);
		int colorFaceliftDefaultColor = context.getResources().getColor(R.color.facelift_default_color);
		int colorFaceliftDefaultColorSecond = context.getResources().getColor(R.color.facelift_default_color);

		int colorWhite = context.getResources().getColor(R.color.white);
		int colorWhiteSecond = context.getResources().getColor(R.color.white);
		int colorWhiteThird = context.getResources().getColor(R.color.white);

		// alters the tab colors
		evaluatedTextColor = (Integer) argbEvaluator.evaluate(headerAlpha, colorTimelineDarkGray, colorWhite);
		evaluatedSelectedTextColor = (Integer) argbEvaluator.evaluate(headerAlpha, colorFaceliftDefaultColor, colorWhiteSecond);
		evaluatedSelectedIndicatorColor = (Integer) argbEvaluator.evaluate(headerAlpha, colorFaceliftDefaultColorSecond, colorWhiteThird);
	}

	/**
	 * Called after each bringToFront sequence so the parent lays out and redraws with the new
	 * child order.
	 */
	private void invalidateParentAfterReorder() {
		((View) viewHeader.getParent()).requestLayout();
		((View) viewHeader.getParent()).invalidate();
	}

	private void setContentHeaderAlpha(float headerAlpha) {
		int childCount = viewHeader.getChildCount();

		for (int i = 0; i < childCount; i++) {
			viewHeader.getChildAt(i).setAlpha(1 - headerAlpha);
		}
	}

	/**
	 * Sets the same positions as animateTranslation, but applies them at once.
	 */
	private void setTranslationY(float ty) {
		calculateViewPagerHiddenPercentage(ty);
		viewHeader.setTranslationY(Math.max(ty, minHeaderTranslationY));
		linear_viewPager.setTranslationY(headerHeight + ty);
	}

	final void setupTabLayoutColors() {
		Utils.setTextColors(slidingTabLayout, viewPager.getCurrentItem(), evaluatedTextColor, evaluatedSelectedTextColor);
		slidingTabLayout.setSelectedIndicatorColors(evaluatedSelectedIndicatorColor);
	}

	// methods
	private void snapCollapsed(boolean animate) {
		// The last view brought to front ends up on top: the tab bar over the pager, and the pager
		// over the header.
		viewHeader.bringToFront();
		linear_viewPager.bringToFront();
		tabbarMenu.bringToFront();
		invalidateParentAfterReorder();
		
		// -headerHeight lies below the allowed range, so this resolves to minTranslationY.
		float adjustedTranslationY = adjustTranslationY(-headerHeight);

		if (animate) {
			animateTranslation(adjustedTranslationY);
		} else {
			setTranslationY(adjustedTranslationY);
		}
	}

	private void snapOpened(boolean animate) {
		// Here the header ends up on top of the pager and the tab bar.
		linear_viewPager.bringToFront();
		tabbarMenu.bringToFront();
		viewHeader.bringToFront();

		invalidateParentAfterReorder();
		float adjustedTranslationY = adjustTranslationY(0);

		if (animate) {
			animateTranslation(adjustedTranslationY);
		} else {
			setTranslationY(adjustedTranslationY);
		}
	}

	public Fragment getCurrentItem() {
		int currentItem = viewPager.getCurrentItem();
		return adapter.getItemAtPosition(currentItem);
	}

	// interface implementation
	@Override
	public void onScroll(float ty) {
		// The container's translation minus headerHeight is the current offset, and the delta is
		// subtracted from it. With offset -100 and delta 50, the new offset is -150 before
		// clamping.
		ty = adjustTranslationY(linear_viewPager.getTranslationY() - headerHeight - ty);
		int measuredHeight = viewHeader.getMeasuredHeight();

		// Distance from the nearer end, open (0) or fully raised (-measuredHeight). Past the
		// threshold, horizontal paging is blocked until onStopScroll runs.
		float distanceToNearestEnd = Math.min(Math.abs(ty), Math.abs((measuredHeight + ty)));

		if (distanceToNearestEnd > blockHorizontalSwipeThreshold) {
			viewPager.setSwipeEnabled(false);
		}
		setTranslationY(ty);
	}

	@Override
	public void onStartScroll() {
		viewHeader.bringToFront();
		linear_viewPager.bringToFront();
		tabbarMenu.bringToFront();

		invalidateParentAfterReorder();
	}

	@Override
	public void onStopScroll(float yVel) {
		if (Utils.getIntWith2Decimals(yVel) == 0) {
			// With no velocity, the nearer half decides: for a 600 px header, an offset of -250 is
			// above -300 and opens, while -350 collapses. Otherwise a positive velocity opens and
			// a negative one collapses.
			if (linear_viewPager.getTranslationY() - headerHeight > -headerHeight / 2) {
				snapOpened(true);
			} else {
				snapCollapsed(true);
			}
		} else {
			if (yVel > 0) {
				snapOpened(true);
			} else {
				snapCollapsed(true);
			}
		}
		viewPager.setSwipeEnabled(true);
	}

	// public methods
	public void resetTimelineState(int timelineScreen) {
		// Resets both fragments' scroll, then snaps open without animation so the header matches,
		// before switching page.
		if(adapter != null && adapter.getTimeLineFragment() != null)
			adapter.getTimeLineFragment().resetScroll();

		if(adapter != null && adapter.getFaturaHomeFragment() != null)
			adapter.getFaturaHomeFragment().resetScroll();

		snapOpened(false);
		viewPager.setCurrentItem(timelineScreen);
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}

	public void updateTimeLine(TimeLineModel model,CardModel cardModel){
		adapter.updateTimeline(model,cardModel);
		
		// On page 1, hands the invoice view to the coach-mark listener, as the page listener does
		// on selection.
		if (viewPager.getCurrentItem() == 1) {
			coachMarkReadyListener.onInit((ViewGroup) adapter.getFaturaHomeFragment().getView());
		}
	}
}
