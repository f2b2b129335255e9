package com.norlevik.component;

import android.view.View;

/**
 * findViewById with the cast done by the caller's type.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
}
