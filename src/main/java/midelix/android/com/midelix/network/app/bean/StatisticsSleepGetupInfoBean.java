/*
 * Holds the sleep-time selection response: two time strings at the top and two lists, one for day
 * entries and one for night entries, that share one row type. fastjson fills them through the
 * @JSONField keys; each list is read on its own and either may be null when its key is absent.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * atNightfall and getUp are kept as raw strings, unlike the numeric sleepTime in each row, so any
 * time arithmetic needs parsing by the caller.
 */
public class StatisticsSleepGetupInfoBean implements Serializable {
    @JSONField(name = "atNightfall")
    private String atNightfall;
    @JSONField(name = "getUp")
    private String getUp;
    @JSONField(name = "respSelectSleepTimeDaysList")
    private List<SleepTimeDTO> respSelectSleepTimeDaysList;
    @JSONField(name = "respSelectSleepTimeNightList")
    private List<SleepTimeDTO> respSelectSleepTimeNightList;

    public String getAtNightfall() {
        return atNightfall;
    }

    public void setAtNightfall(String atNightfall) {
        this.atNightfall = atNightfall;
    }

    public String getGetUp() {
        return getUp;
    }

    public void setGetUp(String getUp) {
        this.getUp = getUp;
    }

    public List<SleepTimeDTO> getRespSelectSleepTimeDaysList() {
        return respSelectSleepTimeDaysList;
    }

    public void setRespSelectSleepTimeDaysList(List<SleepTimeDTO> respSelectSleepTimeDaysList) {
        this.respSelectSleepTimeDaysList = respSelectSleepTimeDaysList;
    }

    public List<SleepTimeDTO> getRespSelectSleepTimeNightList() {
        return respSelectSleepTimeNightList;
    }

    public void setRespSelectSleepTimeNightList(List<SleepTimeDTO> respSelectSleepTimeNightList) {
        this.respSelectSleepTimeNightList = respSelectSleepTimeNightList;
    }

    /**
     * Shared by both lists, so a change here alters day and night rows alike.
     */
    public static class SleepTimeDTO implements Serializable {
        /**
         * sleepTime : 0
         * time : string
         */

        @JSONField(name = "sleepTime")
        private long sleepTime;
        @JSONField(name = "time")
        private String time;

        public long getSleepTime() {
            return sleepTime;
        }

        public void setSleepTime(long sleepTime) {
            this.sleepTime = sleepTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
