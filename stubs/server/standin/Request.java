package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the app's backend: one request as the app sends it, parsed. Query
 * string, urlencoded form, multipart/form-data (text parts and files) and a JSON object body
 * all land in {@link #params}; files in {@link #files}; the JSON body also stays in {@link #json}.
 */
public final class Request {

    public final String method;
    /** The decoded path, e.g. "/openapp/user/msgCenter". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public JSONObject json;

    private final HttpExchange exchange;
    private final Store store;

    Request(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = contentType();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                json = JSON.parseObject(text);
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    Object v = e.getValue();
                    if (v != null) {
                        params.put(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
                    }
                }
            }
        }
    }

    /** The value sent under the name, trimmed; "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int intParam(String name, int def) {
        return (int) longParam(name, def);
    }

    /** The page currentPage (from 1) of maxResults rows (10 unless given). */
    public <T> List<T> page(List<T> rows) {
        int size = Math.max(1, intParam("maxResults", 10));
        int from = (Math.max(1, intParam("currentPage", 1)) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    public String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The session token from the "token" header (the app sends it there on every stack). */
    public String token() {
        return header("token");
    }

    /** The logged-in user of this request, or null for a missing or unknown token. */
    public Store.User user() {
        return store.userByToken(token());
    }

    /** This server's own address as the app reached it, for absolute URLs in answers. */
    public String baseUrl() {
        String host = header("Host");
        return "http://" + (host.isEmpty() ? "127.0.0.1:" + exchange.getLocalAddress().getPort() : host);
    }

    /** The multipart or form type when one of the Content-Type headers names it, else the first. */
    private String contentType() {
        List<String> types = exchange.getRequestHeaders().get("Content-Type");
        if (types == null || types.isEmpty()) {
            return "";
        }
        for (String t : types) {
            String lower = t.toLowerCase();
            if (lower.startsWith("multipart/") || lower.startsWith("application/x-www-form-urlencoded")) {
                return t;
            }
        }
        return types.get(0).toLowerCase();
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits the body at the boundary; ISO-8859-1 keeps one char per byte, so indices are byte offsets. */
    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                addPart(part.substring(0, headerEnd), part.substring(headerEnd + 4));
            }
            at = next + 2;
        }
    }

    private void addPart(String headers, String content) {
        String name = null;
        String fileName = null;
        String partType = "";
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                partType = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
        if (fileName != null) {
            files.put(name, new Upload(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), partType, bytes));
        } else {
            params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
