package midelix.android.com.midelix.Bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

import java.util.List;

/**
 * Answer of knowledgeList: {status, msg, data} with one page of articles.
 */
public class KnowBean extends BaseResponse<List<KnowDataBean>> {
}
