/*
 * Holds two string choices, a counsel type and a counsel way, read and written only through plain
 * getters and setters.
 */
package midelix.android.com.midelix.Bean;

public class ChosedBean {
    private String counselType;
    private String counselWay;

    public String getCounselType() {
        return counselType;
    }

    public void setCounselType(String counselType) {
        this.counselType = counselType;
    }

    public String getCounselWay() {
        return counselWay;
    }

    public void setCounselWay(String counselWay) {
        this.counselWay = counselWay;
    }
}
