/*
 * Bridges one tag's coach mark lifecycle to CoachMarkManager. On start it persists and caches the
 * shown flag. On finish it opens FaceliftTutorialActivity when the coach mark has withBill set,
 * then forwards to the manager's listener.
 */
package com.norlevik.coachmark;

import android.content.Intent;

import com.norlevik.facelift.tutorial.FaceliftTutorialActivity;

class ManagerListener implements CoachMarkListener {

    private final String tag;
    private final CoachMarkState state;
    final CoachMarkManager manager;

    ManagerListener(CoachMarkManager manager, String tag, CoachMarkState state) {
        this.manager = manager;
        this.tag = tag;
        this.state = state;
    }

    @Override
    public void onStarted(CoachMark coachMark) {
        // The tag is marked as soon as the first step appears, so a tutorial exited early still
        // counts as shown.
        manager.storage.markShown(tag);
        state.shown = true;

        if (manager.listener != null) {
            manager.listener.onStarted(coachMark);
        }
    }

    @Override
    public void onFinished(CoachMark coachMark) {
        if (coachMark.withBill) {
            Intent intent = new Intent(manager.context, FaceliftTutorialActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the activity in the task forward
            // instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            manager.context.startActivity(intent);
        }

        if (manager.listener != null) {
            manager.listener.onFinished(coachMark);
        }

        // Detaches itself so that any later finish() on the same coach mark notifies no one.
        coachMark.setListener(null);
    }
}
