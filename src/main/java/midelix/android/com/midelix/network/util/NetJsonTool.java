package midelix.android.com.midelix.network.util;

import com.alibaba.fastjson.TypeReference;

import midelix.android.com.midelix.common.util.JsonTool;

/**
 * JSON helpers of the network module; they hand on to the app's JsonTool (fastjson).
 */
public class NetJsonTool {

    /**
     * Static helpers only; never instantiated.
     */
    private NetJsonTool() {
    }

    public static String toJSONString(Object object) {
        return JsonTool.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JsonTool.parseObject(text, clazz);
    }

    /**
     * For generic targets such as BaseResponse<List<X>>; the Class overload drops type arguments.
     */
    public static <T> T parseObject(String text, TypeReference<T> type) {
        return JsonTool.parseObject(text, type);
    }
}
