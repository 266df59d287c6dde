/*
 * Holds the parsed answer of the banner request: a status, a message and the list of banner
 * images. Each image has its own id, the id of the article it opens, a title, a content text and a
 * file path. Every field has a plain getter and setter and is stored unchanged, with no checks.
 */
package midelix.android.com.midelix.Bean;

import java.util.List;

/**
 * Answer of counselimgList: the banner images, each pointing at a knowledge article.
 */
public class BannerBean {

    private int status;
    private String msg;
    /**
     * Stays null when nothing sets it, so a caller looping over getImgList checks for null first.
     */
    private List<ImgListBean> imgList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * One banner image; knowledgeId is the article it opens.
     */
    public static class ImgListBean {

        /**
         * Numbers the banner itself; knowledgeId is a separate number naming the article.
         */
        private int id;
        private int knowledgeId;
        private String title;
        private String content;
        private String filepath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(int knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }
}
