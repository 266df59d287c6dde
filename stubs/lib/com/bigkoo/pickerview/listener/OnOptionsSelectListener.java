// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview; not served by any registry here): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the index chosen in each column when the user confirms; v is the confirm button. */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
