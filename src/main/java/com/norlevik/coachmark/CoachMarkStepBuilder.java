/*
 * Fluent builder that turns a target view or an explicit rect, a shape, a text resource and a
 * placement into a CoachMarkStep. Target rects are measured in window coordinates and padded
 * outward. Text placement becomes a RelativeLayout rule against the highlight view, and the final
 * radius is resolved from the shape at build time. A rect must be set through target() or rect()
 * before build().
 */
package com.norlevik.coachmark;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlevik.activity.R;

public class CoachMarkStepBuilder {
    public final static int SHAPE_RECT         = 0;
    public final static int SHAPE_ROUND_RECT   = 1;
    public final static int SHAPE_ROUND        = 2;

    /**
     * These aliases have the same values as the SHAPE constants, so radius() and shape() accept
     * either set.
     */
    public final static int RADIUS_RECT        = SHAPE_RECT;
    public final static int RADIUS_ROUND_RECT  = SHAPE_ROUND_RECT;
    public final static int RADIUS_ROUND       = SHAPE_ROUND;

    // Text placement relative to the highlight; any other value places it below
    private final static int PLACE_ABOVE = -1;
    private final static int PLACE_BELOW = 1;

    private int gravity;

	private final Context context;
	private int shape = SHAPE_RECT;
	private float radius;

	private RectF rect;

	private String text;

	private int leftMargin;
	private int rightMargin;
	private int verticalMargin;

    private String nextTrack;
    private String skipTrack;

	public CoachMarkStepBuilder(Context context) {
		this.context = context;

		// Both sides take the horizontal margin dimension; the vertical margin is applied on
		// whichever side faces the highlight.
		leftMargin = context.getResources().getDimensionPixelOffset( R.dimen.coachmark_text_horizontal_margin );
		rightMargin = leftMargin;
		verticalMargin = context.getResources().getDimensionPixelOffset( R.dimen.coachmark_text_vertical_margin );
	}

	/**
	 * Also used directly by InvoiceCoachMark and NextBillCoachMark, which adjust the rect before
	 * passing it to rect().
	 */
	public static RectF getWindowRect( View view ) {
	    RectF rect = new RectF();
	
	    int[] location = {0, 0};
	
        view.getLocationInWindow(location);
	
	    rect.left = location[0];
	    // Subtracts statusbar_height and adds content_below_statusbar; for example, a view at
	    // window y 300 with a 72 px status bar and a 0 offset gets top 228.
	    rect.top = location[1] - view.getContext().getResources().getDimension(R.dimen.statusbar_height) + view.getContext().getResources().getDimension(R.dimen.content_below_statusbar);
	    rect.right = rect.left + view.getWidth();
	    rect.bottom = rect.top + view.getHeight();

	    return rect;
	}
	
	public CoachMarkStepBuilder placeAbove() {
		gravity = PLACE_ABOVE;
		return this;
	}

	public CoachMarkStepBuilder placeBelow() {
		gravity = PLACE_BELOW;
		return this;
	}

	/**
	 * Takes the coachmark_radius dimension; build() keeps that radius only for SHAPE_ROUND_RECT.
	 */
	public CoachMarkStepBuilder radius( int shape ) {
		return shape( shape, context.getResources().getDimension( R.dimen.coachmark_radius ));
	}

	public CoachMarkStepBuilder shape( int shape, float radius ) {
		this.shape = shape;
		this.radius = radius;
		return this;
	}

	public CoachMarkStepBuilder rect( RectF rect ) {
		this.rect = rect;
		return this;
	}

	public CoachMarkStepBuilder text( int resId ) {
		this.text = context.getString(resId);
		return this;
	}

	public CoachMarkStepBuilder target( View view ) {
		return target( view,0 );
	}

	public CoachMarkStepBuilder target( View view, int padding ) {
		return target( view, padding, padding, padding, padding );
	}

	/**
	 * Padding grows the rect outward on each side, and negative values shrink it; for example,
	 * padding 10 turns x 100..300 into 90..310. A fresh RectF is measured on every call.
	 */
	public CoachMarkStepBuilder target( View view, int left, int top, int right, int bottom ) {
		RectF target = getWindowRect(view);

		target.left -= left;
		target.top -= top;
		target.right += right;
		target.bottom += bottom;

		this.rect = target;

		return this;
	}

    public CoachMarkStepBuilder nextTrack( String track ) {
        this.nextTrack = track;
        return this;
    }

    public CoachMarkStepBuilder skipTrack( String track ) {
        this.skipTrack = track;
        return this;
    }

	/**
	 * Each call creates new layout params, so no two built steps share them.
	 */
	public CoachMarkStep build() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.leftMargin = rightMargin;
		params.rightMargin = leftMargin;

		// Anchoring to coachmark_highlight works because CoachMark sizes that view to the step
		// rect before it applies these params to the text.
		if (gravity == PLACE_ABOVE) {
			params.addRule(RelativeLayout.ABOVE, R.id.coachmark_highlight);
			params.bottomMargin = verticalMargin;
		}
		else {
			params.addRule(RelativeLayout.BELOW, R.id.coachmark_highlight);
			params.topMargin = verticalMargin;
		}

		float realRadius = 0f;

		// ROUND uses half the larger side, so an 80 by 40 rect gives 40. ROUND_RECT uses the
		// stored radius. RECT and any other value give 0.
		if (shape == SHAPE_ROUND) {
			float width = rect.right - rect.left;
			float height = rect.bottom - rect.top;
			realRadius = Math.max(width / 2, height / 2);
		}
		else if ( shape == SHAPE_ROUND_RECT ) {
			realRadius = radius;
		}

		return new CoachMarkStep(rect, realRadius, text, params, nextTrack, skipTrack);
	}
}
