package com.norlevik.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes, by watching how much of the activity's
 * content view stays visible after each layout pass.
 */
public class KeyboardVisibilityEvent {

	/**
	 * The keyboard counts as open when it hides more than this share of the content height.
	 */
	private static final float KEYBOARD_MIN_RATIO = 0.15f;

	public interface KeyboardVisibilityEventListener {
		void onVisibilityChanged(boolean isOpen);
	}

	/**
	 * The listener is called only on changes, first when the keyboard state differs from closed.
	 */
	public static void setEventListener(Activity activity, final KeyboardVisibilityEventListener listener) {
		final View root = activity.findViewById(android.R.id.content);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			private final Rect visible = new Rect();
			private boolean wasOpened = false;

			@Override
			public void onGlobalLayout() {
				root.getWindowVisibleDisplayFrame(visible);
				int height = root.getRootView().getHeight();
				boolean isOpen = height - visible.height() > height * KEYBOARD_MIN_RATIO;
				if (isOpen != wasOpened) {
					wasOpened = isOpen;
					listener.onVisibilityChanged(isOpen);
				}
			}
		});
	}
}
