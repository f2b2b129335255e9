/*
 * Defines the tutorial for a timeline screen, where one view group serves both as the overlay
 * container and as the source of target views. Steps for the context button and the card switcher
 * appear only when those views exist and are shown. The collapse header step is always added. With
 * withBill set, a step for the second tab of the sliding tab strip follows when that tab exists,
 * and then a final tab bar step.
 */
package com.norlevik.coachmark;

import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.norlevik.views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TimelineCoachMark extends CoachMark {

    /**
     * This is the same object passed to super as the container, kept under its own name for
     * lookups.
     */
    private final ViewGroup content;

    public TimelineCoachMark(ViewGroup content, boolean withBill) {
        super(content, withBill);
        this.content = content;
    }

    @Override
    public List<CoachMarkStep> buildSteps() {

        List<CoachMarkStep> steps = new ArrayList<>();

        View contextButton = this.content.findViewById(R.id.button_context);

        // isShown also requires every ancestor to be visible, so the step is dropped when any
        // ancestor is hidden.
        if (contextButton != null && contextButton.isShown()) {
            steps.add(new CoachMarkStepBuilder(content.getContext())
                            .radius(CoachMarkStepBuilder.RADIUS_ROUND)
                            .target(contextButton)
                            .text(R.string.fl_tutorial_timeline_context_menu)
                            .placeBelow()
                            .nextTrack("Tutorial>BotaoDeContexto")
                            .skipTrack("Tutorial>BotaoDeContexto>Pular")
                            .build()
            );
        }

        View switchCardsButton = this.content.findViewById(R.id.textIconView_listaCartoes);

        if (switchCardsButton != null && switchCardsButton.isShown()) {
            steps.add(new CoachMarkStepBuilder(content.getContext())
                            .radius(CoachMarkStepBuilder.RADIUS_ROUND_RECT)
                            .target(switchCardsButton, getDimen(R.dimen.coachmark_timeline_sp2_padding))
                            .text(R.string.fl_tutorial_timeline_card_switch)
                            .placeBelow()
                            .nextTrack("Tutorial>TrocaDeCartoes")
                            .skipTrack("Tutorial>TrocaDeCartoes>Pular")
                            .build()
            );
        }

        // Negative padding moves both sides inward by half the content width minus the dimension.
        // For example, a width of 1080 and a 40 px dimension give -500, so target() adds 500 to
        // left and takes 500 from right. Integer division drops the half pixel for odd widths.
        int expandWidthOffset = -((content.getWidth() / 2) - getDimen(R.dimen.coachmark_timeline_sp3_padding));

        // Added unconditionally, so textIconView_collapse must exist in content; it is the last
        // step when withBill is false.
        steps.add(new CoachMarkStepBuilder(content.getContext())
                        .radius(CoachMarkStepBuilder.RADIUS_ROUND_RECT)
                        .target(content.findViewById(R.id.textIconView_collapse), expandWidthOffset, 0, expandWidthOffset, 0)
                        .text(R.string.fl_tutorial_timeline_header)
                        .placeBelow()
                        .nextTrack("Tutorial>ExpandirHeader")
                        .skipTrack("Tutorial>ExpandirHeader>Pular")
                        .build()
        );

        if (this.withBill) {
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) content.findViewById(R.id.slidingTabLayout);
            // tabGroup is the strip's first child, and index 1 within it is targeted below; an
            // empty strip yields null and skips that step.
            ViewGroup tabGroup = (ViewGroup) (slidingTabLayout.getChildCount() > 0 ? slidingTabLayout.getChildAt(0) : null);

            // At least two children are needed so that index 1 exists.
            if (tabGroup != null && tabGroup.getChildCount() > 1) {
                steps.add(new CoachMarkStepBuilder(content.getContext())
                                .radius(CoachMarkStepBuilder.RADIUS_RECT)
                                .target(tabGroup.getChildAt(1))
                                .text(R.string.fl_tutorial_timeline_fatura)
                                .placeBelow()
                                .nextTrack("Tutorial>AbaFatura")
                                .skipTrack("Tutorial>AbaFatura>Pular")
                                .build()
                );
            }

            // This is always the final step when withBill is set, and it has no skip track; the
            // base class hides the exit button on the last step.
            steps.add(new CoachMarkStepBuilder(content.getContext())
                            .radius(CoachMarkStepBuilder.RADIUS_RECT)
                            .target(content.findViewById(R.id.tabbar_menu))
                            .text(R.string.fl_tutorial_timeline_tabbar)
                            .placeAbove()
                            .nextTrack("Tutorial>Tabbar")
                            .build()
            );
        }

        return steps;
    }
}
