/*
 * Clips whatever ImageView draws to a rounded rectangle or a circle. onLayout builds eight corner
 * radii from the XML attributes and sizes a RoundRectShape to the view when the layout changes.
 * onDraw lets ImageView draw, then paints that shape through a DST_IN layer so only pixels inside
 * it remain. Mode 1 is the rounded rectangle and mode 2 the circle; any other mode draws the image
 * unclipped.
 */
package com.selledex.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selledex.uikit.R;

import java.util.Arrays;

public class RoundedImageView extends ImageView {

    private final static int SHAPE_MODE_ROUND_RECT = 1;
    private final static int SHAPE_MODE_CIRCLE = 2;

    /**
     * Stays 0 without XML attributes, so a view built in code is not clipped; with attributes the
     * default is the rounded rectangle.
     */
    private int mShapeMode = 0;
    private float mCircleRadius = 0;
    private float mBottomLeft = 0;
    private float mTopLeft = 0;
    private float mTopRight = 0;
    private float mBottomRight = 0;
    /**
     * A non-zero value applies to all four corners and takes precedence over the per-corner
     * values.
     */
    private float mRadius = 0;

    private Shape mShape;
    private Paint mPaint;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pairs of x and y radii in the order RoundRectShape expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radius = new float[8];

    public RoundedImageView(Context context) {
        super(context);
        init(null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Draws the view in a hardware layer on API 11 and later, where setLayerType exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            mShapeMode = typedArray.getInt(R.styleable.RoundedImageView_shape_mode, SHAPE_MODE_ROUND_RECT);

            mBottomLeft = typedArray.getDimension(R.styleable.RoundedImageView_bottomLeft, 0);
            mTopLeft = typedArray.getDimension(R.styleable.RoundedImageView_topLeft, 0);
            mTopRight = typedArray.getDimension(R.styleable.RoundedImageView_topRight, 0);
            mBottomRight = typedArray.getDimension(R.styleable.RoundedImageView_bottomRight, 0);

            mRadius = typedArray.getDimension(R.styleable.RoundedImageView_radius, 0);

            typedArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        // On restore, DST_IN keeps the image's pixels only where the layer drawn with this paint
        // is opaque, so the black color's alpha matters, not its hue.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            switch (mShapeMode) {
                case SHAPE_MODE_CIRCLE:
                    // Half the shorter side: a 200x120 view gets 60 on every corner, giving
                    // semicircular ends, and a 100x100 view gets 50, a full circle.
                    mCircleRadius = Math.min(getWidth(), getHeight()) / 2.0f;
                    Arrays.fill(radius, mCircleRadius);
                    break;
                case SHAPE_MODE_ROUND_RECT:
                    // Worked case: radius 8dp fills all eight entries with 8dp; with radius 0,
                    // topLeft 8dp and the rest 0, only the first pair is 8dp.
                    if (0 != mRadius) {
                        Arrays.fill(radius, mRadius);
                    } else {
                        radius[0] = radius[1] = mTopLeft;
                        radius[2] = radius[3] = mTopRight;
                        radius[4] = radius[5] = mBottomRight;
                        radius[6] = radius[7] = mBottomLeft;
                    }
                    break;
            }

            // The shape is created only once, on the first changed layout, from the radii filled
            // above; resize then fits its bounds to the current size.
            if (null == mShape) {
                mShape = new RoundRectShape(radius, null, null);
            }

            mShape.resize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The count is taken before save so restoreToCount below pops both the save and any layer,
        // which composites the mask onto the image.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        if (mShapeMode == SHAPE_MODE_ROUND_RECT || mShapeMode == SHAPE_MODE_CIRCLE) {
            // Before the first changed layout no shape exists and the image is drawn unclipped.
            if (mShape != null) {
                // The mask is drawn on a layer that mPaint's DST_IN puts over the whole view on
                // restore, so the pixels outside the shape are cleared as well.
                canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
                mShape.draw(canvas, mMaskPaint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

}
