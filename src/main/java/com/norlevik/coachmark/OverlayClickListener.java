/*
 * Click handler shared by the overlay and the continue button; each click advances the coach mark,
 * and a click on the last step finishes it.
 */
package com.norlevik.coachmark;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {

    final CoachMark coachMark;

    OverlayClickListener(CoachMark coachMark) {
        this.coachMark = coachMark;
    }

    @Override
    public void onClick(View v) {
        coachMark.next();
    }
}
