/*
 * Compound view wrapping a SpinnerFloatHint with its hint text, error text, hint-line layout and
 * arrow layout, all inflated from one layout. Outside edit mode initView finds these views, hands
 * three of them to the spinner through bindViews, then applies the hint and text attributes. The
 * hint getter and setter use the hint TextView directly; the other public methods forward to the
 * spinner. In edit mode the fields stay null, so the public methods need a real runtime.
 */
package com.norlevik.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;

public class SpinnerAnimationHint extends LinearLayout {

    private SpinnerFloatHint spinnerHint;
    private TextView hintText;
    private TextView errorText;
    private RelativeLayout hintLayout;
    private RelativeLayout arrowLayout;

    public SpinnerAnimationHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerAnimationHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_spinner_animation_hint, this);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        View view = inflateView(context);

        if(!isInEditMode()) {
            spinnerHint = (SpinnerFloatHint) view.findViewById(R.id.spinner_hint_animation_id);
            hintText = (TextView) view.findViewById(R.id.text_view_hint_animation_id);
            errorText = (TextView) view.findViewById(R.id.text_view_error_hint_animation_id);
            hintLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_hint_line_id);

            spinnerHint.bindViews(hintLayout, hintText, errorText);

            arrowLayout = (RelativeLayout) view.findViewById(R.id.seta_layout);

            // Read after bindViews, since setText may call raiseHint, which animates the hint
            // TextView bound there.
            readAttributes(context, attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerAnimationHint);

        // The finally block recycles the TypedArray even if applying an attribute throws.
        try {
            for (int i = 0, count = attrsArray.getIndexCount(); i < count; ++i) {
                int attr = attrsArray.getIndex(i);
                if(!isInEditMode()) {
                    // Only the hint and text attributes are applied; any other index in the set is
                    // skipped.
                    if (R.styleable.EditTextAnimationHint_android_hint == attr) {
                        setHint(attrsArray.getString(R.styleable.EditTextAnimationHint_android_hint));
                    }

                    if (R.styleable.EditTextAnimationHint_android_text == attr) {
                        setText(attrsArray.getString(R.styleable.SpinnerAnimationHint_android_text));
                    }
                }
            }

        } finally {
            attrsArray.recycle();
        }


    }

    public void raiseHint() {
        spinnerHint.raiseHint();
    }

    /**
     * margin is in dp: 20 gives the arrow layout a 20 dp right margin and the spinner paddings of
     * 13 dp on top and 30 dp on the right.
     */
    public void adjustRightMargin(int margin) {
        spinnerHint.adjustLayoutMargin(arrowLayout, spinnerHint, margin);
    }

    public void showOptions(String title, SpinnerOptions options) {
        spinnerHint.showOptions(title, options);
    }

    public void clearError() {
        spinnerHint.clearError();
    }

    public String getHint() {
        return hintText.getText().toString();
    }

    public String getText() {
        return spinnerHint.getText().toString();
    }

    public String getValueSelected() {
        return spinnerHint.getValueSelected();
    }

    public void setClickObserver(ClickObserver observer) {
        spinnerHint.setClickObserver(observer);
    }

    public void setError(String errorMessage) {
        spinnerHint.setError(errorMessage);
    }

    public void setHint(String hint) {
        hintText.setText(hint);
    }

    public void setOnSelectedListener(SelectionListener listener) {
        spinnerHint.setOnSelectedListener(listener);
    }

    /**
     * Non-empty text also raises the hint; null or empty text leaves the hint where it is.
     */
    public void setText(String text) {
        spinnerHint.setText(text);
        if (!TextUtils.isEmpty(text)) {
            this.raiseHint();
        }
    }

    public void setValueSelected(String valueSelected) {
        spinnerHint.setValueSelected(valueSelected);
    }
}
