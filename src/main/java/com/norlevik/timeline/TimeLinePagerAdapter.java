/*
 * Backs a two-page pager, the timeline at position 0 and the invoices page at position 1. getItem
 * only builds new fragments, while instantiateItem records whichever instance the FragmentManager
 * hands back, new or restored, wires the shared scroll listener into it and replays the last data.
 * updateTimeline stores that data and pushes it to any fragment already captured, so data reaches
 * a page whether it arrives before or after the page exists.
 */
package com.norlevik.timeline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.norlevik.faturadigital.fragments.FaturaHomeFragment;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.BaseMenuDrawerActivity;

public class TimeLinePagerAdapter extends FragmentPagerAdapter {

    private final BaseMenuDrawerActivity context;

    private TimeLineFragment timeLineFragment;
    private FaturaHomeFragment faturaHomeFragment;
    private final OnVerticalScrollListener onVerticalScrollListener;

    /**
     * Last data given to updateTimeline, kept so fragments instantiated later still receive it.
     */
    private TimeLineModel timeLineModel;
    private CardModel cardModel;

    public final static int POSITION_TIMELINE = 0;
    public final static int POSITION_FATURAS = 1;

    public TimeLinePagerAdapter(FragmentManager fm, BaseMenuDrawerActivity context, OnVerticalScrollListener onVerticalScrollListener) {
        super(fm);
        this.context = context;
        this.onVerticalScrollListener = onVerticalScrollListener;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case POSITION_TIMELINE:
                fragment = new TimeLineFragment();
                break;
            case POSITION_FATURAS:
                fragment = new FaturaHomeFragment();
                break;
            // Positions other than 0 and 1 yield null; getCount keeps the pager inside that range.
            default:
                break;
        }

        return fragment;
    }

    /**
     * Returns the references captured in instantiateItem, which stay null until the pager has
     * instantiated that page.
     */
    public Fragment getItemAtPosition(int currentItem) {
        Fragment fragment = null;

        switch (currentItem) {
            case POSITION_TIMELINE:
                fragment = timeLineFragment;
                break;
            case POSITION_FATURAS:
                fragment = faturaHomeFragment;
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getItem and instantiateItem.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Any position other than POSITION_TIMELINE gets the invoices title.
        return POSITION_TIMELINE == position ? context.getString(R.string.viewpager_timeline) : context
	        .getString(R.string.viewpager_faturas);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager restored, e.g. after rotation,
        // rather than one from getItem, so references are taken here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        /**
         * Referencia os Fragment para chamadas futuras (e.g. Rotação de tela)
         */
        switch (position) {
            case POSITION_TIMELINE:
                timeLineFragment = ((TimeLineFragment) fragment);
                timeLineFragment.setOnVerticalScrollListener(onVerticalScrollListener);
                // Both values must be set; before the first updateTimeline the page is left empty.
                if (timeLineModel != null && cardModel != null) {
                    timeLineFragment.updateTimeLine(timeLineModel, cardModel);
                }
                break;
            case POSITION_FATURAS:
                faturaHomeFragment = (FaturaHomeFragment) fragment;
                faturaHomeFragment.setOnVerticalScrollListener(onVerticalScrollListener);
                if (timeLineModel != null && cardModel != null) {
                    faturaHomeFragment.updateTimeLine(context, timeLineModel, cardModel);
                }
                break;
        }

        return fragment;
    }

    public FaturaHomeFragment getFaturaHomeFragment() {
        return faturaHomeFragment;
    }

    public TimeLineFragment getTimeLineFragment() {
        return timeLineFragment;
    }

    /**
     * Both fragments get the same data, and either one still missing receives it from
     * instantiateItem later.
     */
    public void updateTimeline(TimeLineModel timeLineModel, CardModel cardModel){
        this.timeLineModel = timeLineModel;
        this.cardModel = cardModel;

        if (timeLineFragment != null) {
            timeLineFragment.updateTimeLine(timeLineModel, cardModel);
        }

        if (faturaHomeFragment != null) {
            faturaHomeFragment.updateTimeLine(context, timeLineModel, cardModel);
        }
    }
}
