package midelix.android.com.midelix.Bean;

/**
 * A pushed page to open: its title and URL.
 */
public class PushUpdateBean {

    /**
     * This is the same pair that ProtocolActivity reads from its "title" and "url" extras.
     */
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
