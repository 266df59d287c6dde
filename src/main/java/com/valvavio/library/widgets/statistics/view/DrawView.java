/*
 * Draws line segments and dots for a set of series on its canvas. setPoints stores the coordinate
 * arrays and their colors and invalidates the view. onDraw then renders each array as line
 * segments plus round points in the matching color.
 */
package com.valvavio.library.widgets.statistics.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class DrawView extends View {

    private Canvas mCanvas;

    private List<float[]> mPointsList;
    private List<Integer> mColorList;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setPoints(List<float[]> pointsList, List<Integer> colorList) {
        this.mPointsList = pointsList;
        this.mColorList = colorList;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        //设置抗锯齿
        paint.setAntiAlias(true);
        paint.setTextSize(14);
        Paint paintP = new Paint();
        paintP.setStrokeWidth(10);
        paintP.setColor(Color.BLUE);
        paintP.setStrokeCap(Paint.Cap.ROUND);    //设置端口为圆形

        if (mPointsList == null || mPointsList.isEmpty()) {
            return;
        }

        int colorSize = mColorList == null ? 0 : mColorList.size();

        int i = 0;
        // Series i takes color i, falling back to gray when colors are missing or fewer than
        // series. Canvas.drawLines reads four floats per segment and drawPoints two per point, so
        // an array of eight floats gives two separate segments and four dots.
        for (float[] floats : mPointsList) {
            int color = Color.GRAY;
            if (i >= 0 && i < colorSize) {
                color = mColorList.get(i);
            }

            if (floats.length / 2 >= 1) {
                paint.setColor(color);
                canvas.drawLines(floats, paint);
            }

            paintP.setColor(color);
            canvas.drawPoints(floats, paintP);

            i++;
        }
    }


}
