package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * One feedback entry. type is 1 体验问题 .. 6 其他; createTime is epoch seconds; url holds the image
 * URLs joined by "," ("" for none); replyContent is the answer, empty until there is one.
 */
public class FeedbackAndOpinionsBean implements Serializable {

    private int type;
    private String content;
    /**
     * Seconds, not milliseconds: multiply by 1000 before millisecond-based formatting.
     */
    private long createTime;
    /**
     * Check for empty before splitting: "".split(",") yields one empty element, not an empty
     * array.
     */
    private String url;
    private String replyContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
