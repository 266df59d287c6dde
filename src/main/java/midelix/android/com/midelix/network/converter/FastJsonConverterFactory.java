package midelix.android.com.midelix.network.converter;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * Retrofit converter over fastjson: a response body is parsed into the full generic type of the
 * method (BaseResponse&lt;List&lt;X&gt;&gt; included), and a @Body object such as a Map is written
 * as JSON (application/json; charset=UTF-8). The work is done by fastjson's own Retrofit factory.
 */
public class FastJsonConverterFactory extends Retrofit2ConverterFactory {

    /**
     * Returns the app's own subclass for the Retrofit builder; all conversion behaviour comes from
     * fastjson's factory.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }
}
