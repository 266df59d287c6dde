package midelix.android.com.midelix.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

/**
 * JSON helpers over fastjson. A null or empty text parses to null; malformed text throws, as
 * fastjson does.
 */
public final class JsonTool {

    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private JsonTool() {
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * Use this for generic targets such as BaseResponse<List<X>>; a Class argument cannot carry
     * type arguments.
     */
    public static <T> T parseObject(String text, TypeReference<T> type) {
        return JSON.parseObject(text, type);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
