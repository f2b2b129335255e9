/*
 * Row of radio buttons with a text label under each, built from a String array, where one position
 * can be marked selected with scale, color and typeface animations. The constructor reads the
 * typeface-name attributes, then inflates the layout, finds the radio group and label container
 * and prepares the two circle drawables. setValues must run before setSelectedPosition selects
 * anything, because it builds the button and label lists that selection indexes. Each button gets
 * a PickerItemClickListener bound to this view. Views are looked up only outside edit mode, so in
 * an editor preview radioGroup and labelLayout stay null.
 */
package com.norlevik.component;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class LinearValuePickerView extends LinearLayout {

    private static final int ANIM_DURATION = 300;

    /**
     * The selected color is used for circle strokes and fills and for the selected label; the
     * unselected color is used only for labels.
     */
    private int selectedColor = Color.parseColor("#ec7404");
    private int unselectedColor = Color.parseColor("#969696");

    RadioGroup radioGroup;
    private List<RadioButton> radioButtons;
    private List<TextView> labelViews;
    private LinearLayout labelLayout;

    /**
     * Shared by every button: createButtonDrawable wraps these same two instances and
     * setSelectedPosition assigns them directly.
     */
    LayerDrawable normalCircleDrawable, selectedCircleDrawable;

    private String regularTypefaceName, boldTypefaceName;
    private Typeface boldTypeface, regularTypeface;
    OnClickActionListener onClickAction;

    /**
     * With this empty default the reset loop in setSelectedPosition does nothing, but selecting a
     * position still needs the lists that setValues builds.
     */
    private String[] values = new String[0];

    public LinearValuePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LinearValuePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // typeface names must be known before the drawables and typefaces are set up
        readAttributes(context, attrs);
        initView(context, attrs);
    }

    private View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_linear_value_picker, this);
    }

    /**
     * Typefaces are resolved only when the matching attribute was given, otherwise they stay null
     * and labels keep their default typeface. The normal circle gets a white fill and a
     * selectedColor stroke, the selected circle a selectedColor fill and a white stroke, both with
     * the value_picker_stroke_width dimension.
     */
    private void initDrawables() {
        if (regularTypefaceName != null) {
            regularTypeface = TypefaceUtils.getInstance(getContext()).getTypeface(regularTypefaceName);
        }

        if (boldTypefaceName != null) {
            boldTypeface = TypefaceUtils.getInstance(getContext()).getTypeface(boldTypefaceName);

        }

        normalCircleDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.view_linear_picker_circle_normal);

        GradientDrawable shapeCircleNormal = (GradientDrawable) normalCircleDrawable.findDrawableByLayerId(R.id.shape_circle_normal);
        shapeCircleNormal.setStroke(getResources().getDimensionPixelSize(R.dimen.value_picker_stroke_width), selectedColor);
        shapeCircleNormal.setColor(Color.WHITE);

        selectedCircleDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.view_linear_picker_circle_selected);

        GradientDrawable shapeCircleSelected = (GradientDrawable) selectedCircleDrawable.findDrawableByLayerId(R.id.shape_circle_selected);
        shapeCircleSelected.setStroke(getResources().getDimensionPixelSize(R.dimen.value_picker_stroke_width), Color.WHITE);
        shapeCircleSelected.setColor(selectedColor);
    }

    /**
     * A selected label moves up by value_picker_margin_text pixels, grows to scale 1.2 and
     * switches to selectedColor and the bold typeface; an unselected one returns to offset 0,
     * scale 1 and unselectedColor. Motion lasts ANIM_DURATION, the color fade 200 ms, and the
     * typeface changes at once.
     */
    private void updateItemState(int position, boolean selected) {
        int translation = 0;
        int color = unselectedColor;
        float scale = 1.0f;
        Typeface typeface = regularTypeface;

        if (selected) {
            translation = getResources().getDimensionPixelSize(R.dimen.value_picker_margin_text) * -1;
            color = selectedColor;
            scale = 1.2f;
            typeface = boldTypeface;
        }

        this.labelViews.get(position).animate().translationY(translation).scaleX(scale).scaleY(scale).setStartDelay(0).setDuration(ANIM_DURATION).start();
        animateTextColor(this.labelViews.get(position), color);
        if (typeface != null) {
            this.labelViews.get(position).setTypeface(typeface);
        }
    }

    private void initView(Context context, AttributeSet attrs) {

        View view = inflateView(context);

        if (!isInEditMode()) {
            labelLayout = (LinearLayout) view.findViewById(R.id.linear_valuepicker_value_text);

            View view_l = view.findViewById(R.id.view_valuepicker_line);
            View view_vr = view.findViewById(R.id.view_valuepicker_line);
            View view_vl = view.findViewById(R.id.view_valuepicker_line);

            radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_valuepicker_radiogroup);

            // On API level 16 only, the line view gets a 25 dp right margin and the label row a 5
            // dp right margin; both casts need RelativeLayout parents in the inflated layout.
            if (Build.VERSION.SDK_INT == 16) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_l.getLayoutParams();
                params.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
                        .getDisplayMetrics()));
                view_l.setLayoutParams(params);
                RelativeLayout.LayoutParams paramsTx = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
                paramsTx.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics()));
                labelLayout.setLayoutParams(paramsTx);
            }

            initDrawables();
        }

    }


    /**
     * Starting from the label's current color lets an interrupted fade continue from where it
     * stopped; each interpolated ARGB value goes to a ValueTextColorListener bound to this view
     * and the label.
     */
    private void animateTextColor(TextView label, int finalColor) {
        Integer colorFrom = label.getCurrentTextColor();

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, finalColor);
        colorAnimation.setDuration(200);
        colorAnimation.addUpdateListener(new ValueTextColorListener(this, label));

        colorAnimation.start();

    }

    /**
     * Rebuilds both containers from values. The radio group gets one button per value, with a gap
     * view of weight 1 and height 60 px between neighbours; the label row gets a 35 dp spacer, the
     * labels, then another 35 dp spacer. Three values give button, gap, button, gap, button and
     * spacer, label, label, label, spacer. End labels are fixed at 35 dp and aligned left and
     * right; middle labels take weight 1 and stay centered.
     */
    private void buildItems() {

        radioButtons = new ArrayList<>();
        labelViews = new ArrayList<>();

        radioGroup.removeAllViews();
        labelLayout.removeAllViews();

        LinearLayout.LayoutParams llParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams llParamsTx = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        RadioGroup.LayoutParams rParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60, 1f);
        RadioGroup.LayoutParams rParamsSpace = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rParamsSpace.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                .getDisplayMetrics()));

        float sizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                .getDisplayMetrics());

        for (int index = 0; index < values.length; index++) {

            RadioButton rb = new RadioButton(getContext());
            rb.setButtonDrawable(createButtonDrawable());
            rb.setBackgroundColor(0);

            // The button and its label carry the same index as tag.
            rb.setTag(index);

            rb.setOnClickListener(new PickerItemClickListener(this, rb, false));

            radioGroup.addView(rb);

            radioButtons.add(rb);

            if (index == 0) {
                View view = new View(this.getContext());
                view.setLayoutParams(rParamsSpace);
                view.setPadding(0, 10, 0, 0);
                labelLayout.addView(view);
            }

            TextView tx = new TextView(this.getContext());

            tx.setLayoutParams(llParams);

            tx.setTextColor(unselectedColor);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tx.setGravity(Gravity.CENTER);
            tx.setText(String.valueOf(values[index]));
            tx.setTag(index);
            tx.setPadding(0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                    .getDisplayMetrics())), 0, 0);
            // With a single value the one label is both first and last: it gets the fixed width,
            // and the RIGHT gravity set below replaces LEFT.
            if (index == 0 || index == values.length - 1) {
                tx.setMinWidth((int) sizeInPixels);
                tx.setMaxWidth((int) sizeInPixels);
            }


            if (index != 0 && index != values.length - 1) {
                tx.setLayoutParams(llParamsTx);
            }
            if (index == 0) {
                tx.setGravity(Gravity.LEFT);
            }
            if (index == values.length - 1) {
                tx.setGravity(Gravity.RIGHT);
            }


            if (regularTypeface != null) {
                tx.setTypeface(regularTypeface);
            }

            labelLayout.addView(tx);
            labelViews.add(tx);

            // Gaps go only between buttons, so n values give n-1 gaps; after the last label the
            // trailing spacer is added instead.
            if (index < values.length - 1) {
                View view = new View(this.getContext());
                view.setLayoutParams(rParams);


                radioGroup.addView(view);
            } else {
                View view = new View(this.getContext());
                view.setLayoutParams(rParamsSpace);
                labelLayout.addView(view);
            }
        }

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Missing attributes read as null, which leaves the typefaces unresolved in initDrawables.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ValuePickerView);

        regularTypefaceName = arr.getString(R.styleable.ValuePickerView_vp_typefaceRegular);
        boldTypefaceName = arr.getString(R.styleable.ValuePickerView_vp_typefaceBold);

        arr.recycle();

    }

    private StateListDrawable createButtonDrawable() {
        StateListDrawable sdl = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the checked entry must come before
        // WILD_CARD, which matches every state.
        sdl.addState(new int[]{android.R.attr.state_checked}, selectedCircleDrawable);
        sdl.addState(StateSet.WILD_CARD, normalCircleDrawable);

        return sdl;
    }

    /**
     * -1 means nothing is selected.
     */
    int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnClickAction(OnClickActionListener listener) {
        this.onClickAction = listener;
    }

    /**
     * Resets every button to unchecked, scale 1, the normal circle and an unselected label,
     * cancelling running scale animations; then, unless position is -1, checks that button, gives
     * it the selected circle, scales it to 2.0 and raises its label. position must be -1 or below
     * the number of values.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < values.length; i++) {
            radioButtons.get(i).setChecked(false);
            radioButtons.get(i).animate().cancel();
            radioButtons.get(i).setScaleX(1.0f);
            radioButtons.get(i).setScaleY(1.0f);
            radioButtons.get(i).setButtonDrawable(normalCircleDrawable);
            updateItemState(i, false);
        }

        selectedPosition = position;

        if (selectedPosition != -1) {
            radioButtons.get(position).setChecked(true);
            radioButtons.get(position).setButtonDrawable(selectedCircleDrawable);
            radioButtons.get(position).animate().scaleX(2.0f).scaleY(2.0f).setStartDelay(0).start();
            updateItemState(position, true);
        }

    }

    /**
     * The array is kept by reference; each freshly built button and label is set to full alpha and
     * normal scale, and each button is made visible.
     */
    public void setValues(String[] values) {
        this.values = values;

        buildItems();

        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setScaleX(1.0f);
            radioButtons.get(i).setScaleY(1.0f);
            radioButtons.get(i).setAlpha(1);
            radioButtons.get(i).setVisibility(RadioButton.VISIBLE);
            labelViews.get(i).setAlpha(1);
        }
    }

}
