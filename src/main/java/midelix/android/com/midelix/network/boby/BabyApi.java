/*
 * Declares Retrofit endpoints for adding a baby record and listing all babies.
 */
package midelix.android.com.midelix.network.boby;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface BabyApi{
    /**
     * Sends only a single file part to the same add endpoint that addBaby uses.
     */
    @Multipart
    @POST("/openapp/baby/addBaby")
    Call<ResponseBody> uploadBabyAvatar(@Part MultipartBody.Part avatar);
    /**
     * Each field is sent as a named multipart part; Retrofit omits a part whose value is null,
     * which is what toRequestBody yields for empty strings.
     */
    @Multipart
    @POST("/openapp/baby/addBaby")
    Call<ResponseBody> addBaby(@Part("openUserId") RequestBody openUserId,
                                             @Part("birthDate") RequestBody birthDate,
                                             @Part("babyImgId") RequestBody babyImgId,
                                             @Part("babyName") RequestBody babyName,
                                             @Part("age") RequestBody age,
                                             @Part("sex") RequestBody sex,
                                             @Part("remind") RequestBody remind,
                                             @Part("mergeSleep") RequestBody mergeSleep);
    /**
     * Posts with no body.
     */
    @POST("/openapp/baby/selectBabyAll")
    Call<ResponseBody> selectBabyAll();
}
