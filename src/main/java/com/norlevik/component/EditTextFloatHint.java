/*
 * EditText that animates a separate hint label and draws a 2dp underline, which it creates itself
 * inside a given line container. bindViews must be called before any hint, error or style method,
 * since those use hintView, lineLayout and errorView. Binding also registers this view as its own
 * focus listener, so each focus change calls updateHint. Error state combines the hasError flag
 * with the error label's visibility. regularColor and errorColor hold colour resource ids that are
 * resolved on each use.
 */
package com.norlevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.StringUtils;

public class EditTextFloatHint extends EditText implements View.OnFocusChangeListener {
    private Context context;
    TextView hintView;
    private RelativeLayout lineLayout;
    private Boolean hasError = false;
    /**
     * Set true only by the two-argument constructor and cleared by animateHintUp. It lets the
     * first updateHint raise the hint for text already present even without focus.
     */
    private boolean initialHint;
    /**
     * Resource ids, not colour values. setEditColor replaces regularColor and sets colorSet.
     */
    int regularColor = R.color.edittext_animation_hint_regular;
    int errorColor = R.color.edittext_animation_hint_error;
    private boolean colorSet;
    private View underline;
    private TextView errorView;
    /**
     * Default hint-up animation, replaceable by setAnimationUpHint and bypassed when
     * altUpAnimation is set.
     */
    private int hintUpAnimation = R.anim.component_edittext_hint_up;
    private boolean altUpAnimation = false;

    public EditTextFloatHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public EditTextFloatHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialHint = true;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void animateHintDown() {
        // The label gets a fixed colour before animating. When setEditColor has been called, it is
        // switched to regularColor right after the animation starts.
        hintView.setTextColor(Color.parseColor("#c8c8c8"));
        Animation hintDown = AnimationUtils.loadAnimation(context, R.anim.component_edittext_hint_down);

        hintDown.setAnimationListener(new HintDownAnimationListener(this));
        hintView.startAnimation(hintDown);
        if (colorSet) {
            hintView.setTextColor(getResources().getColor(regularColor));
        }
    }

    public void bindEditorAction(final View view) {
        this.setOnEditorActionListener(new EditorActionListener(this, view));
    }

    public void bindViews(RelativeLayout lineLayout, TextView hintView, TextView errorView) {
        this.hintView = hintView;
        this.lineLayout = lineLayout;
        this.errorView = errorView;
        this.setOnFocusChangeListener(this);
    }

    public void updateHint(final boolean hasFocus) {
        // Whitespace-only text counts as empty.
        int hasText = (getText().toString().trim().length() > 0) ? 1 : 0;
        // The underline is created on first use, sized from the current measured width. Its top
        // margin puts it 2dp above the editor's bottom edge: height 96px at density 2.0 gives 96 -
        // 4 = 92.
        if (underline == null) {
            underline = new View(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.getMeasuredWidth(), dpToPx(2));
            layoutParams.topMargin = this.getMeasuredHeight() - dpToPx(2);
            underline.setLayoutParams(layoutParams);
            lineLayout.addView(underline);
        }
        //background com o erro
        if (isErrorShown()) {
            underline.setBackgroundColor(getResources().getColor(errorColor));
        }// se o background não tiver erro
        else {
            underline.setBackgroundColor(getResources().getColor(regularColor));
        }

        // Focused and empty, or has text and the hint was never raised: hint up and line in.
        // Empty: hint down and line out. Has text but unfocused: line out only. Has text and
        // focused: line in.
        if ((hasFocus && hasText == 0) || (hasText != 0 && initialHint)) {
            animateHintUp();
            animateUnderlineIn();

        } else if (hasText == 0) {
            animateHintDown();
            animateUnderlineOut();

        } else if (!hasFocus) {
            animateUnderlineOut();

        } else {
            animateUnderlineIn();

        }
    }

    public boolean isErrorShown() {
        // errorView must already be bound, or this throws.
        return hasError || errorView.getVisibility() == VISIBLE;
    }

    public void resetStyle() {
        setTextColor(getResources().getColor(regularColor));
        lineLayout.setBackgroundResource(0);
        // Expects the underline to exist, which happens once updateHint has run.
        underline.setBackgroundColor(getResources().getColor(regularColor));
        errorView.setVisibility(GONE);
        hasError = false;
    }

    public void animateUnderlineIn() {
        // Scales X from 0 to 1 with Y fixed at 1, pivoting at half the width, so the line grows
        // outward from the centre.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.00f, 1.00f, 1.00f, this.getMeasuredWidth() / 2, 1.00f);
        if (underline != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.getMeasuredWidth(), dpToPx(2));
            layoutParams.topMargin = this.getMeasuredHeight() - dpToPx(2);
            underline.setLayoutParams(layoutParams);
            animation.setDuration(400);
            // fillAfter keeps the final scale once the 400ms animation ends.
            animation.setFillAfter(true);
            underline.clearAnimation();
            underline.startAnimation(animation);
        }
    }

    public void animateUnderlineOut() {
        // Shrinks X from 1 to 0 around the centre and, with fillAfter, the line stays collapsed.
        ScaleAnimation animation = new ScaleAnimation(1.00f, 0.00f, 1.00f, 1.00f, this.getMeasuredWidth() / 2, 1.00f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        underline.clearAnimation();
        underline.startAnimation(animation);
    }

    public void animateHintUp() {
        Animation hintUp;
        // The alternate animation takes priority over any id given to setAnimationUpHint.
        if (altUpAnimation) {
            hintUp = AnimationUtils.loadAnimation(context, R.anim.component_edittext_hint_up2);
        } else {
            hintUp = AnimationUtils.loadAnimation(context, hintUpAnimation);
        }

        //cor da label
        hintView.setTextColor(Color.parseColor("#464646"));
        hintView.startAnimation(hintUp);
        initialHint = false;
        if (colorSet) {
            hintView.setTextColor(getResources().getColor(regularColor));
        }
    }

    public void enableAltAnimation() {
        this.altUpAnimation = true;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        updateHint(hasFocus);
    }

    public void setAnimationUpHint(int xmlId) {
        this.hintUpAnimation = xmlId;
    }

    /**
     * Takes a colour resource id. The editor text and the hint label both switch to it at once.
     */
    public void setEditColor(final int animationColor) {
        colorSet = true;
        this.regularColor = animationColor;
        setTextColor(getResources().getColor(regularColor));
        hintView.setTextColor(getResources().getColor(regularColor));

    }

    public void setError(final String error) {
        hasError = true;
        // The line container gets the error background even when no message is given.
        lineLayout.setBackgroundResource(R.drawable.edittext_animation_hint_error);
        // An empty message marks the error but keeps the label hidden.
        if (!StringUtils.isEmpty(error)) {
            errorView.setVisibility(VISIBLE);
            errorView.setText(error);
        }
        // The underline and text turn the error colour only if the underline has already been
        // created.
        if (underline != null) {
            underline.setBackgroundColor(getResources().getColor(errorColor));
            setTextColor(getResources().getColor(errorColor));
        }
    }

    public void setFlagError(final Boolean error) {
        this.hasError = error;
    }

    public void setText(final String text) {
        super.setText(text);
        // Passes whether the text is non-empty as the focus argument. For example, setText("abc")
        // calls updateHint(true), which raises the hint if it was never raised and otherwise draws
        // the line in.
        updateHint(text != null && !text.isEmpty());
    }
}
