/*
 * Wraps a counselor record together with a message and an int status. The nested static class
 * holds the counselor's comment count, intro and two price values, each as a String.
 */
package midelix.android.com.midelix.Bean;

public class CounselorInforBean {

    private CounselorBean counselor;
    private String msg;
    /**
     * status is the only primitive field here, so it reads 0 rather than null until setStatus
     * runs.
     */
    private int status;

    public CounselorBean getCounselor() {
        return counselor;
    }

    public void setCounselor(CounselorBean counselor) {
        this.counselor = counselor;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, so it can be created without an enclosing CounselorInforBean instance.
     */
    public static class CounselorBean {

        /**
         * The count and both prices are Strings, so numeric use needs parsing; Integer.parseInt
         * throws NumberFormatException on null or on text such as "12.5".
         */
        private String commentNum;
        private String intro;
        private String priceLow;
        private String priceTall;

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPriceLow() {
            return priceLow;
        }

        public void setPriceLow(String priceLow) {
            this.priceLow = priceLow;
        }

        public String getPriceTall() {
            return priceTall;
        }

        public void setPriceTall(String priceTall) {
            this.priceTall = priceTall;
        }
    }
}
