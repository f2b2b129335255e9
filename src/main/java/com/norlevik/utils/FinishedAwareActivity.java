package com.norlevik.utils;

/**
 * An activity that keeps its own "finished" flag, set once it is destroyed. Utils.isFinished
 * reads it so late replies of background work are not drawn on a screen that is gone.
 */
public interface FinishedAwareActivity {

	boolean isFinished();
}
