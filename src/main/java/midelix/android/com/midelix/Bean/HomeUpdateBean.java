/*
 * Carries a single message string held in the package-private field Msg.
 */
package midelix.android.com.midelix.Bean;

public class HomeUpdateBean {
    String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
