/*
 * Server status codes with helpers. isTokenUnavailable groups the two token failures, and
 * ErrorCode maps a numeric code to a description by scanning its constants.
 */
package midelix.android.com.midelix.network.api;

/**
 * 服务器相应状态码定义
 */
public class BaseHttpCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 1;

    /**
     *无权限访问接口数据
     */
    public static final int NO_PERMISSION = 102;

    /**
     *库存不足
     */
    public static final int INVENTORY_SHORTAGE = 13020;

    /**
     * 用户TOKEN为空
     */
    public static final int TOKEN_EMPTY = 115;

    /**
     * 用户TOKEN失效
     */
    public static final int TOKEN_INVALID = 116;

    /**
     * True only for 115 or 116.
     */
    public static boolean isTokenUnavailable(int errCode) {
        return errCode == TOKEN_INVALID || errCode == TOKEN_EMPTY;
    }

    public enum ErrorCode {
        ERROR_UNKNOWN(-9999, "未知"),
        ERROR_102(BaseHttpCode.NO_PERMISSION, "无权限访问接口数据"),
        ERROR_116(BaseHttpCode.TOKEN_INVALID, "用户TOKEN失效"),
        ERROR_12008(12008, "验证码错误"),
        ;

        public int errorCode;
        public String errorDesc;

        ErrorCode(int errcode, String errdesc) {
            errorCode = errcode;
            errorDesc = errdesc;
        }

        /**
         * Linear search over the constants; an unmatched code yields ERROR_UNKNOWN. For example,
         * 115 is unmatched because TOKEN_EMPTY has no constant of its own.
         */
        public static ErrorCode getErrorCode(int errCode) {
            ErrorCode[] errorCodes = ErrorCode.values();
            for (ErrorCode ec : errorCodes) {
                if (ec.errorCode == errCode) {
                    return ec;
                }
            }

            return ERROR_UNKNOWN;
        }

        /**
         * Never returns null, since the lookup falls back to ERROR_UNKNOWN.
         */
        public static String getErrorMsg(int errCode) {
            return getErrorCode(errCode).errorDesc;
        }
    }
}
