/*
 * An empty ViewModel with no state or behaviour.
 */
package midelix.android.com.midelix.sec2th.fragment.msg;

import androidx.lifecycle.ViewModel;

public class MsgNewListViewModel extends ViewModel {
}
