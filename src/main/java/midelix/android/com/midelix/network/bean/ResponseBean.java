package midelix.android.com.midelix.network.bean;

/**
 * The same {status, msg, data} envelope under the name RestCallBack reads it by.
 */
public class ResponseBean<T> extends BaseResponse<T> {
}
