/*
 * Callbacks that CoachMark fires after its first step appears and when it ends through finish().
 */
package com.norlevik.coachmark;

public interface CoachMarkListener {

    void onStarted(CoachMark coachMark);

    void onFinished(CoachMark coachMark);
}
