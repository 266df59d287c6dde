/*
 * A TextView that paints its text twice. onDraw first draws the layout with the shared paint
 * switched to a white stroke. It then restores the paint and lets the base class draw the normal
 * fill on top, which leaves a white outline around each glyph.
 */
package midelix.android.com.midelix.sec2th.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text has a white outline, drawn under the text.
 */
public class StrokeTextView extends AppCompatTextView {

    private static final int STROKE_COLOR = 0xFFFFFFFF;
    /**
     * A stroke width of 2dp in pixels, for example 6 at density 3.0.
     */
    private final float strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            // Colour, style and width are saved because this is the same paint the base class
            // draws with; without restoring them, the fill pass would also come out as a white
            // stroke.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(STROKE_COLOR);
            // Save and restore keep this translation out of super.onDraw, which positions the text
            // itself.
            canvas.save();
            int voffset = 0;
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int boxht = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int textht = layout.getHeight();
            // Follows the base class's vertical placement. Top gravity, or text taller than the
            // box, gets no shift; bottom gravity gets the full gap; any other gravity gets half of
            // it. For example, a 100px box with 40px of centred text is shifted 30px.
            if (gravity != Gravity.TOP && textht < boxht) {
                voffset = gravity == Gravity.BOTTOM ? boxht - textht : (boxht - textht) >> 1;
            }
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + voffset);
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
