/*
 * On a header tap, it passes the current cardExpanded value to the host before starting the
 * rotation, so the host receives the state from before the toggle.
 */
package com.norlevik.fragment.homelogada;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final FragmentHeaderHomeLogada owner;

    HeaderClickListener(final FragmentHeaderHomeLogada headerHome){

        owner = headerHome;
    }

    @Override
    public void onClick(View v) {

        owner.listener.onHeaderClick(FragmentHeaderHomeLogada.cardExpanded);
        owner.rotateShowCardsImage();
    }
}
