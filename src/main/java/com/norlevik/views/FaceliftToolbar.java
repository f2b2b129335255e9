/*
 * Builds a horizontal bar in code: one navigation icon, a title that takes the spare width, then a
 * group of menu icons and a group of action icons. The back and drawer modes share the one
 * navigation icon, so whichever setter runs last decides its glyph and what a tap does. newIcon
 * reads the color field for each new icon, and setColor pushes it to every existing child, so
 * icons added later still match.
 */
package com.norlevik.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;

/**
 * The screens' top bar: a back or drawer button, the title, then menu and action icons (icon-font
 * glyphs) on the right.
 */
public class FaceliftToolbar extends LinearLayout {

    private final TextIconView navButton;
    private final TextView title;
    private final LinearLayout menuIcons;
    private final LinearLayout actionIcons;
    /**
     * Defaults to white. This initializer runs before the constructor body, so the navigation icon
     * built there already gets this color.
     */
    private int color = 0xFFFFFFFF;

    public FaceliftToolbar(Context context) {
        this(context, null);
    }

    public FaceliftToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        navButton = newIcon(0, null);
        navButton.setVisibility(GONE);
        addView(navButton);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Width 0 with weight 1 makes the title take all the space the icons leave, which pushes
        // both icon groups to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        menuIcons = new LinearLayout(context);
        addView(menuIcons);
        actionIcons = new LinearLayout(context);
        addView(actionIcons);
        setColor(color);
    }

    private TextIconView newIcon(int iconRes, OnClickListener listener) {
        TextIconView icon = new TextIconView(getContext());
        // This is 12dp in pixels; at a density of 3 it is 36 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        icon.setPadding(pad, pad, pad, pad);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        icon.setTextColor(color);
        // Zero means no glyph. The constructor passes zero for the navigation icon, whose text is
        // set later by the back or drawer setter.
        if (iconRes != 0) {
            icon.setText(iconRes);
        }
        icon.setOnClickListener(listener);
        return icon;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows a back arrow that acts as the activity's back key. */
    public void showBackButton(boolean show, final Activity activity) {
        // The text and listener are replaced even when show is false, so hiding the button this
        // way still leaves the back action attached to it.
        navButton.setText(R.string.facelift_toolbar_back);
        navButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        navButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackButton(boolean show, Activity activity) {
        showBackButton(show, activity);
    }

    /** Shows a menu button that opens the activity's navigation drawer. */
    public void setDrawerButton(boolean show, final Activity activity) {
        navButton.setText(R.string.facelift_toolbar_drawer);
        navButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up at tap time in the given activity; if its layout has no
                // drawer_layout view, the tap does nothing.
                DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        navButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** Colour of the title and icons. */
    public void setColor(int color) {
        this.color = color;
        title.setTextColor(color);
        navButton.setTextColor(color);
        // Each child is cast to TextView. This holds while icons are added only through
        // addMenuIcon and addActionIcon, which build TextIconViews.
        for (LinearLayout group : new LinearLayout[] {menuIcons, actionIcons}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                ((TextView) group.getChildAt(i)).setTextColor(color);
            }
        }
    }

    public void addMenuIcon(int iconRes, OnClickListener listener) {
        menuIcons.addView(newIcon(iconRes, listener));
    }

    public void clearMenu() {
        menuIcons.removeAllViews();
    }

    public void addActionIcon(int iconRes, OnClickListener listener) {
        actionIcons.addView(newIcon(iconRes, listener));
    }

    public void clearActionIcons() {
        actionIcons.removeAllViews();
    }
}
