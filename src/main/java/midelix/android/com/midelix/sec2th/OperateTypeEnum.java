/*
 * Maps integer operation codes 1 to 6 to constants, each carrying a display label. getType
 * searches every constant and returns UNKNOWN (code -1, empty label) for any unmatched code.
 */
package midelix.android.com.midelix.sec2th;

/**
 * 作息操作类型
 */
public enum OperateTypeEnum {

        UNKNOWN(-1, ""),
        GET_UP(1, "起床"),
        SLEEP(2, "睡眠"),
        MILK(3, "喂奶"),
        NIGHT(4, "入夜"),
        SLEEP_Y(5, "睡眠仪式"),
        FOOD(6, "辅食"),
        ;

    public int type;
    public String desc;

    OperateTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public static OperateTypeEnum getType(int type) {
        OperateTypeEnum[] values = OperateTypeEnum.values();
        for (OperateTypeEnum t : values) {
            if (type == t.type) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
