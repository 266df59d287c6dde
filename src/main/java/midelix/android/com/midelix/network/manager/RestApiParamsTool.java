/*
 * Builds a fresh parameter map for each REST call, holding plain objects or OkHttp request bodies,
 * and can seed it with a "transId" entry. Overloads that take no type use "_android" as the
 * suffix. The transaction id is a random UUID string followed by that suffix.
 */
package midelix.android.com.midelix.network.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RestApiParamsTool {
    public static Map<String, Object> getParamsMap() {
        return getParamsMap("_android", false);
    }

    public static Map<String, Object> getParamsMap(boolean addTransId) {
        return getParamsMap("_android", addTransId);
    }

    /**
     * Returns a new mutable HashMap on every call, so one request's fields never leak into
     * another's. When addTransId is false the map is empty.
     */
    public static Map<String, Object> getParamsMap(String type, boolean addTransId) {
        Map<String, Object> params = new HashMap<>();
        if (addTransId) {
            params.put("transId", UUID.randomUUID() + type);
        }
        return params;
    }

    public static Map<String, RequestBody> getRequestBodyParamsMap() {
        return getRequestBodyParamsMap("_android", false);
    }

    public static Map<String, RequestBody> getRequestBodyParamsMap(boolean addTransId) {
        return getRequestBodyParamsMap("_android", addTransId);
    }

    public static Map<String, RequestBody> getRequestBodyParamsMap(String type, boolean addTransId) {
        Map<String, RequestBody> params = new HashMap<>();
        if (addTransId) {
            // Holds the same kind of id as getParamsMap, but wrapped as a text/plain RequestBody.
            params.put("transId", RequestBody.create(MediaType.parse("text/plain"), UUID.randomUUID() + type));
        }
        return params;
    }
}
