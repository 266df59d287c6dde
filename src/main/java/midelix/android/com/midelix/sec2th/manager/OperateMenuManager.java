/*
 * Supplies the fixed icon menus used to record wake and sleep details: a wake-state list, a
 * wake-way list, a sleep-onset list and a sleep-way list. The second sleep-way entry carries a
 * submenu of assisted-sleep methods. Each method builds a new ArrayList of GirdMenuEntry items
 * from a label, a mipmap icon, a flag and an optional child list, so changing a returned list does
 * not affect later calls. The assisted-sleep submenu can be narrowed to the entries picked by
 * 1-based position strings, which getSleepWayList passes through unchanged.
 */
package midelix.android.com.midelix.sec2th.manager;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.util.ArrayList;
import java.util.List;

public class OperateMenuManager {

    /**
     * Created on the first getInstance call; the class keeps no other state, so the instance is
     * only an access point to the list builders.
     */
    private static OperateMenuManager instance;

    public static OperateMenuManager getInstance() {
        if (instance == null) {
            synchronized (OperateMenuManager.class) {
                if (instance == null) {
                    instance = new OperateMenuManager();
                }
            }
        }
        return instance;
    }

    /**
     * 醒来状态 - 列表
     */
    public List<GirdMenuEntry> getEarlyUpGirdMenuEntryList() {
        // The order of the add calls fixes the list order; the icon resource numbers do not follow
        // it.
        List<GirdMenuEntry> operationsList = new ArrayList<>();
        //平静
        operationsList.add(new GirdMenuEntry("平静", R.mipmap.icon_item_05, true, null));
        //开心
        operationsList.add(new GirdMenuEntry("开心", R.mipmap.icon_item_03, true, null));
        //哭闹
        operationsList.add(new GirdMenuEntry("哭闹", R.mipmap.icon_item_04, true, null));
        //犯困
        operationsList.add(new GirdMenuEntry("犯困", R.mipmap.icon_item_02, true, null));
        return operationsList;
    }

    //============================================================= 醒来 =============================================================

    public List<GirdMenuEntry> getWakeUpWayList() {
        List<GirdMenuEntry> operationsList = new ArrayList<>();
        //自然醒来
        operationsList.add(new GirdMenuEntry("自然醒来", R.mipmap.icon_item_07, true, null));
        //主动叫醒
        operationsList.add(new GirdMenuEntry("主动叫醒", R.mipmap.icon_item_06, true, null));
        //被吵醒
        operationsList.add(new GirdMenuEntry("被吵醒", R.mipmap.icon_item_01, true, null));
        //哭醒
        operationsList.add(new GirdMenuEntry("哭醒", R.mipmap.icon_item_31, true, null));
        return operationsList;
    }

    //============================================================= 睡眠 =============================================================

    /* 入睡状态 */
    public List<GirdMenuEntry> getSleepStatusList() {
        List<GirdMenuEntry> operationsList = new ArrayList<>();
        //顺利入睡
        operationsList.add(new GirdMenuEntry("顺利入睡", R.mipmap.icon_item_23, true, null));
        //入睡困难
        operationsList.add(new GirdMenuEntry("入睡困难", R.mipmap.icon_item_21, true, null));
        //哭闹入睡
        operationsList.add(new GirdMenuEntry("哭闹入睡", R.mipmap.icon_item_15, true, null));
        return operationsList;
    }

    public List<GirdMenuEntry> getSleepWayList() {
        // Passes null, which yields the full 13-entry assisted-sleep submenu under the second
        // entry.
        return getSleepWayList(null);
    }

    /* 睡眠方式 */
    public List<GirdMenuEntry> getSleepWayList(String[] sleepChildList) {
        List<GirdMenuEntry> operationsList = new ArrayList<>();
        //自主入睡
        operationsList.add(new GirdMenuEntry("自主入睡", R.mipmap.icon_item_30, true, null));
        //辅助入睡
        operationsList.add(new GirdMenuEntry("辅助入睡", R.mipmap.icon_item_14, true, getAuxiliarySleepChildList(sleepChildList)));
        return operationsList;
    }

    /* 辅助睡眠方式子菜单，传入从 1 开始的序号时只返回对应项 */
    public List<GirdMenuEntry> getAuxiliarySleepChildList(String[] sleepChildList) {
        // Logs the selector array as JSON on every call, including when it is null.
        LogTool.d("###### sleepChildList: " + JsonTool.toJSONString(sleepChildList));

        List<GirdMenuEntry> operationsList = new ArrayList<>();
        //抱睡
        operationsList.add(new GirdMenuEntry("抱睡", R.mipmap.icon_item_11, true, null));
        //陪睡
        operationsList.add(new GirdMenuEntry("陪睡", R.mipmap.icon_item_20, true, null));
        //奶睡
        operationsList.add(new GirdMenuEntry("奶睡", R.mipmap.icon_item_17, true, null));
        //奶嘴
        operationsList.add(new GirdMenuEntry("奶嘴", R.mipmap.icon_item_18, true, null));
        //拍睡
        operationsList.add(new GirdMenuEntry("拍睡", R.mipmap.icon_item_19, true, null));
        //搂睡
        operationsList.add(new GirdMenuEntry("搂睡", R.mipmap.icon_item_16, true, null));
        //推车睡
        operationsList.add(new GirdMenuEntry("推车睡", R.mipmap.icon_item_24, true, null));
        //摇篮睡
        operationsList.add(new GirdMenuEntry("摇篮睡", R.mipmap.icon_item_25, true, null));
        //背带睡
        operationsList.add(new GirdMenuEntry("背带睡", R.mipmap.icon_item_12, true, null));
        //安全座椅
        operationsList.add(new GirdMenuEntry("安全座椅", R.mipmap.icon_item_08, true, null));
        //白噪音
        operationsList.add(new GirdMenuEntry("白噪音", R.mipmap.icon_item_10, true, null));
        //音乐
        operationsList.add(new GirdMenuEntry("音乐", R.mipmap.icon_item_27, true, null));
        //声音安抚
        operationsList.add(new GirdMenuEntry("声音安抚", R.mipmap.icon_item_22, true, null));

        // A null or empty selector returns the whole list. Otherwise each string is read as a
        // 1-based position and copied in the caller's order, duplicates included. Example:
        // {"3","1","3","99"} gives 奶睡, 抱睡, 奶睡; "99" maps to index 98, past the 13 entries, and is
        // dropped.
        if (null != sleepChildList && sleepChildList.length > 0) {
            int parentChildListSize = operationsList.size();
            List<GirdMenuEntry> addOperationsList = new ArrayList<>();

            for (String key : sleepChildList) {
                // Subtracting 1 turns the 1-based key into a list index. If string2Int returns the
                // -1 handed to it, the index becomes -2 and fails the range check. "0" maps to -1
                // and is dropped too.
                int index = StringTool.string2Int(key, -1) - 1;
                if (index >= 0 && index < parentChildListSize) {
                    addOperationsList.add(operationsList.get(index));
                }
            }
            // If no key matched, this list is empty rather than the full menu.
            return addOperationsList;
        } else {
            return operationsList;
        }
    }
}
