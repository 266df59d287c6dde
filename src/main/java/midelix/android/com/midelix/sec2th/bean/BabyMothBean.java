package midelix.android.com.midelix.sec2th.bean;

/**
 * A range of baby ages in months, from startMonth to endMonth.
 */
public class BabyMothBean {

    private int startMonth;
    private int endMonth;

    /**
     * Values are stored as given; nothing here checks that startMonth is at most endMonth.
     */
    public BabyMothBean(int startMonth, int endMonth) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }
}
