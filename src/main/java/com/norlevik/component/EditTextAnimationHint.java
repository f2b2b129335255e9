/*
 * Builds a floating-hint text field by inflating a layout into this vertical LinearLayout. The
 * layout's EditTextFloatHint is wired to a line container, a hint label and an error label. init
 * must look up these views before applyAttributes runs, because the XML attribute handlers call
 * setters that use them. In edit mode the lookups are skipped and every attribute is ignored. Most
 * public methods hand work to the inner editor, which owns the hint animation and error state.
 */
package com.norlevik.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.StringUtils;
import com.norlevik.views.TextIconView;

public class EditTextAnimationHint extends LinearLayout {

    private TextView hintView, errorView;
    private View rootView;
    public EditTextFloatHint editText;
    public EditTextFloatHint textField;
    private RelativeLayout lineLayout;
    private ImageView leftImage;

    public EditTextAnimationHint(final Context context, AttributeSet attrs) {
        // Passes 0 as defStyle, so only the theme and XML supply style values.
        this(context, attrs, 0);
    }

    public EditTextAnimationHint(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Blindagem da criação do layout.
     */
    private View inflateLayout(final Context context) {
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view itself.
        return LayoutInflater.from(context).inflate(R.layout.layout_edit_text_animation_hint, this);
    }

    private void init(final Context context, final AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        setFocusableInTouchMode(true);
        rootView = inflateLayout(context);
        if (!isInEditMode()) {
            hintView = (TextView) rootView.findViewById(R.id.text_view_hint_animation_id);
            editText = (EditTextFloatHint) rootView.findViewById(R.id.edit_text_hint_animation_id);
            // textField and editText point to the same editor, so either name reaches it.
            textField = editText;
            errorView = (TextView) rootView.findViewById(R.id.text_view_error_hint_animation_id);
            // The error label stays hidden until the editor shows an error message.
            errorView.setVisibility(View.GONE);
            lineLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_hint_line_id);
            // Binding registers the editor as its own focus listener, so from here on every focus
            // change calls updateHint.
            editText.bindViews(lineLayout, hintView, errorView);

            //-- Caso tenha imagem -------------------------------------------------
            leftImage = (ImageView) rootView.findViewById(R.id.image_left);
            leftImage.setVisibility(View.GONE);

            // Sets the first hint state from any text already in the editor: text present raises
            // the hint, none lowers it.
            if (!editText.getText().toString().isEmpty()) {
                editText.updateHint(true);
            } else {
                editText.updateHint(false);
            }
        }
        applyAttributes(context, attrs);
    }

