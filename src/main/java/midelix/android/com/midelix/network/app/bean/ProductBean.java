package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * A membership product: days of membership for money (yuan, a String as the views show it).
 */
public class ProductBean implements Serializable {

    private int id;
    /**
     * Length of membership this product buys, in days.
     */
    private int days;
    /**
     * Yuan as text, shown as received; parse it only where arithmetic is needed.
     */
    private String money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
