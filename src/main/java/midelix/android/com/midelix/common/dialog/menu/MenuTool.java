/*
 * Builds and shows an anchored dropdown menu from a MenuBuilder, keeping the most recent popup in
 * a shared static field. Every public show entry point ends in showMenuPopupWindow. That method
 * first dismisses any popup still showing, then wraps the menu in a MenuAdapter with the chosen
 * row layout, configures a new MenuPopupWindow through createPopupWindow and shows it. Row clicks
 * are turned back into the visible MenuItemImpl at that position before reaching the caller, while
 * dismissals are passed on unchanged. Hovering over rows only raises toasts.
 */
package midelix.android.com.midelix.common.dialog.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.MenuPopupWindow;

import midelix.android.com.midelix.common.R;
import midelix.android.com.midelix.common.util.ToastTool;

public final class MenuTool {

    /**
     * Replaced on every show call and read by dismissMenuPopupWindow, so it always refers to the
     * last menu created.
     */
    private static volatile MenuPopupWindow mMenuPopupWindow;

    /**
     * Shared by every popup; entering or leaving a row only raises a toast through ToastTool and
     * does not change the menu or its selection.
     */
    private static MenuItemHoverListener mMenuItemHoverListener = new MenuItemHoverListener() {
        @Override
        public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
            ToastTool.shToast("### MenuTool ------- onItemHoverExit");
        }

        @Override
        public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
            ToastTool.shToast("### MenuTool ------- onItemHoverEnter");
        }
    };

    /**
     * Only static helpers are offered, so the class is not instantiated.
     */
    private MenuTool() {

    }

    /**
     * Icon style without a dismiss callback: forces icons on and uses the list row layout.
     */
    public static void showIconMenuPopupWindow(Context context, View anchorView,
                                               int menuWidth, int menuHeight,
                                               MenuBuilder menuBuilder,
                                               OnMenuItemClickListener onItemClickListener) {
        showIconMenuPopupWindow(context, anchorView, menuWidth, menuHeight, menuBuilder, onItemClickListener, null);
    }

    public static void showIconMenuPopupWindow(Context context, View anchorView,
                                               int menuWidth, int menuHeight,
                                               MenuBuilder menuBuilder,
                                               OnMenuItemClickListener onItemClickListener,
                                               PopupWindow.OnDismissListener onDismissListener) {
        showMenuPopupWindow(context, anchorView, menuWidth, menuHeight, true, false, menuBuilder, onItemClickListener, onDismissListener);
    }

    /**
     * Simple style without a dismiss callback: uses the simple row layout and leaves icons
     * unforced.
     */
    public static void showSimpleMenuPopupWindow(Context context, View anchorView,
                                                 int menuWidth, int menuHeight,
                                                 MenuBuilder menuBuilder,
                                                 OnMenuItemClickListener onItemClickListener) {
        showSimpleMenuPopupWindow(context, anchorView, menuWidth, menuHeight, menuBuilder, onItemClickListener, null);
    }

    public static void showSimpleMenuPopupWindow(Context context, View anchorView,
                                                 int menuWidth, int menuHeight,
                                                 MenuBuilder menuBuilder,
                                                 OnMenuItemClickListener onItemClickListener,
                                                 PopupWindow.OnDismissListener onDismissListener) {
        showMenuPopupWindow(context, anchorView, menuWidth, menuHeight, false, true, menuBuilder, onItemClickListener, onDismissListener);
    }

    public static void showMenuPopupWindow(Context context, View anchorView,
                                           int menuWidth, int menuHeight,
                                           boolean isForceShowIcon, boolean isSimpleMenu,
                                           MenuBuilder menuBuilder,
                                           OnMenuItemClickListener onItemClickListener,
                                           PopupWindow.OnDismissListener onDismissListener) {
        // The earlier popup is closed first so two menus never stay on screen together; its own
        // dismiss listener still runs.
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
        int item_menu_popup_window_list = R.layout.item_menu_popup_window_list;
        // Only isSimpleMenu picks the row layout, while isForceShowIcon is applied to the adapter
        // separately, so the two flags can be combined freely through this method.
        int layoutResId = (isSimpleMenu) ? R.layout.item_menu_popup_window_simple : item_menu_popup_window_list;
        LayoutInflater inflater = LayoutInflater.from(context);
        MenuAdapter adapter = new MenuAdapter(menuBuilder, inflater, true, layoutResId);
        adapter.setForceShowIcon(isForceShowIcon);
        mMenuPopupWindow = createPopupWindow(
                context,
                anchorView,
                Gravity.NO_GRAVITY,
                mMenuItemHoverListener,
                (parent, view, position, id) -> {
                    if (null != onItemClickListener) {
                        // Position counts only visible items: with items A, hidden B and C, a
                        // click on the second row gives position 1, which resolves to C. Nothing
                        // is called when no listener was passed.
                        onItemClickListener.onMenuItemClick(parent, view, position, id, menuBuilder.getVisibleItems().get(position));
                    }
                },
                () -> {
                    // A null listener is tolerated here so the shorter overloads can pass null.
                    if (null != onDismissListener) {
                        onDismissListener.onDismiss();
                    }
                }
        );
        // Height and width are applied exactly as given, and the width is set on the content
        // rather than on the window.
        mMenuPopupWindow.setHeight(menuHeight);
        mMenuPopupWindow.setAdapter(adapter);
        mMenuPopupWindow.setContentWidth(menuWidth);
        // This runs after createPopupWindow has already made the window modal, so it is the later
        // of the two settings.
        mMenuPopupWindow.setTouchModal(false);
        mMenuPopupWindow.setEnterTransition(null);
        // Showing comes last so the adapter, size and anchor are all in place before the list
        // appears.
        mMenuPopupWindow.show();
    }

    private static MenuPopupWindow createPopupWindow(Context context,
                                                     View anchorView,
                                                     int gravity,
                                                     MenuItemHoverListener menuItemHoverListener,
                                                     AdapterView.OnItemClickListener onItemClickListener,
                                                     PopupWindow.OnDismissListener onDismissListener) {
        // No attribute set is given, so the look comes from the platform popupMenuStyle attribute.
        MenuPopupWindow window = new MenuPopupWindow(context, null, android.R.attr.popupMenuStyle, 0);
        window.setHoverListener(menuItemHoverListener);
        window.setOnItemClickListener(onItemClickListener);
        window.setOnDismissListener(onDismissListener);
        window.setAnchorView(anchorView);
        window.setDropDownGravity(gravity);
        // The window is modal, and it declares that it needs no input method, so it does not call
        // up the soft keyboard.
        window.setModal(true);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        return window;
    }

    /**
     * Does nothing when no popup was ever shown or the last one is already closed; the field keeps
     * the old window afterwards.
     */
    public static void dismissMenuPopupWindow() {
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
    }

    /**
     * Mirrors AdapterView's item click callback but also hands over the clicked visible menu item.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(AdapterView<?> parent, View view, int position, long id, MenuItemImpl menuItem);
    }
}
