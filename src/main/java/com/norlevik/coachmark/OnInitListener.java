/*
 * Single-method callback interface whose onInit receives a ViewGroup.
 */
package com.norlevik.coachmark;

import android.view.ViewGroup;

public interface OnInitListener {
    void onInit(ViewGroup group);
}
