package com.valvavio.library.widgets.statistics.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * One bar of the bar chart. Its own colour is its background; a second colour laid over it marks
 * the bar as picked (0 takes the mark off again).
 */
public class ChildView extends View {

    private int childViewBackgroundColor;

    public ChildView(Context context) {
        super(context);
    }

    public void setChildViewBackgroundColor(int color) {
        childViewBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn over the background, so a non-zero colour hides it. 0 is transparent and leaves
        // the bar's own colour showing.
        canvas.drawColor(childViewBackgroundColor);
    }
}
