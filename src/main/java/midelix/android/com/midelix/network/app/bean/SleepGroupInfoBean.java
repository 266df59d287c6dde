package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * A sleep group; name is the bedtime label shown to the user.
 */
public class SleepGroupInfoBean implements Serializable {

    private String id;
    /**
     * Shown to the user as is; id, not this label, identifies the group.
     */
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
