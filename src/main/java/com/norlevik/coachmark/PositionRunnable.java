/*
 * Deferred task that CoachMark posts 200 ms after a step change to place and reveal that step's
 * text.
 */
package com.norlevik.coachmark;

class PositionRunnable implements Runnable {

    final CoachMark coachMark;

    PositionRunnable(CoachMark coachMark) {
        this.coachMark = coachMark;
    }

    @Override
    public void run() {
        coachMark.positionStep();
    }
}
