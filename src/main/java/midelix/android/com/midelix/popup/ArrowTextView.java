/*
 * A TextView that paints its own bubble background before the text. The background is a rounded
 * rectangle whose left edge sits arrowWidth left of the left padding, plus a triangular arrow
 * filling the gap to x=0. The radius, arrow size and colour come from styled attributes or
 * setters, and each setter calls invalidate to redraw.
 */
package midelix.android.com.midelix.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import midelix.android.com.midelix.R;

public class ArrowTextView extends TextView {
    //矩形的圆角半径
    private float radius;
    //箭头的宽
    private float arrowWidth;
    //箭头所在区域的高，箭头在其中垂直居中
    private float arrowInHeight;
    /**
     * Fill colour for both the rectangle and the arrow. A value of 0 is drawn as red.
     */
    private int color;

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);
    }

    private void ini(Context context, AttributeSet attrs) {
        TypedArray arry = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = arry.getDimension(3, 0);
        arrowWidth = arry.getDimension(1, 0);
        arrowInHeight = arry.getDimension(0, 0);
        color = arry.getColor(2, 0xFFFFFFFF);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ini(context, attrs);
    }

    /**
     * This constructor skips ini, so every value starts at 0 and onDraw fills in the defaults.
     */
    public ArrowTextView(Context context) {
        super(context);
    }

    /**
     * 设置箭头的宽度
     *
     * @param arrowWidth 单位px
     */
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    /**
     * 设置箭头所在区域的高度，箭头在其中垂直居中
     *
     * @param arrowInHeight 单位px
     */
    public void setArrowInHeight(float arrowInHeight) {
        this.arrowInHeight = arrowInHeight;
        invalidate();
    }

    /**
     * @param radius 单位px
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * 设置箭头和背景的颜色
     *
     * @param color
     */
    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color == 0 ? Color.RED : color);
        paint.setAntiAlias(true);

        // Zero values are written back into the fields, so a default stays in place for later
        // draws until a setter changes it.
        if (radius == 0) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        }
        if (arrowWidth == 0) {
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }
        // With 30px left padding and a 10px arrow, the rectangle starts at x=20, leaving x 0 to 20
        // for the arrow.
        int leftMargin = (int) (getPaddingLeft() - arrowWidth);
        float height = getHeight();
        int width = getWidth();
        RectF rect = new RectF(leftMargin, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (arrowInHeight == 0) {
            arrowInHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        }
        int n;
        // The arrow band is clamped to the view height. A height of 80px with a band of 150px
        // gives n=80, placing the tip at y=40.
        if (height <= arrowInHeight) {
            n = (int) height;
        } else {
            n = (int) arrowInHeight;
        }

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The tip is at x=0 and the base lies on the rectangle's edge, spanning arrowWidth centred
        // on n/2. n/2 uses integer division.
        path.moveTo(0, n / 2);
        path.lineTo(leftMargin, n / 2 - arrowWidth / 2);
        path.lineTo(leftMargin, n / 2 + arrowWidth / 2);
        path.lineTo(0, n / 2);
        path.close();//封闭路径
        //画Path
        canvas.drawPath(path, paint);
        // The background is drawn first so the text stays on top of it.
        super.onDraw(canvas);
    }
}
