/*
 * Holds the sleep statistics response: day and night values with their sums at the top, and a list
 * of per-time rows each giving a night value and a total value. All durations are longs, mapped by
 * fastjson through the @JSONField keys, and nothing here converts or adds them up.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class StatisticsSleepAvgInfoBean implements Serializable {
    /**
     * dayTimeSum : 0
     * daytime : 0
     * nightTime : 0
     * nightTimeSum : 0
     * respTimeTableRecordSleepList : [{"nightSecond":0,"second":0,"time":"string"}]
     */

    @JSONField(name = "dayTimeSum")
    private long dayTimeSum;
    /**
     * The JSON key is daytime in lower case while its sum is dayTimeSum; the annotation must keep
     * that exact spelling or this field stays 0.
     */
    @JSONField(name = "daytime")
    private long daytime;
    @JSONField(name = "nightTime")
    private long nightTime;
    @JSONField(name = "nightTimeSum")
    private long nightTimeSum;
    /**
     * The element type is the nested RecordSleepInfoBean, so fastjson builds one per array entry;
     * the field is null if the key is missing.
     */
    @JSONField(name = "respTimeTableRecordSleepList")
    private List<RecordSleepInfoBean> respTimeTableRecordSleepList;

    public long getDayTimeSum() {
        return dayTimeSum;
    }

    public void setDayTimeSum(long dayTimeSum) {
        this.dayTimeSum = dayTimeSum;
    }

    public long getDaytime() {
        return daytime;
    }

    public void setDaytime(long daytime) {
        this.daytime = daytime;
    }

    public long getNightTime() {
        return nightTime;
    }

    public void setNightTime(long nightTime) {
        this.nightTime = nightTime;
    }

    public long getNightTimeSum() {
        return nightTimeSum;
    }

    public void setNightTimeSum(long nightTimeSum) {
        this.nightTimeSum = nightTimeSum;
    }

    public List<RecordSleepInfoBean> getRespTimeTableRecordSleepList() {
        return respTimeTableRecordSleepList;
    }

    public void setRespTimeTableRecordSleepList(List<RecordSleepInfoBean> respTimeTableRecordSleepList) {
        this.respTimeTableRecordSleepList = respTimeTableRecordSleepList;
    }

    /**
     * One per-time row; second and nightSecond arrive as separate keys, and this class never
     * derives one from the other.
     */
    public static class RecordSleepInfoBean implements Serializable {
        /**
         * nightSecond : 0
         * second : 0
         * time : string
         */

        @JSONField(name = "nightSecond")
        private long nightSecond;
        @JSONField(name = "second")
        private long second;
        @JSONField(name = "time")
        private String time;

        public long getNightSecond() {
            return nightSecond;
        }

        public void setNightSecond(long nightSecond) {
            this.nightSecond = nightSecond;
        }

        public long getSecond() {
            return second;
        }

        public void setSecond(long second) {
            this.second = second;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
