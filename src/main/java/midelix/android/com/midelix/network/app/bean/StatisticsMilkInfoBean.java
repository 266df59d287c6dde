/*
 * Carries the milk-feeding statistics response: bottle, breastfeed and feed counts and a second
 * value at the top, plus a list of per-time rows with sums, intervals, milliliters and seconds.
 * fastjson fills every field through the @JSONField keys, and callers read the list row by row
 * through the nested DTO's getters. Nothing is computed here; values keep whatever units the
 * server sent.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The three top-level counts are float while the matching per-row counts are int, so only the top
 * level can hold a fractional value such as 2.5, and code that adds row counts into a total must
 * convert from int.
 */
public class StatisticsMilkInfoBean implements Serializable {
    /**
     * bottleCount : 0
     * breastfeedHerCount : 0
     * feedCount : 0
     * respBabyTotalNursesList : [{"bottleCountSum":0,"bottleIntervalSum":0,"bottleSecondCount":0,"breastfeedHerCount":0,"feedCount":0,"goodwillIntervalSum":0,"milliliter":0,"second":0,"secondSum":0,"time":"string"}]
     * second : 0
     */

    @JSONField(name = "bottleCount")
    private float bottleCount;
    @JSONField(name = "breastfeedHerCount")
    private float breastfeedHerCount;
    @JSONField(name = "feedCount")
    private float feedCount;
    @JSONField(name = "respBabyTotalNursesList")
    private List<RespBabyTotalNursesListDTO> respBabyTotalNursesList;
    @JSONField(name = "second")
    private long second;

    public float getBottleCount() {
        return bottleCount;
    }

    public void setBottleCount(float bottleCount) {
        this.bottleCount = bottleCount;
    }

    public float getBreastfeedHerCount() {
        return breastfeedHerCount;
    }

    public void setBreastfeedHerCount(float breastfeedHerCount) {
        this.breastfeedHerCount = breastfeedHerCount;
    }

    public float getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(float feedCount) {
        this.feedCount = feedCount;
    }

    /**
     * Null when the key is absent from the response; an empty JSON array gives an empty list
     * instead.
     */
    public List<RespBabyTotalNursesListDTO> getRespBabyTotalNursesList() {
        return respBabyTotalNursesList;
    }

    public void setRespBabyTotalNursesList(List<RespBabyTotalNursesListDTO> respBabyTotalNursesList) {
        this.respBabyTotalNursesList = respBabyTotalNursesList;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    /**
     * One row of respBabyTotalNursesList, keyed by its time string; absent numeric keys leave
     * their fields at 0, so a 0 cannot be told apart from a missing value.
     */
    public static class RespBabyTotalNursesListDTO implements Serializable {
        /**
         * bottleCountSum : 0
         * bottleIntervalSum : 0
         * bottleSecondCount : 0
         * breastfeedHerCount : 0
         * feedCount : 0
         * goodwillIntervalSum : 0
         * milliliter : 0
         * second : 0
         * secondSum : 0
         * time : string
         */

        @JSONField(name = "bottleCountSum")
        private int bottleCountSum;
        @JSONField(name = "bottleIntervalSum")
        private int bottleIntervalSum;
        @JSONField(name = "bottleSecondCount")
        private int bottleSecondCount;
        @JSONField(name = "breastfeedHerCount")
        private int breastfeedHerCount;
        @JSONField(name = "feedCount")
        private int feedCount;
        @JSONField(name = "goodwillIntervalSum")
        private int goodwillIntervalSum;
        @JSONField(name = "milliliter")
        private int milliliter;
        @JSONField(name = "second")
        private long second;
        /**
         * secondSum is an int while second just above is a long, so this sum is bounded by the int
         * range even though the single value is not.
         */
        @JSONField(name = "secondSum")
        private int secondSum;
        /**
         * The time label is kept as the raw JSON string; no date parsing happens here.
         */
        @JSONField(name = "time")
        private String time;

        public int getBottleCountSum() {
            return bottleCountSum;
        }

        public void setBottleCountSum(int bottleCountSum) {
            this.bottleCountSum = bottleCountSum;
        }

        public int getBottleIntervalSum() {
            return bottleIntervalSum;
        }

        public void setBottleIntervalSum(int bottleIntervalSum) {
            this.bottleIntervalSum = bottleIntervalSum;
        }

        public int getBottleSecondCount() {
            return bottleSecondCount;
        }

        public void setBottleSecondCount(int bottleSecondCount) {
            this.bottleSecondCount = bottleSecondCount;
        }

        public int getBreastfeedHerCount() {
            return breastfeedHerCount;
        }

        public void setBreastfeedHerCount(int breastfeedHerCount) {
            this.breastfeedHerCount = breastfeedHerCount;
        }

        public int getFeedCount() {
            return feedCount;
        }

        public void setFeedCount(int feedCount) {
            this.feedCount = feedCount;
        }

        public int getGoodwillIntervalSum() {
            return goodwillIntervalSum;
        }

        public void setGoodwillIntervalSum(int goodwillIntervalSum) {
            this.goodwillIntervalSum = goodwillIntervalSum;
        }

        public int getMilliliter() {
            return milliliter;
        }

        public void setMilliliter(int milliliter) {
            this.milliliter = milliliter;
        }

        public long getSecond() {
            return second;
        }

        public void setSecond(long second) {
            this.second = second;
        }

        public int getSecondSum() {
            return secondSum;
        }

        public void setSecondSum(int secondSum) {
            this.secondSum = secondSum;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
