package midelix.android.com.midelix.Bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

import java.util.List;

/**
 * Answer of msgList (stack A): {status, msg, data} with one page of messages.
 */
public class SystemMsg extends BaseResponse<List<DataBean>> {
}
