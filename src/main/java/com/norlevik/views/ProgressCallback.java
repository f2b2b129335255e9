/*
 * Receives the start, each intermediate value and the end of an animated progress run.
 */
package com.norlevik.views;

public interface ProgressCallback {
    void onStart();

    void onProgress(int progress);

    void onEnd();
}
