/*
 * Exit button handler: records the current step's skip track through TrackerUtil when there is
 * one, then finishes the coach mark, which notifies its listener.
 */
package com.norlevik.coachmark;

import android.view.View;

import com.norlevik.utils.TrackerUtil;

class DismissClickListener implements View.OnClickListener {

    final CoachMark coachMark;

    DismissClickListener(CoachMark coachMark) {
        this.coachMark = coachMark;
    }

    @Override
    public void onClick(View v) {
        if (coachMark.currentStep != null && coachMark.currentStep.getTrackTag() != null) {
            TrackerUtil.registerAction(coachMark.container.getContext(), coachMark.currentStep.getTrackTag());
        }

        coachMark.finish();
    }
}
