/*
 * Holds one day's record list plus four totals as plain fields. The totals are separate fields
 * filled from the answer, and nothing here computes them from the list.
 */
package midelix.android.com.midelix.Bean;

import java.util.List;

/**
 * Answer of operateHistoryList: the day's records, sleep and night sleep in minutes, and the
 * counts.
 */
public class RecordBean {

    /**
     * Null until filled, so check it before iterating.
     */
    private List<RecordDataBean> data;
    /**
     * Minutes as an int; for example 90 splits into 90 / 60 = 1 hour and 90 % 60 = 30 minutes.
     */
    private int sleepTime;
    private int sleepCount;
    private int nigthSleepTime;
    private int milkCount;

    public List<RecordDataBean> getData() {
        return data;
    }

    public void setData(List<RecordDataBean> data) {
        this.data = data;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    public void setSleepCount(int sleepCount) {
        this.sleepCount = sleepCount;
    }

    public int getNigthSleepTime() {
        return nigthSleepTime;
    }

    public void setNigthSleepTime(int nigthSleepTime) {
        this.nigthSleepTime = nigthSleepTime;
    }

    public int getMilkCount() {
        return milkCount;
    }

    public void setMilkCount(int milkCount) {
        this.milkCount = milkCount;
    }
}
