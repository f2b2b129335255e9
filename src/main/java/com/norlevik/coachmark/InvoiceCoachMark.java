/*
 * Defines the tutorial for an invoice screen. Targets are looked up in a separate content view
 * group, while the overlay lives in the container. Up to three steps are built: invoice status and
 * the PDF link only when withBill is set, and the payment code button whenever it is present and
 * visible. Steps whose views are missing or hidden are skipped, so the list can be empty, and the
 * coach mark then finishes as soon as it starts.
 */
package com.norlevik.coachmark;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceCoachMark extends CoachMark {

    /**
     * Source of the target views; this is a different group from the container the overlay is
     * added to.
     */
    private ViewGroup content;

    public InvoiceCoachMark(ViewGroup container, ViewGroup content, boolean withBill) {
        super(container, withBill);
        this.content = content;
    }

    @Override
    public List<CoachMarkStep> buildSteps() {
        List<CoachMarkStep> steps = new ArrayList<>();

        if (this.withBill) {
            CoachMarkStepBuilder statusBuilder = new CoachMarkStepBuilder(getContext())
                    .radius(CoachMarkStepBuilder.RADIUS_ROUND_RECT)
                    .target(content.findViewById(R.id.status_container),
                            getDimen(R.dimen.coachmark_det_fatura_sp1_padding_left),
                            getDimen(R.dimen.coachmark_det_fatura_sp1_padding_top),
                            getDimen(R.dimen.coachmark_det_fatura_sp1_padding_right),
                            getDimen(R.dimen.coachmark_det_fatura_sp1_padding_bottom))
                    .text(R.string.fl_tutorial_detalhe_fatura_status)
                    .nextTrack("Tutorial>StatusEVcto")
                    .skipTrack("Tutorial>StatusEVcto>Pular");

            // The status text goes above the target when the container's slidingTabLayout is
            // showing, and below it otherwise.
            if (getContainer().findViewById(R.id.slidingTabLayout).isShown())
                statusBuilder.placeAbove();
            else
                statusBuilder.placeBelow();

            steps.add(statusBuilder.build());
        }

        View pdfOpenLayout = content.findViewById(R.id.ll_open_pdf);

        // isShown is false if the view or any of its ancestors is not visible, so a hidden section
        // drops this step.
        if (this.withBill && pdfOpenLayout != null && pdfOpenLayout.isShown()) {
            steps.add(new CoachMarkStepBuilder(getContext())
                    .radius(CoachMarkStepBuilder.RADIUS_ROUND_RECT)
                    .target(pdfOpenLayout,
                            getDimen(R.dimen.coachmark_det_fatura_sp2_padding))
                    .text(R.string.fl_tutorial_detalhe_fatura_pdf)
                    .placeAbove()
                    .nextTrack("Tutorial>PDF")
                    .skipTrack("Tutorial>PDF>Pular")
                    .build());
        }

        View generateCodeButton = content.findViewById(R.id.btn_generate_code);

        if (generateCodeButton != null && generateCodeButton.isShown()) {
            // Only the top, bottom and width of this rect are kept; the horizontal position is
            // recomputed below.
            RectF targetRect = CoachMarkStepBuilder.getWindowRect(generateCodeButton);

            float width = targetRect.width();

            // Centres the highlight across the content width; for example, content 1080 wide and a
            // button 600 wide give left 240 and right 840.
            targetRect.left = (content.getWidth() - width) / 2;
            targetRect.right = targetRect.left + width;
            // Trims one pixel off the bottom edge.
            targetRect.bottom--;

            steps.add(new CoachMarkStepBuilder(getContext())
                    .shape(CoachMarkStepBuilder.SHAPE_ROUND_RECT,
                            getDimen(R.dimen.coachmark_det_fatura_sp3_radius))
                    .rect(targetRect)
                    .text(R.string.fl_tutorial_detalhe_fatura_pagamento)
                    .placeAbove()
                    .nextTrack("Tutorial>Pagamento")
                    .build());
        }



        return steps;
    }
}
