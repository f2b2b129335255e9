/*
 * Hook that the token playback listener runs when its countdown animation starts.
 */
package com.norlevik.views;

public interface TokenActionCallback {
    void onAction();
}
