/*
 * Holds one message as plain fields, each with a getter and setter. status and createTime are kept
 * raw, so readers convert them where they are shown.
 */
package midelix.android.com.midelix.Bean;

/**
 * One message of msgList: status 0 is unread; createTime is epoch seconds; knowledgeId is the
 * article a knowledge message opens.
 */
public class DataBean {

    private int id;
    private String knowledgeTitle;
    private String content;
    /**
     * Kept in seconds as a long, so multiply by 1000 for millisecond APIs such as java.util.Date;
     * for example 1,600,000,000 s becomes 1,600,000,000,000 ms.
     */
    private long createTime;
    /**
     * An int field defaults to 0, so a message whose answer omits status reads as unread.
     */
    private int status;
    private int knowledgeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
