/*
 * Password field that hides the real editor's cursor and shows progress as a row of icon glyphs in
 * maskView. setup(activity, length) must be called after inflation. It attaches a text watcher and
 * a focus listener, both built with the mask length, and draws the first mask. On focus,
 * updateHintState cross-fades the underline and resting hint out and the raised hint and mask in.
 * It reverses this on blur only when nothing has been typed. colorRes holds the mask colour
 * resource that applyColor restores.
 */
package com.norlevik.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.views.TextIconView;

public class EditTextPassword extends LinearLayout {

    private TextView hintView, hintUpView;
    private View rootView;
    private LinearLayout lineLayout;
    public ListenerEditText editText;
    private TextIconView leftIcon;
    private TextIconView rightIcon;
    public TextIconView maskView;
    /**
     * Colour resource id used by applyColor. setColor and setColorText replace it.
     */
    private int colorRes = R.color.edittext_password_regular;
    Activity activity;

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private View inflateLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.edittext_password, this);
    }

    private void init(final Context context, final AttributeSet attrs) {
        rootView = inflateLayout(context);
        if (!isInEditMode()) {

            lineLayout = (LinearLayout) rootView.findViewById(R.id.linearLine);

            hintView = (TextView) rootView.findViewById(R.id.txtHint);
            // The resting hint is 16sp. The raised hint is set to 14sp in updateHintState.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            hintUpView = (TextView) rootView.findViewById(R.id.txtHintUp);
            maskView = (TextIconView) rootView.findViewById(R.id.textMask);

            rightIcon = (TextIconView) rootView.findViewById(R.id.txtIconRight);
            leftIcon = (TextIconView) rootView.findViewById(R.id.txtIconLeft);
            editText = (ListenerEditText) rootView.findViewById(R.id.edittext_password);
            // Input is shown only through maskView, not the editor's own cursor.
            editText.setCursorVisible(false);
        }
    }

    private void fadeOut(View view) {
        // Fades alpha to 0 over 450ms. The listener gets both this component and the faded view.
        view.animate().alpha(0f).setDuration(450).setListener(new FadeOutAnimationListener(this, view)).start();
    }


    /**
     * One glyph per slot: filled before position, outlined at position, slim outline after it. For
     * example, size 4 and position 2 give fill, fill, outline, slim. A position at or beyond size
     * fills every slot.
     */
    final String buildMask(int size, int position) {
        String text = "";
        for (int i = 0; i < size; i++) {
            if (position > i) {
                text += getResources().getString(R.string.icon_ico_full_senha_fill);
            } else if (position == i) {
                text += getResources().getString(R.string.icon_ico_outline_senha_stroke);
            } else {
                text += getResources().getString(R.string.icon_ico_outline_senha_stroke_slim);
            }
        }
        return text;
    }

    private void fadeIn(View view) {
        view.animate().alpha(1f).setDuration(450).setListener(new FadeInAnimationListener(this, view)).start();
    }

    public void setErrorColor() {
        // The error colour stays until applyColor, clearError or setColor runs.
        maskView.setTextColor(getResources().getColor(R.color.edittext_password_error));
    }

    public void setRightIcon(final int iconResourceId, final int colorResourceId) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setText(iconResourceId);
        // A colour id of 0 keeps the icon's current colour.
        if (colorResourceId != 0) {
            rightIcon.setTextColor(getResources().getColor(colorResourceId));
        }
    }

    public void setup(final Activity activity, final int length) {
        this.activity = activity;
        editText.addTextChangedListener(new PasswordTextWatcher(this, length));

        // The existing character count sets how many slots are filled, and the next slot is
        // outlined.
        if (editText.length() > 0) {
            maskView.setText(buildMask(length, editText.length()));
        } else {
            maskView.setText(buildMask(length, 0));
        }

        editText.setOnFocusChangeListener(new PasswordFocusListener(this, length));
    }

    public void updateHintState(boolean hasFocus, int length) {
        if (hasFocus) {
            // Restores colorRes, which also clears an error colour set earlier.
            applyColor();
            if (editText.getText().length() == 0) {
                maskView.setText(buildMask(length, 0));
            }
            fadeOut(lineLayout);
            fadeIn(hintUpView);
            hintUpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            fadeOut(hintView);
            fadeIn(maskView);
        } else {
            // On blur the field returns to its resting look only when empty, so typed input keeps
            // the mask showing.
            if (editText.getText().length() == 0) {
                maskView.setText(buildMask(length, 0));
                fadeOut(hintUpView);
                fadeIn(lineLayout);
                fadeIn(hintView);
                fadeOut(maskView);
                hintUpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    public void applyColor() {
        maskView.setTextColor(getResources().getColor(colorRes));
    }

    public void clearError() {
        // Clearing an error only restores the mask colour. Nothing else is reset.
        applyColor();
    }

    public void setColor(int color) {
        colorRes = color;
        maskView.setTextColor(getResources().getColor(color));

    }

    public void setColorLine(int colorLine) {
        lineLayout.setBackgroundColor(getResources().getColor(colorLine));
    }

    public void setColorText(int colorText) {

        hintUpView.setTextColor(getResources().getColor(colorText));
        hintView.setTextColor(getResources().getColor(colorText));
        // The text colour also becomes the mask colour, replacing colorRes.
        setColor(colorText);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // The editor is switched too, since input goes to it and not to this layout.
        this.editText.setEnabled(enable);
    }

    public void setGravityComponents(int gravity) {
        maskView.setGravity(gravity);
        hintUpView.setGravity(gravity);

    }


}
