/*
 * Builds a Retrofit with FastJsonConverterFactory and uses its converters directly, without
 * sending a request. The response converter must read the nested generic
 * BaseResponse<List<AgreementInfoBean>>. The request converter must write a Map as compact JSON
 * under a UTF-8 JSON content type.
 */
package midelix.android.com.midelix.network.converter;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.TypeReference;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import midelix.android.com.midelix.network.app.bean.AgreementInfoBean;
import midelix.android.com.midelix.network.bean.BaseResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class FastJsonConverterFactoryTest {

    @Test
    @SuppressWarnings("unchecked")
    public void readsAGenericEnvelopeAndWritesABodyMapAsJson() throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addConverterFactory(FastJsonConverterFactory.create()).build();
        Annotation[] none = new Annotation[0];
        // The anonymous TypeReference subclass keeps the generic arguments at runtime, so data is
        // read as a list of AgreementInfoBean.
        Converter<ResponseBody, BaseResponse<List<AgreementInfoBean>>> reader = retrofit.responseBodyConverter(
                new TypeReference<BaseResponse<List<AgreementInfoBean>>>() { }.getType(), none);
        BaseResponse<List<AgreementInfoBean>> response = reader.convert(ResponseBody.create(MediaType.parse("application/json"),
                "{\"status\":1,\"msg\":\"成功\",\"data\":[{\"agreementType\":\"5\",\"agreementText\":\"协议\"}]}"));
        assertEquals(1, response.getStatus());
        assertEquals("协议", response.getData().get(0).getAgreementText());

        // The raw Map class asks for a writer, and the value's own entries decide the JSON.
        Converter<Map<String, Object>, RequestBody> writer = retrofit.requestBodyConverter(Map.class, none, none);
        RequestBody body = writer.convert(Map.of("babyId", 3));
        Buffer sent = new Buffer();
        body.writeTo(sent);
        // A single entry fixes the output's key order, so the exact string can be compared.
        assertEquals("{\"babyId\":3}", sent.readUtf8());
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
    }
}
