package midelix.android.com.midelix.Bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

/**
 * Answer of checkversion: status 2 means a newer version is offered in data.
 */
public class VersionBean extends BaseResponse<VersionBean.VersionDetailBean> {

    /**
     * The offered version: isForce 1 forced, 2 optional; downloadurl may be relative to the
     * server.
     */
    public static class VersionDetailBean {

        /**
         * The version is kept as a String. Compare it part by part, because as plain text "1.10"
         * sorts before "1.9".
         */
        private String version;
        /**
         * 1 forces the update and 2 makes it optional. An int left at Java's default of 0 matches
         * neither.
         */
        private int isForce;
        /**
         * A relative value has to be joined to the server base URL before it can be downloaded.
         */
        private String downloadurl;
        private String content;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getIsForce() {
            return isForce;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
