/*
 * Button acting as a spinner field, with a floating hint label, an error label and a thin
 * indicator line. bindViews must come first: it stores the hint, error and layout views that the
 * hint, error and indicator methods use, and installs the click listener. refreshIndicator creates
 * the indicator on first use, colors it by error state and runs updateHintAnimation, which moves
 * the hint and scales the indicator depending on whether text is present. Selections pass through
 * dispatchSelection to the SelectionListener, a no-op until one is set.
 */
package com.norlevik.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;

public class SpinnerFloatHint extends Button {

    TextView hintText;
    AlertDialog optionsDialog;
    private TextView errorText;
    private RelativeLayout hintLayout;
    private View indicatorView;
    private Context context;
    ClickObserver clickObserver = new NoOpClickObserver(this);
    private SelectionListener selectionListener = new NoOpSelectionListener(this);
    private String valueSelected;


    public SpinnerFloatHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SpinnerFloatHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Converts dp to pixels with the display density and drops the fraction; at density 2.0, 13 dp
     * gives 26 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    void dispatchSelection(String value) {
        selectionListener.notifySelection(value);
    }

    boolean hintRaised = true;

    /**
     * Picks one of four cases from whether the text is empty and from the hintRaised and
     * hintAnimatingDown flags. Empty text with hintRaised true runs animateHintUp and grows the
     * indicator from zero width. Text with hintRaised false shrinks it, and text with hintRaised
     * true grows it. Empty text with hintRaised false and hintAnimatingDown set shrinks it and
     * runs animateHintDown. Any other combination does nothing.
     */
    final void updateHintAnimation() {

        int size = getText().length();
        boolean hintNeedsToBeAnimated = size > 0;

        Animation anm = null;

        if (hintNeedsToBeAnimated == false && hintRaised) {
            animateHintUp();

            anm = new ScaleAnimation(
                    0, 1, // Start and end values for the X axis scaling
                    1, 1, // Start and end values for the Y axis scaling
                    this.getMeasuredWidth() / 2, // Pivot point of X scaling
                    1f); // Pivot point of Y scaling
            hintRaised = false;
        } else if (hintNeedsToBeAnimated && hintRaised == false) {

            anm = new ScaleAnimation(
                    1, 0, // Start and end values for the X axis scaling
                    1, 1, // Start and end values for the Y axis scaling
                    this.getMeasuredWidth() / 2, // Pivot point of X scaling
                    1f); // Pivot point of Y scaling
            hintRaised = true;
        } else if (hintNeedsToBeAnimated) {
            hintRaised = false;
            anm = new ScaleAnimation(
                    0, 1, // Start and end values for the X axis scaling
                    1, 1, // Start and end values for the Y axis scaling
                    this.getMeasuredWidth() / 2, // Pivot point of X scaling
                    1f); // Pivot point of Y scaling
        } else if (hintNeedsToBeAnimated == false && hintAnimatingDown) {

            anm = new ScaleAnimation(
                    1, 0, // Start and end values for the X axis scaling
                    1, 1, // Start and end values for the Y axis scaling
                    this.getMeasuredWidth() / 2, // Pivot point of X scaling
                    1f); // Pivot point of Y scaling
            hintAnimatingDown = false;
            animateHintDown();
        }
        // Cases without an animation return before indicatorView is touched; the others need
        // refreshIndicator to have created it.
        if (anm == null) {
            return;
        }
        anm.setDuration(400);
        // fillAfter keeps the final scale after the 400 ms animation ends, so the line stays grown
        // or collapsed.
        anm.setFillAfter(true);

        indicatorView.clearAnimation();
        indicatorView.startAnimation(anm);
    }

    public String getValueSelected() {
        return valueSelected;
    }

    public void setValueSelected(String valueSelected) {
        this.valueSelected = valueSelected;
    }

    public void clearError() {
        hintLayout.setBackgroundResource(0);
        errorText.setVisibility(GONE);
    }

    public void setClickObserver(ClickObserver clickObserver) {
        this.clickObserver = clickObserver;
    }

    public void bindViews(RelativeLayout hintLayout, TextView hintText, TextView error) {
        this.hintText = hintText;
        this.hintLayout = hintLayout;
        this.errorText = error;

        this.setOnClickListener(new HintClickListener(this));
    }

    /**
     * The layout's right margin becomes value dp and this spinner's padding 13 dp on top and value
     * + 10 dp on the right; the layout must have RelativeLayout params.
     */
    public void adjustLayoutMargin(RelativeLayout layout, SpinnerFloatHint spinnerHint, int value) {
        RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        paramsArrow.rightMargin = this.dpToPx(value);
        layout.setLayoutParams(paramsArrow);

        spinnerHint.setPadding(0, this.dpToPx(13), this.dpToPx(value + 10), 0);
    }

    boolean hintAnimatingDown = false;

    /**
     * Darkens the hint text before the up animation; hintRaised ends false, the same value
     * updateHintAnimation leaves after moving the hint up.
     */
    private void animateHintUp() {
        Animation an = AnimationUtils.loadAnimation(this.context, R.anim.component_edittext_hint_up);
        hintText.setTextColor(Color.parseColor("#464646"));

        hintText.startAnimation(an);
        hintRaised = false;
    }

    private void animateHintDown() {
        hintText.setTextColor(Color.parseColor("#c8c8c8"));
        Animation an = AnimationUtils.loadAnimation(this.context, R.anim.component_edittext_hint_down);
        // A HintAnimationListener bound to this view observes the down animation.
        an.setAnimationListener(new HintAnimationListener(this));
        hintText.startAnimation(an);
    }

    /**
     * Swaps the hint layout background for the error drawable and shows the message;
     * refreshIndicator then sees the visible error label and paints the line in the error color.
     * clearError undoes both.
     */
    public void setError(String errorMessage) {
        hintLayout.setBackground(context.getResources().getDrawable(R.drawable.edittext_animation_hint_error));
        errorText.setVisibility(VISIBLE);
        errorText.setText(errorMessage);
    }

    public void refreshIndicator() {
        if (this.indicatorView == null) {
            this.indicatorView = new View(this.context);
            // Sized from the measured width and height, so a measure pass must have completed; a
            // top margin of height minus 2 dp puts the 2 dp line along the bottom of an area as
            // tall as this button.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getMeasuredWidth(), this.dpToPx(2));
            params.topMargin = this.getMeasuredHeight() - this.dpToPx(2);

            this.indicatorView.setLayoutParams(params);

            this.hintLayout.addView(indicatorView);
        }

        if (errorText.getVisibility() == VISIBLE) {
            this.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.edittext_animation_hint_error));
        } else {
            this.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.edittext_animation_hint_regular));
        }

        this.updateHintAnimation();
    }

    public void raiseHint() {
        this.animateHintUp();
        hintRaised = false;
    }

    public void showOptions(String title, SpinnerOptions options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The dialog lists options.getItems(); item clicks go to DialogItemClickListener with the
        // options and cancellation to DialogCancelListener. The dialog is stored in optionsDialog
        // and is not shown by this method.
        builder.setItems(options.getItems(), new DialogItemClickListener(this, options));

        optionsDialog = builder.create();

        optionsDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    public void setOnSelectedListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
