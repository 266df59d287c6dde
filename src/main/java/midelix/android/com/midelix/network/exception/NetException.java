/*
 * Defines the network exception with an optional numeric code, a table of fixed network-error
 * states with negative codes, and filters that turn server error text into user-facing messages.
 */
package midelix.android.com.midelix.network.exception;

import android.text.TextUtils;

public class NetException extends Exception {

    /**
     * Stays 0 unless the code-and-message constructor is used.
     */
    private int code;

    public NetException(String msg) {
        super(msg);
    }

    public NetException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public NetException(Throwable throwable) {
        super(throwable);
    }

    public NetException(int code, String msg) {
        this(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public enum NetState {
        /**
         * Codes run from -100 to -106, one per state, while several states share the same message.
         */
        ERRO_UNKNOWNHOSTEXCEPTION(-100, "当前无网络，请检查网络连接"),
        ERRO_SOCKETTIMEOUTEXCEPTION(-101, "网络有点慢哦~"),
        ERRO_CONNECTEXCEPTION(-102, "网络有点慢哦~"),
        ERRO_HTTPEXCEPTION(-103, "网络有点慢哦~"),
        ERRO_TIME_OUT(-104, "连接到服务器超时~"),
        ERRO_CONNECTION_SHUTDOWN(-105, "网络有点慢哦~"),
        ERRO_NOT_DATA(-106, "数据跑丢了~");
        private int code;
        private String msg;

        NetState(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }


    /**
     *
     *  后台返回的错误信息，进行处理过滤再显示给用户
     */
    public static String filterErrorMsg(Throwable throwable, String defaultMsg) {
        if (null == throwable) {
            return defaultMsg;
        } else {
            String msg = throwable.getMessage();
            if (TextUtils.isEmpty(msg)) {
                return defaultMsg;
            } else {
                // Only a 405 gets its own text; messages with the system or duplicate-operation
                // keywords map to an empty string, and all others fall back to defaultMsg, so the
                // server's own text is never returned here.
                if (msg.contains("HTTP 405")) {
                    return "很抱歉，由于您的请求可能存在安全隐患，您的请求被阻断。";
                } else if (msg.contains("系统错误") || msg.contains("系统异常") || msg.contains("服务异常")) {
                    return "";
                } else if (msg.contains("重复操作")) {
                    return "";
                } else {
                    return defaultMsg;
                }
            }
        }
    }


    public static String filterErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        // Unlike the overload above, this one also maps 403 and returns any other message
        // unchanged; for example "HTTP 403 Forbidden" becomes the fixed 403 text, and null or
        // empty gives "".
        if (msg.contains("HTTP 405")) {
            return "很抱歉，由于您的请求可能存在安全隐患，您的请求被阻断。";
        } else if (msg.contains("HTTP 403")) {
            return "网络错误[403]";
        } else if (msg.contains("系统错误") || msg.contains("系统异常") || msg.contains("服务异常")) {
            return "";
        } else if (msg.contains("重复操作")) {
            return "";
        } else {
            return msg;
        }
    }

}
