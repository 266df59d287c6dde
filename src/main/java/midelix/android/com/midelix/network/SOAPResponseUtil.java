package midelix.android.com.midelix.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Helpers that turn a raw response string into an object, returning null instead of throwing.
 */
public class SOAPResponseUtil {

    /**
     *
     * @param result  服务器返回的数据，json位于<return>标签内
     * @param tClass  解析成的对象
     * @return 返回对象，无法解析时返回null
     */
    public static <T> T parse(String result, Class<T> tClass){
        try {
            if(result!=null&&!result.equals("")&&result.contains("<return>")&&result.contains("</return>")){
                // The offset 8 is the length of "<return>"; lastIndexOf lets the payload itself
                // contain closing tags, and &quot; is unescaped before JSON parsing.
                return JSON.parseObject(result.substring(result.indexOf("<return>")+8, result.lastIndexOf("</return>")).replaceAll("&quot;","\""),tClass);
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseJson(String result, Class<T> tClass){
        try {
            Log.i("parseJson ","parseJson = " + result);
            // Null or empty input returns null without attempting a parse.
            if(result!=null&&!result.equals("")){
                return JSON.parseObject(result,tClass);
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
