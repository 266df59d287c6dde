package midelix.android.com.midelix.Bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

import java.util.List;

/**
 * Answer of knowledgeCollectList: {status, msg, data} with the user's collected articles.
 */
public class CollectionList extends BaseResponse<List<CollectionListDataBean>> {
}
