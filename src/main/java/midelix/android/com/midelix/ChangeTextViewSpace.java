package midelix.android.com.midelix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose line spacing is set in px through setSpacing.
 */
public class ChangeTextViewSpace extends AppCompatTextView {

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置行间距 (extra px between lines)
     */
    public void setSpacing(float spacing) {
        // spacing is the number of extra px between lines. The multiplier 1.0 keeps the font's own
        // line height, so 0 restores normal spacing.
        setLineSpacing(spacing, 1.0f);
    }
}
