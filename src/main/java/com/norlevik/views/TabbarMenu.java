/*
 * Builds four equal-width tabs in code, each an icon over a label, numbered 1 to 4 in the order of
 * the two resource arrays. A tap on a tab other than the marked one either starts another activity
 * and finishes the host, or passes a code to the listener. The tap itself does not move the mark;
 * only setItemSelected does.
 */
package com.norlevik.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.facelift.help.FaceliftHelpActivity;
import com.norlevik.facelift.service.FaceliftServiceActivity;

/**
 * The bottom tab bar of the logged-in screens: 1 home, 2 services, 3 help, 4 settings. Home and
 * settings go to the host through the listener as its menu codes (1 and 16); services and help
 * are opened here, replacing the host screen the same way.
 */
public class TabbarMenu extends LinearLayout {

    private static final int[] ICONS = {R.string.icon_ico_outline_cartao, R.string.icon_ico_outline_mais,
            R.string.icon_ico_outline_exclamacao, R.string.icon_ico_outline_configuracoes};
    private static final int[] LABELS = {R.string.tabbar_inicio, R.string.tabbar_servicos,
            R.string.tabbar_ajuda, R.string.tabbar_ajustes};
    private static final int COLOR_NORMAL = 0xFF8A8A8A;

    private TabbarItemClickListener listener;
    private int itemSelected;

    public TabbarMenu(Context context) {
        this(context, null);
    }

    public TabbarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The tab count follows ICONS, so LABELS must be at least as long.
        for (int i = 0; i < ICONS.length; i++) {
            // Captured per tab and 1-based, to match the numbers that setItemSelected and
            // onClickItem use.
            final int item = i + 1;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            TextIconView icon = new TextIconView(context);
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            icon.setText(ICONS[i]);
            tab.addView(icon);
            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setText(LABELS[i]);
            tab.addView(label);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(item);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // 0 matches no tab, so every tab starts in the normal grey until the host marks one.
        setItemSelected(0);
    }

    public void setOnClickTabbarItem(TabbarItemClickListener listener) {
        this.listener = listener;
    }

    /** Marks the tab (1 to 4) of the screen on show. */
    public void setItemSelected(int item) {
        itemSelected = item;
        int selectedColor = getResources().getColor(R.color.facelift_default_color);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 0 of each tab is the icon and child 1 the label, in the order the constructor
            // adds them; both are recolored.
            LinearLayout tab = (LinearLayout) getChildAt(i);
            int color = (i + 1 == item) ? selectedColor : COLOR_NORMAL;
            ((TextView) tab.getChildAt(0)).setTextColor(color);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
        }
    }

    void onClickItem(int item) {
        // Compared with the last value given to setItemSelected, not with the last tap.
        if (item == itemSelected) {
            return;
        }
        switch (item) {
        case 2:
            open(FaceliftServiceActivity.class);
            break;
        case 3:
            open(FaceliftHelpActivity.class);
            break;
        default:
            if (listener != null) {
                // Item 4 is sent as 16 and any other item as itself, so tab 1 sends 1.
                listener.onClickTabbarItem(item == 4 ? 16 : item);
            }
            break;
        }
    }

    private void open(Class<?> screen) {
        Context context = getContext();
        context.startActivity(new Intent(context, screen));
        // The host is finished only when the view's context is the activity itself, so the new
        // screen replaces it instead of stacking on it.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
