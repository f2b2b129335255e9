/*
 * Builds a single-step tutorial around the next-bill item inside the given view. When that item is
 * missing or not shown it builds no steps, and the coach mark then finishes on start. The
 * highlight keeps the item's vertical extent but spans the container horizontally.
 */
package com.norlevik.coachmark;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;

import java.util.ArrayList;
import java.util.List;

public class NextBillCoachMark extends CoachMark {

    private final View nextBillView;

    public NextBillCoachMark(ViewGroup container, View nextBillView, boolean withBill) {
        super(container, withBill);
        this.nextBillView = nextBillView;
    }

    @Override
    public List<CoachMarkStep> buildSteps() {
        List<CoachMarkStep> steps = new ArrayList<>();

        View targetView = nextBillView.findViewById(R.id.item_mes_proximo_container);

        if (targetView != null && targetView.isShown()) {
            RectF targetRect = CoachMarkStepBuilder.getWindowRect(targetView);

            // getLeft and getRight are relative to the container's parent, so a container at
            // 0..1080 in its parent stretches the rect to 0..1080, while top and bottom still come
            // from the item.
            targetRect.left = getContainer().getLeft();
            targetRect.right = getContainer().getRight();

            steps.add(new CoachMarkStepBuilder(getContext())
                    .radius(CoachMarkStepBuilder.RADIUS_RECT)
                    .rect(targetRect)
                    .text(R.string.fl_tutorial_fatura_info)
                    .placeBelow()
                    .nextTrack("Tutorial>DetFatura")
                    .build());
        }

        return steps;
    }
}
