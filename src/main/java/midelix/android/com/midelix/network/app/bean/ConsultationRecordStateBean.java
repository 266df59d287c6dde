/*
 * Holds four int values, whose getters return int and whose setters take Integer, plus a toString
 * of all four. The class implements Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * 咨询记录状态
 */

public class ConsultationRecordStateBean implements Serializable {
    private int button2;
    private int button1;
    private int workCount;
    private int answerGrouping;


    public int getButton2() {
        return button2;
    }

    /**
     * Each setter takes an Integer and unboxes it into an int field, so passing null throws
     * NullPointerException instead of storing an empty value; for example, setButton2(null) fails
     * before any assignment happens.
     */
    public void setButton2(Integer button2) {
        this.button2 = button2;
    }

    public int getButton1() {
        return button1;
    }

    public void setButton1(Integer button1) {

        this.button1 = button1;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(Integer workCount) {
        this.workCount = workCount;
    }

    public int getAnswerGrouping() {
        return answerGrouping;
    }

    public void setAnswerGrouping(Integer answerGrouping) {
        this.answerGrouping = answerGrouping;
    }

    @Override
    public String toString() {
        // A fresh instance prints button2=0, button1=0, workCount=0, answerGrouping=0.
        return "ConsultationRecordStateBean{" +
                "button2=" + button2 +
                ", button1=" + button1 +
                ", workCount=" + workCount +
                ", answerGrouping=" + answerGrouping +
                '}';
    }
}
