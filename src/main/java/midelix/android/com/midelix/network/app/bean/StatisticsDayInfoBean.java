/*
 * Holds one day's totals as fastjson fields, plus a list of that day's record entries. Counts are
 * int and the nurse and sleepTime values are long. The list is whatever fastjson builds for each
 * element of its JSON array.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class StatisticsDayInfoBean implements Serializable {

    @JSONField(name = "bottle")
    private int bottle;
    @JSONField(name = "dietaryCount")
    private int dietaryCount;
    @JSONField(name = "numberOfNursing")
    private int numberOfNursing;
    /**
     * nurse is a long, while the count numberOfNursing is an int.
     */
    @JSONField(name = "nurse")
    private long nurse;
    @JSONField(name = "sleepTime")
    private long sleepTime;
    @JSONField(name = "timeTableRecordList")    //查询当天所有记录信息
    private List<OperateRecordInfoBean> timeTableRecordList;

    public int getBottle() {
        return bottle;
    }

    public void setBottle(int bottle) {
        this.bottle = bottle;
    }

    public int getDietaryCount() {
        return dietaryCount;
    }

    public void setDietaryCount(int dietaryCount) {
        this.dietaryCount = dietaryCount;
    }

    public int getNumberOfNursing() {
        return numberOfNursing;
    }

    public void setNumberOfNursing(int numberOfNursing) {
        this.numberOfNursing = numberOfNursing;
    }

    public long getNurse() {
        return nurse;
    }

    public void setNurse(long nurse) {
        this.nurse = nurse;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * This returns the stored list itself, and it is null when the key was absent.
     */
    public List<OperateRecordInfoBean> getTimeTableRecordList() {
        return timeTableRecordList;
    }

    public void setTimeTableRecordList(List<OperateRecordInfoBean> timeTableRecordList) {
        this.timeTableRecordList = timeTableRecordList;
    }
}
