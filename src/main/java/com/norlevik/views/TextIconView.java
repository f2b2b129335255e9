/*
 * Gives every instance one icon font, loaded once from the app's assets and kept in a static
 * field, so any text set on the view is drawn with that font's glyphs.
 */
package com.norlevik.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with the app's icon font; the glyphs are the R.string.icon_*
 * strings.
 */
public class TextIconView extends TextView {

    private static Typeface iconTypeface;

    public TextIconView(Context context) {
        super(context);
        init(context);
    }

    public TextIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setTypeface(getIconTypeface(context));
    }

    /**
     * Synchronized so the null check and the load run as one step. Only the first caller's context
     * is used; later contexts are ignored once the font is cached.
     */
    static synchronized Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/icons.ttf");
        }
        return iconTypeface;
    }
}
