/*
 * Builds a row of equal-width tabs, each an icon over a title, and swaps fragments in a container
 * as tabs are tapped. Callers chain setContainer, the colours, addItem and the callback, then call
 * build. build selects tab 0 at once, so the container must be set before it. Fragments are found
 * by their class name used as tag, so each class can back only one tab. Once added, a fragment is
 * only hidden and shown again, so it keeps its state.
 */
package midelix.android.com.midelix;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Each tab is a fragment class with a title and two icons; the selected tab's
 * fragment is shown in the container (made on its first selection) and the others are hidden, so
 * the tab fragments see onHiddenChanged.
 */
public class BottomBar extends LinearLayout {

    /**
     * Stays 0 until setContainer, and the first fragment add uses it.
     */
    private int containerId;
    private int titleColor = Color.BLACK;
    private int titleSelectedColor = Color.BLACK;
    private final List<Item> items = new ArrayList<>();
    private OnSwitchCallback switchCallback;
    /**
     * -1 means no tab is selected, so the first switchTo(0) is never skipped as a repeat.
     */
    private int currentIndex = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /**
     * Title colours such as "#000000": before is unselected, after is selected.
     */
    public BottomBar setTitleBeforeAndAfterColor(String beforeColor, String afterColor) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, for example one
        // without the leading #.
        titleColor = Color.parseColor(beforeColor);
        titleSelectedColor = Color.parseColor(afterColor);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int iconResId, int selectedIconResId) {
        items.add(new Item(fragmentClass, title, iconResId, selectedIconResId));
        return this;
    }

    public BottomBar setOnSwitchCallback(OnSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
        return this;
    }

    /**
     * Makes the tab views and selects the first tab.
     */
    public void build() {
        // Clears old tab views so build can run again. The Item list is kept, so items added
        // earlier stay.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(5), 0, dp(5));
            item.icon = new ImageView(getContext());
            tab.addView(item.icon, new LayoutParams(dp(24), dp(24)));
            item.title = new TextView(getContext());
            item.title.setText(item.titleText);
            item.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.addView(item.title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            // index is a final copy of i because the lambda needs an effectively final variable.
            tab.setOnClickListener(v -> switchTo(index));
            // Width 0 with weight 1 splits the bar equally, so 4 tabs each get a quarter of it.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reset so switchTo(0) runs even when tab 0 was selected before a rebuild, which colours
        // the newly made views.
        currentIndex = -1;
        switchTo(0);
    }

    private void switchTo(int index) {
        // Tapping the current tab does nothing. An index past the end also returns, so build with
        // no items shows no fragment.
        if (index == currentIndex || index >= items.size()) {
            return;
        }
        FragmentManager fragmentManager = findActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // The class name is both the lookup tag and the class to instantiate, which ties one
            // fragment to each class.
            String tag = item.fragmentClass.getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (i == index) {
                if (fragment == null) {
                    // Created through the FragmentFactory on the first selection only; later
                    // selections find it by tag and just show it.
                    fragment = fragmentManager.getFragmentFactory().instantiate(getContext().getClassLoader(), tag);
                    transaction.add(containerId, fragment, tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Set for every tab, so the previous selection's icon and colour revert.
            item.icon.setImageResource(i == index ? item.selectedIconResId : item.iconResId);
            item.title.setTextColor(i == index ? titleSelectedColor : titleColor);
        }
        // commitAllowingStateLoss lets a switch after onSaveInstanceState go through instead of
        // throwing, but the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
        if (switchCallback != null) {
            switchCallback.onSwitch(index);
        }
    }

    private FragmentActivity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until a FragmentActivity turns
        // up. If none does, the cast below throws ClassCastException.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    private int dp(int value) {
        // Adds 0.5 before truncating so the result rounds; 5 dp at density 1.5 gives 7.5 + 0.5 = 8
        // px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnSwitchCallback {
        void onSwitch(int index);
    }

    private static class Item {
        final Class<? extends Fragment> fragmentClass;
        final String titleText;
        final int iconResId;
        final int selectedIconResId;
        /**
         * Null until build makes the views, and switchTo uses them for every item.
         */
        ImageView icon;
        TextView title;

        Item(Class<? extends Fragment> fragmentClass, String titleText, int iconResId, int selectedIconResId) {
            this.fragmentClass = fragmentClass;
            this.titleText = titleText;
            this.iconResId = iconResId;
            this.selectedIconResId = selectedIconResId;
        }
    }
}
