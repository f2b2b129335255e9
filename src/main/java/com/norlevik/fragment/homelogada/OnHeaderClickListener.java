/*
 * Implemented by the host activity; menuVisible receives cardExpanded as it was before the tap.
 */
package com.norlevik.fragment.homelogada;

public interface OnHeaderClickListener {
    public void onHeaderClick(Boolean menuVisible);
}
