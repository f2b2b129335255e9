package com.norlevik.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norlevik.activity.R;
import com.norlevik.views.SlidingTabLayout;

/**
 * The tabs of a ViewPager, one per page titled by the adapter, sharing the screen's width between
 * them. setWindowManager and setupTabs come before setViewPager, which is called once the pager has
 * its adapter.
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {

    private int screenWidth;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gives the screen's width, which the tabs share. */
    public void setWindowManager(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /** The look of the tabs: the app's colour under the current one. */
    public void setupTabs() {
        setSelectedIndicatorColors(getResources().getColor(R.color.laranja));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / tabs.getChildCount(),
                    LayoutParams.MATCH_PARENT));
            tabs.getChildAt(i).setPadding(padding, padding, padding, padding);
        }
    }
}
