package com.norlevik.views;

/**
 * Told of a CircularProgressBar's animation: its start, each progress value on the way, and its end.
 */
public interface AnimationListener {

    void onAnimationStart();

    void onAnimationProgress(int progress);

    void onAnimationFinish();
}
