/*
 * Holds one article as four plain fields with a getter and setter each. CollectionListDataBean
 * inherits them, so a field added here also appears on collected articles.
 */
package midelix.android.com.midelix.Bean;

/**
 * One knowledge article; imgId is the id of its picture on the server.
 */
public class KnowDataBean {

    private int id;
    private String title;
    private String describe;
    /**
     * Kept as a String while id is an int, so no numeric parsing happens on it.
     */
    private String imgId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
