/*
 * Two soft-keyboard helpers. hideKeyboard closes the keyboard when a touch lands outside the
 * focused EditText. showInputMethod focuses a field and asks the system to show the keyboard for
 * it.
 */
package midelix.android.com.midelix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import midelix.android.com.midelix.common.util.KeyboardTool;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard when the touch falls outside the focused EditText.
     */
    public static void hideKeyboard(MotionEvent event, View focusView, Activity activity) {
        // Focus on anything that is not an EditText, including null, leaves the keyboard alone.
        if (!(focusView instanceof EditText)) {
            return;
        }
        int[] location = new int[2];
        focusView.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // The bounds are strict, so a touch exactly on the field's edge counts as outside.
        boolean inside = x > location[0] && x < location[0] + focusView.getWidth()
                && y > location[1] && y < location[1] + focusView.getHeight();
        if (!inside) {
            KeyboardTool.closeKeyboard(activity);
        }
    }

    public static void showInputMethod(Activity activity, EditText editText) {
        // The field is focused first, since showSoftInput acts on a view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
