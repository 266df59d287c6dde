/*
 * Groups operate records under one time string. With no @JSONField here, fastjson matches JSON
 * keys to the setter names, so renaming setTime or setTimeTableRecordList changes which keys are
 * read.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;
import java.util.List;

public class StatisticsListInfoBean implements Serializable {
    private String time;

    private List<OperateRecordInfoBean> timeTableRecordList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<OperateRecordInfoBean> getTimeTableRecordList() {
        return timeTableRecordList;
    }

    public void setTimeTableRecordList(List<OperateRecordInfoBean> timeTableRecordList) {
        this.timeTableRecordList = timeTableRecordList;
    }
}
