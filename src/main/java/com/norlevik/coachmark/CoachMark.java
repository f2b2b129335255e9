/*
 * Runs a step-by-step tutorial overlay on top of a container. A layer is inflated and attached
 * invisibly at construction, start(delay) posts the real start, and subclasses supply the steps
 * through buildSteps. The index field drives the lifecycle: -1 before start, 0 and up while a step
 * is shown, and -2 once the coach mark is dismissed or finished. Each step change animates the
 * overlay cutout from the previous rect to the new one over 200 ms, then places the description
 * text around the highlight view. The listener hears start and finish.
 */
package com.norlevik.coachmark;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.coachmark.view.CoachMarkView;
import com.norlevik.utils.TrackerUtil;

import java.util.List;

public abstract class CoachMark {

    /**
     * Also guards re-entry: start() does nothing while this is 0 or more, and dismiss() removes
     * the layer only the first time.
     */
    private int index = -1;

    /**
     * Null until the first start() call; built once and then reused.
     */
    private List<CoachMarkStep> steps;

    /**
     * Null for the first step shown after start, which selects the grow-from-point animation.
     * previous() sets it to the later step, so going back morphs backwards.
     */
    private CoachMarkStep previousStep = null;

    /**
     * Package-private so DismissClickListener can read the current step's skip track.
     */
    CoachMarkStep currentStep = null;
    final ViewGroup container;
    /**
     * HighlightAnimatorListener writes its rect and radius on every animation frame.
     */
    final CoachMarkView overlay;
    protected final boolean withBill;

    private final View layer;
    private final View highlight;
    private final TextView description;
    private final View continueButton;
    private final View exitButton;
    private CoachMarkListener listener;

    public CoachMark(ViewGroup container, boolean withBill) {
        this.container = container;
        this.withBill = withBill;

        LayoutInflater inflater = LayoutInflater.from(this.container.getContext());
        // Inflated with attachToRoot false, so the container only supplies the layout params type;
        // the layer is then added explicitly and stays invisible until start() shows the first
        // step.
        layer = inflater.inflate(R.layout.include_coachmark, this.container, false);
        layer.setVisibility(View.INVISIBLE);
        this.container.addView(layer);

        // Looked up through the whole container, which now holds the layer.
        overlay = (CoachMarkView) this.container.findViewById(R.id.coachmark_overlay);
        highlight = this.container.findViewById(R.id.coachmark_highlight);
        description = (TextView) this.container.findViewById(R.id.coachmark_description);
        continueButton = this.container.findViewById(R.id.coachmark_continuar);
        exitButton = this.container.findViewById(R.id.coachmark_sair);

        // Overlay taps and the continue button both advance via next(); only the exit button ends
        // early and records the skip track.
        overlay.setOnClickListener(new OverlayClickListener(this));
        continueButton.setOnClickListener(new OverlayClickListener(this));
        exitButton.setOnClickListener(new DismissClickListener(this));

        description.setAlpha(0f);
    }

    public abstract List<CoachMarkStep> buildSteps();

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs one, normally the UI
     * thread. Steps are built when the posted runnable runs, so target positions are measured
     * after the delay.
     */
    public void start(int delay) {
        new Handler().postDelayed(new StartRunnable(this), delay);
    }

    public void setListener(CoachMarkListener listener) {
        this.listener = listener;
    }

    protected int getDimen(int id) {
        return getContext().getResources().getDimensionPixelOffset(id);
    }

    public boolean hasBill() {
        return this.withBill;
    }

    protected ViewGroup getContainer() {
        return this.container;
    }

    protected Context getContext() {
        return this.container.getContext();
    }

    /**
     * Package-private entry used by StartRunnable; does nothing while a step is already showing.
     */
    final void start() {
        if (!isActive()) {
            if (steps == null) {
                steps = buildSteps();
            }

            // Here index -2 means dismiss() ran during the start delay, for instance when
            // CoachMarkManager showed another coach mark. An empty step list also ends the
            // tutorial at once, calling onFinished without ever calling onStarted.
            if (index == -2 || steps.size() == 0) {
                finish();
            }
            else {
                layer.setVisibility(View.VISIBLE);
                index = 0;
                showStep();

                if (listener != null) {
                    listener.onStarted(this);
                }
            }
        }
    }

    /**
     * Moving past the last step finishes the tutorial and notifies the listener; for example, with
     * 2 steps, next() from index 1 sets index 2 and finishes.
     */
    public void next() {
        if (isActive()) {
            index++;

            if (index >= steps.size()) {
                finish();
            }
            else {
                showStep();
            }
        }
    }

