/*
 * Task posted by CoachMark.start(int) that calls the package-private start() once the delay has
 * elapsed.
 */
package com.norlevik.coachmark;

class StartRunnable implements Runnable {

    final CoachMark coachMark;

    StartRunnable(CoachMark coachMark) {
        this.coachMark = coachMark;
    }

    @Override
    public void run() {
        coachMark.start();
    }
}
