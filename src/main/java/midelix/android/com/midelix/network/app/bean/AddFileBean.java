package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * An uploaded file: filepath is relative; callers put IMAGE_BASE_OSS_URL before it.
 */
public class AddFileBean implements Serializable {

    /**
     * Relative path; the full address is IMAGE_BASE_OSS_URL followed by this value.
     */
    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
