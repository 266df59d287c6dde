// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview; not served by any registry here): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the date-time chosen when the user confirms; v is the confirm button. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
