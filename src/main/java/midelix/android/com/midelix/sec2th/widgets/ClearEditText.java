/*
 * An EditText that shows a clear icon in its end slot only while it is focused and not empty. init
 * prepares the icon and a TextWatcher. updateClearIcon runs after every text change and focus
 * change, and adds or removes the icon while keeping the other three compound drawables.
 * onTouchEvent treats a finger lifted over the icon's width at the end edge as a tap on the icon.
 */
package midelix.android.com.midelix.sec2th.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear icon at its end while it has focus and text. Tapping the icon empties
 * the field and calls the clear-event callback.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private OnClearEventCallback clearEventCallback;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 1.2 times the text size, truncated; for example, 16px text gives a 19px
        // square.
        int size = (int) (getTextSize() * 1.2f);
        // Bounds must be set here because setCompoundDrawablesRelative draws drawables at the
        // bounds they already have.
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Runs once so the end slot matches the starting state; with no focus yet, the icon stays
        // off.
        updateClearIcon();
    }

    public void setClearEventCallback(OnClearEventCallback callback) {
        this.clearEventCallback = callback;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Returns quietly while the icon is unset, such as before init has run.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 is the end slot; start, top and bottom are passed back unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on ACTION_UP, only while the end icon is showing, and only when x lies
        // within the icon's width of the end padding edge. For a 300px-wide view with 12px end
        // padding and a 19px icon, x from 269 up clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingEnd() - clearDrawable.getBounds().width()) {
            setText("");
            if (clearEventCallback != null) {
                clearEventCallback.onClear(this);
            }
            // Returning true consumes the tap, so the base class does not also handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClearEventCallback {
        void onClear(View v);
    }
}
