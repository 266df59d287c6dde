/*
 * Shrinks the font until the whole string, measured as one line, fits the view's width, searching
 * between the current size and a minimum. Changes to the text or the width call refitText. It
 * posts the work to run later on the UI thread, measures with a separate Paint copied from the
 * view's paint, and applies the result in pixels.
 */
package midelix.android.com.midelix.app.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import midelix.android.com.midelix.app.R;

public class AutoSizeTextView extends AppCompatTextView {
    /**
     * Lower bound of the search, in pixels. It is read from astv_min_text_size, or taken from the
     * dp_6 dimension when that attribute is absent.
     */
    protected float minTextSize;
    /**
     * Scratch paint for measuring, so trial sizes never change the view's own paint.
     */
    protected Paint textPaint = new Paint();

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView, defStyleAttr, 0);
        minTextSize = a.getDimension(R.styleable.AutoSizeTextView_astv_min_text_size,
                getResources().getDimension(R.dimen.dp_6));
        a.recycle();
    }

    /**
     * 设置TextView可以设置的最小字体
     *
     * @param minTextSize PX
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }


    /**
     * 设置最合适的的文字大小
     */
    protected void refitText(final String text, final int textWidth) {
        post(new Runnable() {
            @Override
            public void run() {
                // Width is zero before layout, in which case the method returns early.
                // onSizeChanged calls it again once a real width is known.
                if (textWidth <= 0 || text == null || text.length() == 0) {
                    return;
                }
                int targetWidth = textWidth - getPaddingLeft() - getPaddingRight();
                textPaint.set(getPaint());
                float oldTextSize = getTextSize();
                textPaint.setTextSize(oldTextSize);

                // The text already fits at the current size, so that size is kept and the search
                // is skipped.
                if (textPaint.measureText(text) < targetWidth) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize);
                    return;
                }


                // Because hi starts at the current size, the result never exceeds it. A size
                // shrunk earlier becomes the cap for later texts.
                float hi = oldTextSize;
                float lo = minTextSize;
                final float threshold = 0.5f; // How close we have to be

                // 采用 二分法 算出合适的字体大小
                while ((hi - lo) > threshold) {
                    // For example, with 40px current and 12px min: 26 is too wide, so hi=26; 19
                    // fits, so lo=19. The 28px gap halves six times to under 0.5px, and lo is the
                    // largest tried size that fits, or the minimum.
                    float size = (hi + lo) / 2;
                    textPaint.setTextSize(size);
                    if (textPaint.measureText(text) > targetWidth) {
                        hi = size; // too big
                    } else {
                        lo = size; // too small
                    }
                }
                // 调整 lo到合适的值
                setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
            }
        });
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // getWidth is 0 until layout, which refitText treats as nothing to fit.
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width affects fitting, so changes to height alone skip the refit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

}