    /**
     * Define os atributos customizados de acordo com o xml
     */
    private void applyAttributes(final Context context, final AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextAnimationHint);
        try {

            // getIndexCount covers only the attributes actually set in XML, so an attribute that
            // is not set never triggers its setter.
            int indexCount = a.getIndexCount();

            for (int i = 0; i < indexCount; i++) {
                int attr = a.getIndex(i);
                if (!isInEditMode()) {

                    // Checked apart from the chain below, so a hint is applied no matter which
                    // other attribute shares this index.
                    if (R.styleable.EditTextAnimationHint_android_hint == attr) {
                        setHint(a.getString(R.styleable.EditTextAnimationHint_android_hint));
                    }

                    if (R.styleable.EditTextAnimationHint_android_text == attr) { //Valor Text
                        setText(a.getString(R.styleable.EditTextAnimationHint_android_text));

                    } else if (R.styleable.EditTextAnimationHint_android_inputType == attr) { //Inputtype
                        setInputType(a.getInt(R.styleable.EditTextAnimationHint_android_inputType, 0));

                    } else if (R.styleable.EditTextAnimationHint_android_digits == attr) { //Digits
                        setDigits(a.getString(R.styleable.EditTextAnimationHint_android_digits));

                    } else if (R.styleable.EditTextAnimationHint_android_maxLength == attr) { //Max length
                        // maxLength is read as a string and parsed. A value that is not a number
                        // throws NumberFormatException here.
                        setMaxLeng(Integer.parseInt(a.getString(R.styleable.EditTextAnimationHint_android_maxLength)));
                    }

                    if (R.styleable.EditTextAnimationHint_drawableImage == attr) {
                        setImage(a.getString(R.styleable.EditTextAnimationHint_drawableImage));
                    }

                }
            }

        } finally {
            // Recycling in finally returns the TypedArray to the pool even when a setter throws.
            a.recycle();
        }

    }

    //Images

    private void setImage(final String left) {
        // A null or empty name leaves the image hidden and the padding unchanged.
        if (!StringUtils.isEmpty(left)) {
            leftImage.setVisibility(VISIBLE);
            // drawableImage is a drawable name looked up at runtime in the com.norlevik.activity
            // package. An unknown name resolves to 0.
            leftImage.setImageResource(getResources().getIdentifier("com.norlevik.activity:drawable/" + left, null, null));

            // The left padding is 20dp turned into pixels (40px at density 2.0) so the text clears
            // the icon. The top padding of 13 is raw pixels, and the right and bottom padding are
            // reset to 0.
            editText.setPadding((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())), 13, 0, 0);
            // With an icon present, the editor switches to its alternate hint-up animation.
            editText.enableAltAnimation();
        }

    }

    // Metodos

    public void resetEditor() {
        editText.resetStyle();
    }

    public void setRightIcon(final int iconResourceId, final OnClickListener onClickListener) {
        // The right icon is looked up again on each call and made visible even when no listener is
        // given.
        TextIconView txtIconRight = (TextIconView) rootView.findViewById(R.id.txtIconRight);
        txtIconRight.setVisibility(View.VISIBLE);
        txtIconRight.setText(iconResourceId);
        if (onClickListener != null) {
            txtIconRight.setOnClickListener(onClickListener);
        }
    }

    public void setEditorActionTarget(final View view) {
        editText.bindEditorAction(view);
    }

    public void setHintUp(final boolean hintUp) {
        editText.updateHint(hintUp);
    }

    /**
     * @deprecated Não utilizar. Ver: {@link #resetEditor()}.
     */
    @Deprecated
    public void reset() {
        resetEditor();
    }

    public boolean hasError() {
        // True when the required flag is set or the error label is visible.
        return editText.isErrorShown();
    }

    public EditTextFloatHint getEditTextFloatHint() {
        return editText;
    }

    public String getHint() {
        // Reads the separate hint label, not the EditText's own hint.
        return hintView.getText().toString();
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Reacts only to this view's own visibility. editText is null until init has found it.
        if (changedView == this && editText != null) {
            if (visibility == View.VISIBLE) {
                if (!editText.getText().toString().isEmpty()) {
                    editText.updateHint(true);
                } else {
                    // With no text, requesting focus makes the focus listener call
                    // updateHint(true), which raises the hint.
                    editText.requestFocus();
                }
            } else {
                // quando view não for visivel
                editText.updateHint(false);
            }
        }
    }

    public void setAnimationColor(final int animationColor) {
        editText.setEditColor(animationColor);

    }

    public void setAnimationUpHint(final int xmlId) {
        editText.setAnimationUpHint(xmlId);
    }

    public void setDigits(final String digits) {
        // setKeyListener also resets the editor's input type from this listener, so whichever of
        // digits and inputType is applied last wins.
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // leftImage and the right icon change state even while hidden.
        leftImage.setEnabled(enabled);
        // Looked up by id each time, since the right icon is not kept in a field.
        rootView.findViewById(R.id.txtIconRight).setEnabled(enabled);
    }

    public void setError(final String errorMessage) {
        editText.setError(errorMessage);
    }

    public void setFocus(final boolean focused) {
        if (focused) {
            requestFocus();
        } else {
            clearFocus();
        }
    }

    public void setHint(final String hint) {
        hintView.setText(hint);
    }

    public void setInputType(final int inputType) {
        editText.setInputType(inputType);
    }

    public void setMaxLeng(final int maxLeng) {
        // Replaces any filters already on the editor with a single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLeng)});
    }

    public void setRequired(final Boolean required) {
        // Sets only the flag, so isErrorShown reports true with no message or colour change.
        this.editText.setFlagError(required);
    }

    public void setText(final String text) {
        editText.setText(text);
        // Checks the stored text rather than the argument, so a null argument counts as empty and
        // leaves the hint where it is.
        if (!TextUtils.isEmpty(getText())) {
            editText.animateHintUp();
        }
    }
}
