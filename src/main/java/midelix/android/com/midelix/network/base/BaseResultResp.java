package midelix.android.com.midelix.network.base;

import midelix.android.com.midelix.network.bean.BaseResponse;

/**
 * The {status, msg, data} envelope as ApiNetWork reads it, with data left as parsed JSON.
 */
public class BaseResultResp extends BaseResponse<Object> {
}