    /**
     * Going back from the first step finishes the tutorial rather than staying on it.
     */
    public void previous() {
        if (isActive()) {
            index--;

            if (index < 0) {
                finish();
            }
            else {
                showStep();
            }
        }
    }

    private void showStep() {
        previousStep = currentStep;
        currentStep = steps.get(index);

        // Every step shown registers its nextTag page with TrackerUtil, including steps revisited
        // through previous().
        if (currentStep.getNextTag() != null) {
            TrackerUtil.registerPageCoachMark(container.getContext(), currentStep.getNextTag());
        }

        // The text stays hidden during the 200 ms highlight animation and is shown again by the
        // PositionRunnable posted with the same delay.
        hideText();
        animateHighlight();
        scheduleText();

        // Exit is offered on every step except the last; for example, with 3 steps it shows on
        // indexes 0 and 1.
        if (index < steps.size() - 1) {
            exitButton.setVisibility(View.VISIBLE);
        }
        else {
            exitButton.setVisibility(View.INVISIBLE);
        }

        // Continue appears only on the first step of a multi-step tutorial; later steps advance
        // when the overlay is tapped.
        if (index == 0 && steps.size() > 1) {
            continueButton.setVisibility(View.VISIBLE);
        }
        else {
            continueButton.setVisibility(View.INVISIBLE);
        }
    }

    private void hideText() {
        description.setVisibility(View.INVISIBLE);
    }

    /**
     * The first step grows from a zero-size point at the target's centre with radius 0. A target
     * spanning x 100..300 and y 50..150 starts at (200, 100). Later steps morph from the previous
     * rect. startRadius and endRadius are passed in the order the listener takes them.
     */
    private void animateHighlight() {
        RectF end = currentStep.getRect();
        float endRadius = currentStep.getRadius();
        RectF start;
        float startRadius;

        if (previousStep == null) {
            start = new RectF();
            start.left = start.right = end.left + end.width() / 2;
            start.top = start.bottom = end.top + end.height() / 2;
            startRadius = 0f;
        }
        else {
            start = previousStep.getRect();
            startRadius = previousStep.getRadius();
        }

        // ofFloat(0, 1) only supplies the progress fraction; the listener interpolates the rect
        // and radius itself.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new HighlightAnimatorListener(this, start, end, startRadius, endRadius));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * This uses the same 200 ms as the highlight animation, so the text is placed once the cutout
     * has reached its final rect.
     */
    private void scheduleText() {
        description.postDelayed(new PositionRunnable(this), 200);
    }

    /**
     * True when build() gave the text a BELOW rule; a rule slot holds the anchor id, and an unset
     * slot is 0.
     */
    private boolean isBelowTarget(RelativeLayout.LayoutParams params) {
        return params.getRules()[RelativeLayout.BELOW] != 0;
    }

    /**
     * Sizes the highlight view to the step rect, so the description, whose rule anchors to
     * coachmark_highlight, lands just above or below the target. Width and height are truncated to
     * int.
     */
    final void positionStep() {
        RelativeLayout.LayoutParams params = currentStep.getParams();
        int width = (int) (currentStep.getRect().right - currentStep.getRect().left);
        int height = (int) (currentStep.getRect().bottom - currentStep.getRect().top);
        int left = (int) currentStep.getRect().left;

        RelativeLayout.LayoutParams highLightLayoutParams = new RelativeLayout.LayoutParams(width, height);
        highLightLayoutParams.leftMargin = left;

        // With the text below, the highlight is pinned to the top at rect.top. With the text
        // above, it is pinned to the bottom, measured up from the layer's bottom edge; for
        // example, a layer height of 1600 and a rect bottom of 1400 give a bottomMargin of 200.
        if (isBelowTarget(params)) {
            highLightLayoutParams.topMargin = (int) currentStep.getRect().top;
            highLightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else {
            highLightLayoutParams.bottomMargin = (int) (layer.getHeight() - currentStep.getRect().bottom);
            highLightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        highlight.setLayoutParams(highLightLayoutParams);
        description.setLayoutParams(params);
        description.setText(currentStep.getText());
        description.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike dismiss(), this also notifies the listener; ManagerListener then clears itself, so a
     * later finish() reports nothing.
     */
    public void finish() {
        dismiss();

        if (listener != null) {
            listener.onFinished(this);
        }
    }

    /**
     * Removes the layer only the first time. CoachMarkManager calls this to drop a coach mark
     * without firing onFinished.
     */
    public void dismiss() {
        if (index != -2) {
            index = -2;
            container.removeView(layer);
        }
    }

    public boolean isActive() {
        return index != -2 && index != -1;
    }

    public boolean isNotStarted() {
        return index == -1;
    }
}
