/*
 * Lists menu entries, each pairing a display label with an icon resource id. getMenuByName returns
 * the first constant whose label equals the argument, or UNKNOWN (resource 0) when none matches,
 * including for a null argument.
 */
package midelix.android.com.midelix.sec2th;

import midelix.android.com.midelix.R;

/**
 * 首页Tab-我的菜单类型
 */
public enum TabMineMenuEnum {
        UNKNOWN("", 0),
        MINE_BABY("我的宝宝", R.mipmap.ic_mine_menu_wdbb),
        MINE_ORDER("我的订单", R.mipmap.ic_mine_menu_dd),
        CONSULTANT("咨询师介绍", R.mipmap.ic_mine_menu_zxsjs),
        CUSTOMER("客服微信", R.mipmap.ic_mine_menu_wxkf),
        WECHAT_PUBLIC("微信公众号", R.mipmap.ic_mine_menu_gzh),
        FEEDBACK("反馈意见", R.mipmap.ic_mine_menu_yjfk),
        SETTING("设置", R.mipmap.ic_mine_menu_sz),
        ;

    public String name;
    public int resId;

    TabMineMenuEnum(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public static TabMineMenuEnum getMenuByName(String name) {
        TabMineMenuEnum[] values = TabMineMenuEnum.values();
        for (TabMineMenuEnum t : values) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
