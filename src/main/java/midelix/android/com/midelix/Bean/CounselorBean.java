/*
 * Maps the counselorpage answer. The inherited status and message wrap a DataBeanX, whose list
 * holds one counselor per entry. Each counselor has an id, a name, a list picture and a chosen
 * flag, all held as plain fields with a getter and setter each.
 */
package midelix.android.com.midelix.Bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

import java.util.List;

/**
 * Answer of counselorpage: data.data is one page of counselors.
 */
public class CounselorBean extends BaseResponse<CounselorBean.DataBeanX> {

    /**
     * The page of counselors.
     */
    public static class DataBeanX {

        /**
         * Null until a parser or setData fills it, and getData returns it as it is, so callers
         * check for null before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One counselor; chosed marks the one tapped in the list.
         */
        public static class DataBean {

            private String id;
            private String name;
            private String listImg;
            /**
             * Starts false on every new instance, and only setChosed changes it.
             */
            private boolean chosed;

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

            public String getListImg() {
                return listImg;
            }

            public void setListImg(String listImg) {
                this.listImg = listImg;
            }

            public boolean isChosed() {
                return chosed;
            }

            public void setChosed(boolean chosed) {
                this.chosed = chosed;
            }
        }
    }
}
