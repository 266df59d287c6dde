/*
 * Holds a food statistics response parsed by fastjson: a top-level number plus a list of rows,
 * each pairing a time string with a kind count. Each @JSONField fixes the exact JSON key, so
 * renaming a Java field leaves the mapping unchanged.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class StatisticsFoodInfoBean implements Serializable {
    /**
     * number : 0
     * respSummarizesList : [{"kindCount":0,"time":"string"}]
     */

    @JSONField(name = "number")
    private int number;
    @JSONField(name = "respSummarizesList")
    private List<RespSummarizesListDTO> respSummarizesList;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns null rather than an empty list when the response had no respSummarizesList, so check
     * before iterating.
     */
    public List<RespSummarizesListDTO> getRespSummarizesList() {
        return respSummarizesList;
    }

    public void setRespSummarizesList(List<RespSummarizesListDTO> respSummarizesList) {
        this.respSummarizesList = respSummarizesList;
    }

    /**
     * One row of respSummarizesList; kindCount stays 0 when its key is absent, because an unset
     * primitive keeps its Java default.
     */
    public static class RespSummarizesListDTO implements Serializable{
        /**
         * kindCount : 0
         * time : string
         */

        @JSONField(name = "kindCount")
        private int kindCount;
        @JSONField(name = "time")
        private String time;

        public int getKindCount() {
            return kindCount;
        }

        public void setKindCount(int kindCount) {
            this.kindCount = kindCount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
