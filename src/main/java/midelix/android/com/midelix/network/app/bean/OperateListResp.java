package midelix.android.com.midelix.network.app.bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

import java.util.List;

/**
 * Answer of operateList: the envelope with the day's records in data and the home status in
 * datas, both at the top level.
 */
public class OperateListResp extends BaseResponse<List<OperateRecordInfoBean>> {

    /**
     * Named datas to match the top-level key beside data; a rename stops fastjson filling it.
     */
    private OperateStatusInfoBean datas;

    public OperateStatusInfoBean getDatas() {
        return datas;
    }

    public void setDatas(OperateStatusInfoBean datas) {
        this.datas = datas;
    }
}
