/*
 * Defines the tutorial for a card detail screen as an ordered list of up to three highlight steps,
 * built from views found in the container. The circular limit step is skipped when hideLimit is
 * set, the bill-info step is always included, and the details step is added only when withBill is
 * true. The base class builds the steps lazily when the coach mark starts, so target positions are
 * read at start time, not at construction.
 */
package com.norlevik.coachmark;

import android.view.ViewGroup;

import com.norlevik.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CardDetailCoachMark extends CoachMark {

    /**
     * Read only when buildSteps runs from CoachMark.start(), which happens after construction, so
     * setting it after super() is enough.
     */
    boolean hideLimit = false;

    public CardDetailCoachMark(ViewGroup container, boolean withBill, boolean hideLimit) {
        super(container, withBill);

        this.hideLimit = hideLimit;
    }

    @Override
    public List<CoachMarkStep> buildSteps() {

        List<CoachMarkStep> steps = new ArrayList<>();

        if (!hideLimit) {
            steps.add(new CoachMarkStepBuilder(getContext())
                    .radius(CoachMarkStepBuilder.RADIUS_ROUND)
                    .target(getContainer().findViewById(R.id.progressBarView_limiteCircular), getDimen(R.dimen.coachmark_det_cartao_limites_padding))
                    .text(R.string.fl_tutorial_carddetail_limit)
                    .placeBelow()
                    .nextTrack("Tutorial>Limite")
                    .skipTrack("Tutorial>Limite>Pular")
                    .build());
        }

        steps.add(new CoachMarkStepBuilder(getContext())
                .radius(CoachMarkStepBuilder.SHAPE_RECT)
                .target(getContainer().findViewById(R.id.linear_coachmark_bill_info))
                .text(R.string.fl_tutorial_carddetail_bill_info)
                .placeAbove()
                .nextTrack("Tutorial>InfoFatura")
                .skipTrack("Tutorial>InfoFatura>Pular")
                .build());

        // This is the last step when present, and it has no skip track; the base class hides the
        // exit button on the last step anyway.
        if (withBill) {
            steps.add(new CoachMarkStepBuilder(getContext())
                    .radius(CoachMarkStepBuilder.SHAPE_RECT)
                    .target(getContainer().findViewById(R.id.container_detalhes))
                    .text(R.string.fl_tutorial_carddetail_more_info)
                    .placeAbove()
                    .nextTrack("Tutorial>InfoCartao")
                    .build());
        }

        return steps;
    }
}
