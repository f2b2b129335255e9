/*
 * Coordinates coach marks by string tag. show() dismisses whichever coach mark is current,
 * attaches a ManagerListener for the tag, and starts the new one after a delay. Per-tag state
 * lives in an in-memory map, while the persistent shown flag comes from CoachMarkStorage and is
 * cached on the first query.
 */
package com.norlevik.coachmark;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CoachMarkManager {

    private final Map<String, CoachMarkState> states;
    final Context context;
    final CoachMarkStorage storage;
    final CoachMarkListener listener;
    private CoachMark current;

    public CoachMarkManager(Context context, CoachMarkListener listener) {
        this.context = context;
        states = new HashMap<>();
        storage = new CoachMarkStorage(this.context.getApplicationContext());
        this.listener = listener;
    }

    /**
     * Creates an empty state on the first use of a tag, so show() and shouldShow() for the same
     * tag share one entry.
     */
    private CoachMarkState getState(String tag) {
        if (!states.containsKey(tag)) {
            states.put(tag, new CoachMarkState());
        }

        return states.get(tag);
    }

    private void dismissCurrent() {
        if (current != null) {
            current.dismiss();
        }
    }

    public void show(String tag, CoachMark coachMark) {
        show(tag, coachMark, 50);
    }

    public void show(String tag, CoachMark coachMark, int delay) {
        // Uses dismiss() rather than finish(), so the replaced coach mark's onFinished never
        // fires.
        dismissCurrent();

        CoachMarkState state = getState(tag);
        coachMark.setListener(new ManagerListener(this, tag, state));

        state.coachMark = coachMark;
        current = coachMark;

        state.coachMark.start(delay);
    }

    public boolean isActive() {
        return current != null && current.isActive();
    }

    /**
     * Reads storage only on the first call for each tag; after that the cached flag is used, and
     * ManagerListener sets it to true when a coach mark starts.
     */
    public boolean shouldShow(String tag) {
        CoachMarkState state = getState(tag);

        if (state.shown == null) {
            state.shown = storage.isShown(tag);
        }

        return !state.shown;
    }

    public boolean isCurrentNotStarted() {
        return current != null && current.isNotStarted();
    }

    public void goBack() {
        if (current != null) {
            current.previous();
        }
    }
}
