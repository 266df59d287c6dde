/*
 * Carries one status record with a left-side and a right-side start and end time, decoded by
 * fastjson; each @JSONField name fixes the JSON key for its field. The four times are separate
 * longs, and no method relates them, so nothing checks that a start comes before its end. Unset
 * times read 0.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FeedMilkStatusInfoBean implements Serializable {

    /**
     * babyId is a String here, while HomeStatusInfoBean and CounselorTopicListBean keep babyId as
     * an int, so comparing ids across these beans needs a conversion.
     */
    @JSONField(name = "babyId")
    private String babyId;
    @JSONField(name = "createTime")
    private long createTime;
    /**
     * Each side's end time is independent of its start time; any duration has to be computed by
     * the caller, for example 61000 - 1000 = 60000 in whatever unit the server sends.
     */
    @JSONField(name = "milkLeftEndTime")
    private long milkLeftEndTime;
    @JSONField(name = "milkLeftStartTime")
    private long milkLeftStartTime;
    @JSONField(name = "milkRightEndTime")
    private long milkRightEndTime;
    @JSONField(name = "milkRightStartTime")
    private long milkRightStartTime;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getMilkLeftEndTime() {
        return milkLeftEndTime;
    }

    public void setMilkLeftEndTime(long milkLeftEndTime) {
        this.milkLeftEndTime = milkLeftEndTime;
    }

    public long getMilkLeftStartTime() {
        return milkLeftStartTime;
    }

    public void setMilkLeftStartTime(long milkLeftStartTime) {
        this.milkLeftStartTime = milkLeftStartTime;
    }

    public long getMilkRightEndTime() {
        return milkRightEndTime;
    }

    public void setMilkRightEndTime(long milkRightEndTime) {
        this.milkRightEndTime = milkRightEndTime;
    }

    public long getMilkRightStartTime() {
        return milkRightStartTime;
    }

    public void setMilkRightStartTime(long milkRightStartTime) {
        this.milkRightStartTime = milkRightStartTime;
    }
}
