package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * The first and last record time of a baby, epoch seconds; endTime 0 means up to now.
 */
public class StatisticsStartEndTimeBean implements Serializable {

    private long startTime;
    /**
     * 0 stands for up to now; substitute the current time before using it as a range end.
     */
    private long endTime;

    /**
     * No-arg constructor for fastjson.
     */
    public StatisticsStartEndTimeBean() {
    }

    public StatisticsStartEndTimeBean(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
