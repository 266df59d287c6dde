package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in of the app's backend: one answer. JSON answers are HTTP 200 with
 * {@code {status, msg, ...}}: the app's old stack reads the fields at top level ({@link #with}),
 * the new one reads {@code data} ({@link #data}). Status 1 is success.
 */
public final class Reply {

    final int code;
    final String contentType;
    final JSONObject body;
    final byte[] bytes;

    private Reply(int code, String contentType, JSONObject body, byte[] bytes) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
        this.bytes = bytes;
    }

    public static Reply status(int status, String msg) {
        JSONObject j = new JSONObject(true);
        j.put("status", status);
        j.put("msg", msg);
        return new Reply(200, "application/json;charset=UTF-8", j, null);
    }

    public static Reply ok(String msg) {
        return status(1, msg);
    }

    /** Success with {@code data}; a null list becomes [] (callers add it to their lists). */
    public static Reply data(Object data) {
        return ok("成功").with("data", data == null ? new JSONArray() : data);
    }

    /** Adds a field at top level. */
    public Reply with(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /** A page for the app's WebView screens. */
    public static Reply html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><div>"
                + text.replace("\n", "<br/>") + "</div></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", null, page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply file(String contentType, byte[] bytes) {
        return new Reply(200, contentType, null, bytes);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", null, "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** What is sent: the JSON body, or the page or file bytes. */
    byte[] bytes() {
        return body != null ? body.toJSONString().getBytes(StandardCharsets.UTF_8) : bytes;
    }

    @Override
    public String toString() {
        return body != null ? code + " " + body.toJSONString() : code + " " + contentType + ", " + bytes.length + " bytes";
    }
}
