/*
 * Punches a rounded-rectangle hole through this view's own pixels by drawing with a CLEAR transfer
 * mode. Callers set the rectangle and corner radius, and each setter requests a redraw.
 */
package com.norlevik.coachmark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CoachMarkView extends View {

    private final Paint paint;

    private RectF rect;
    private float radius;

    public CoachMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

        // Gives the view its own hardware layer, so the CLEAR paint erases within that layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public float getRadius() {
        return radius;
    }

    public RectF getRectF() {
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setRectF has supplied a non-null rectangle.
        if (rect != null) {
            // The same radius is used on both axes, giving circular corners. A radius of 0 gives a
            // sharp rectangle.
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // postInvalidate may be called from any thread, so these setters need not run on the UI
        // thread.
        this.postInvalidate();
    }

    public void setRectF(RectF rectF) {
        this.rect = rectF;
        this.postInvalidate();
    }

}
