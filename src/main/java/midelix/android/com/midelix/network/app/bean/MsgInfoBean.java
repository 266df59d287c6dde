/*
 * Carries one message's type code, creation time and text as a Serializable bean. Each field has a
 * getter and setter and there is no other logic.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * One message of the list: types 2..7 choose its title, createTime is epoch seconds.
 */
public class MsgInfoBean implements Serializable {

    private int types;
    /**
     * Held in seconds, so multiply by 1000 before passing it to millisecond-based time code.
     */
    private long createTime;
    private String content;

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
