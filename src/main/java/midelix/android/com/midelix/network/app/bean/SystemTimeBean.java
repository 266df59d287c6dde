/*
 * Holds the server clock as one long with a getter and setter. Multiply by 1000 to get
 * milliseconds.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * The server's clock, epoch seconds.
 */
public class SystemTimeBean implements Serializable {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
