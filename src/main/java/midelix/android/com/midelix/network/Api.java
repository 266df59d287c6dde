/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. ApiService.instance() or
 * ApiService.soap() turns it into a working implementation bound to a base URL and client. Most
 * form endpoints come in overload pairs that share one path: a multipart POST whose RequestBody
 * parts are usually built with ApiService.toRequestBody, and a GET that sends the same keys as
 * query strings, so the caller picks the transport by argument type. Paths beginning with "/"
 * resolve against the host root of the base URL and drop any base path, while "baby_sleep" has no
 * leading slash and so resolves under the base URL's own path.
 */
package midelix.android.com.midelix.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every method returns Call<ResponseBody>, which Retrofit serves with its built-in handling. The
 * JSON and XML converter factories registered in ApiService.soap() therefore never decode these
 * responses, and each caller must read the raw body once, parse it itself and close it. A Call
 * sends nothing until execute() or enqueue() and can run only once; use clone() to retry.
 */
public interface Api {



//用户登陆
    @Multipart
    @POST("/openapp/user/login")
    Call<ResponseBody> login(@Part("cellPhone") RequestBody cellPhone, @Part("code") RequestBody code, @Part("type") RequestBody type);
    /**
     * GET overload of login at the same path as the multipart POST above. Java tells them apart by
     * parameter types (String versus RequestBody), and this one sends only the openid, as a query
     * string.
     */
    @GET("/openapp/user/login")
    Call<ResponseBody> login(@Query("openid") String openId);
    /**
     * Three-argument GET login sends openid together with cellPhone and type. Retrofit leaves a
     * null String argument out of the URL, so a caller can drop a key by passing null.
     */
    @GET("/openapp/user/login")
    Call<ResponseBody> login(@Query("openid") String openId,@Query("cellPhone") String cellPhone,@Query("type") String type);

    //获取手机验证码
    @Multipart
    @POST("/openapp/note/sendNote")
    Call<ResponseBody> sendMsg(@Part("cellPhone") RequestBody cellPhone);

    //退出登陆
    @POST("/openapp/user/logout")
    Call<ResponseBody> logout();
    /**
     * 阿里调用统一交易接口
     */
    @Multipart
    @POST("/openapp/rentOrder/aliUnifiedOrder")
    Call<ResponseBody> aliUnifiedOrder(@Part("out_trade_no") RequestBody outTradeNo, @Part("total_amount") RequestBody productPrice);
    /**
     * GET twin of aliUnifiedOrder that uses the same key names, out_trade_no and total_amount, so
     * the server sees identical parameter names whichever overload is called. The amount travels
     * as a string the caller has already formatted.
     */
    @GET("/openapp/rentOrder/aliUnifiedOrder")
    Call<ResponseBody> aliUnifiedOrder(@Query("out_trade_no") String outTradeNo, @Query("total_amount") String productPrice);
    /**
     * 微信调用统一交易接口
     */
    @Multipart
    @POST("/openapp/rentOrder/wxUnifiedOrder")
    Call<ResponseBody> wxUnifiedOrder(@Part("out_trade_no") RequestBody outTradeNo, @Part("total_fee") RequestBody productPrice, @Part("trade_type") RequestBody tradeType);
    /**
     * GET twin of wxUnifiedOrder. Here the price goes out under total_fee, unlike total_amount in
     * the ali pair, and trade_type is passed through unchanged.
     */
    @GET("/openapp/rentOrder/wxUnifiedOrder")
    Call<ResponseBody> wxUnifiedOrder(@Query("out_trade_no") String outTradeNo, @Query("total_fee") String productPrice, @Query("trade_type") String tradeType);
    /**
     * 阿里查询交易接口
     */
    @Multipart
    @POST("/openapp/rentOrder/aliOrderquery")
    Call<ResponseBody> aliOrderquery(@Part("outTradeNo") RequestBody outTradeNo, @Part("tradeNo") RequestBody tradeNo);
    /**
     * 微信查询交易接口
     */
    @Multipart
    @POST("/openapp/rentOrder/wxOrderquery")
    Call<ResponseBody> wxOrderquery(@Part("orderNo") RequestBody orderNo);

    /**
     * 创建订单
     */
    @Multipart
    @POST("/openapp/rentOrder/createOrder")
    Call<ResponseBody> createOrder(@Part("originProductId") RequestBody originProductId, @Part("payType") RequestBody payType,@Part("commodityType") RequestBody commodityType, @Part("babyId") RequestBody babyId,@Part("answerGrouping") RequestBody answerGrouping);
    /**
     * 获取订单列表
     */
    @Multipart
    @POST("/openapp/rentOrder/orderList")
    Call<ResponseBody> orderList(@Part("status")RequestBody status, @Part("currentPage")RequestBody currentPage, @Part("maxResults") RequestBody maxResults);
    /**
     * GET twin of orderList. status, currentPage and maxResults are sent as query strings exactly
     * as given, so the caller must format the numeric paging values beforehand.
     */
    @GET("/openapp/rentOrder/orderList")
    Call<ResponseBody> orderList(@Query("status")String status, @Query("currentPage")String currentPage, @Query("maxResults") String maxResults);
    /**
     * 产品列表
     */
    @POST("/openapp/user/productList")
    Call<ResponseBody> productList();
    /**
     * 获取首页数据
     */
    @GET("baby_sleep")
    Call<ResponseBody> baby_sleep(@Query("babyId") String babyId);
    /**
     * 记录操作信息
     */
    @Multipart
    @POST("/openapp/user/saveUserOperate")
    Call<ResponseBody> saveUserOperate(@Part("babyId") RequestBody babyId,@Part("type") RequestBody type, @Part("operateTime")RequestBody operateTime,@Part("wakeTime") RequestBody wakeTime,@Part("lastNight") RequestBody lastNight);
    /**
     * The multipart overload just above takes wakeTime and then lastNight as its fourth and fifth
     * parameters, but this GET takes lastNight before wakeTime. Every argument is a String, so
     * swapping them still compiles and sends each value under the other key.
     */
    @GET("/openapp/user/saveUserOperate")
    Call<ResponseBody> saveUserOperate(@Query("babyId") String babyId, @Query("type")String type, @Query("operateTime") String operateTime, @Query("lastNight") String lastNight, @Query("wakeTime") String wakeTime);
    /**
     * Four-part multipart overload at the same path; it omits babyId and sends a part named l. It
     * differs from the five-part overload only by arity, so a call with four RequestBody arguments
     * binds here.
     */
    @Multipart
    @POST("/openapp/user/saveUserOperate")
    Call<ResponseBody> saveUserOperate(@Part("type") RequestBody type, @Part("operateTime") RequestBody operateTime, @Part("lastNight") RequestBody lastNight,@Part("l") RequestBody l);
    /**
     * Map-based variant at the same path. Each map key becomes a part name and each value its
     * body, so the caller can send any subset of fields without a new overload. A null value in
     * the map makes Retrofit throw rather than skip the entry.
     */
    @Multipart
    @POST("/openapp/user/saveUserOperate")
    Call<ResponseBody> saveUserOperate(@PartMap Map<String, RequestBody> paramsMap);

    /**
     * 更新操作信息
     */
    @GET("/openapp/user/modifyUserOperate")
    Call<ResponseBody> modifyUserOperate(@Query("babyId") String babyId,@Query("id") String id,@Query("operateTime") String operateTime,@Query("wakeTime") String wakeTime);

    /**
     * 美图列表
     */
    @Multipart
    @POST("/openapp/user/imgList")
    Call<ResponseBody> imgList(@Part("babyId") RequestBody babyId);

    /**
     * 食物列表
     */
    @GET("/openapp/user/foodInfo")
    Call<ResponseBody> foodInfo(@Query("babyId") String babyId);

    /**
     * 本地维度上次夜醒
     */
    @GET("/openapp/user/lastNight")
    Call<ResponseBody> lastNight(@Query("babyId") String babyId);

    /**
     * 删除操作信息
     */
    @Multipart
    @POST("/openapp/user/deleteOperate")
    Call<ResponseBody> deleteOperate(@Part("babyId") RequestBody babyId,@Part("id") RequestBody id);

    /**
     * 清空操作信息
     */
    @GET("/openapp/user/cleanOperate")
    Call<ResponseBody> cleanOperate(@Query("babyId") String babyId);
    /**
     * 获取宝宝操作信息历史
     */
    @GET("/openapp/user/operateHistoryList")
    Call<ResponseBody> operateHistoryList(@Query("operateDate") String operateDate);
    /**
     * 操作信息  查询
     */
    @Multipart
    @POST("/openapp/user/operateList")
    Call<ResponseBody> operateList(@Part("babyId") RequestBody babyId,@Part("operateDate") RequestBody operateDate,@Part("presentTime") RequestBody presentTime,@Part("sleepGroupId") RequestBody sleepGroupId);
    /**
     * 删除睡眠辅助标记状态
     */
    @GET("/openapp/user/mergeSleep")
    Call<ResponseBody> mergeSleep(@Query("babyId") String babyId);

    /**
     * 更新名字出生日期
     * 添加宝宝
     */
    @Multipart
    @POST("/openapp/baby/addBaby")
    Call<ResponseBody> addBaby(@Part("openUserId") RequestBody openUserId, @Part("birthDate")RequestBody birthDate, @Part("babyImgId")RequestBody babyImgId, @Part("babyName")RequestBody babyName,@Part("age")RequestBody age,@Part("sex")RequestBody sex,@Part("remind")RequestBody remind,@Part("mergeSleep")RequestBody mergeSleep);

    /**
     * 上传个人信息
     */
    @Multipart
    @POST("/openapp/user/saveUserInfo")
    Call<ResponseBody> saveUserInfo(@Part("fullname") RequestBody fullname, @Part("role") RequestBody role,
                                    @Part("birthDate") RequestBody birthDate, @Part("city") RequestBody city,
                                    @Part("profession") RequestBody profession, @Part("email") RequestBody email,
                                    @Part("cellPhone") RequestBody cellPhone, @Part("sex") RequestBody sex,
                                    @Part("babyName") RequestBody babyName, @Part("age") RequestBody age, @Part("sourceInviteCode") RequestBody sourceInviteCode);

    /**
     * 上传个人图像
     */
        @Multipart
        @POST("/openapp/user/saveUserInfo")
        Call<ResponseBody> saveUserAvatar(@Part MultipartBody.Part avatar);
        @POST("/openapp/user/saveUserInfo")
        Call<ResponseBody> saveUserAvatar(@Query("file") String avatar);
    /**
     * 添加反馈意见
     */
    @Multipart
    @POST("/openapp/user/feedback")
    Call<ResponseBody> feedback(@Part("type")RequestBody type, @Part("content") RequestBody content, @Part("email") RequestBody email);

    /**
     * 提交是否可以合并一觉的信息
     */
    @GET("/openapp/user/sleepRemind")
    Call<ResponseBody> sleepRemind(@Query("remind") String remind);

    /**
     * 获取是否可以合并一觉的信息提醒
     */
    @GET("/openapp/user/sleepTip")
    Call<ResponseBody> sleepTip(@Query("babyId") String babyId,@Query("type") String type,@Query("operateTime") String operateTime);

    /**
     * 喝奶的时候是否继续添加操作
     */
    @Multipart
    @POST("/openapp/user/sleepTip")
    Call<ResponseBody> sleepTip(@Part("type") RequestBody type,@Part("operateTime") RequestBody operateTime);

    /**
     * 喝奶继续操作需要提醒的
     */
    @GET("/openapp/user/milkTip")
    Call<ResponseBody> milkTip();
/**
 * 操作需要提醒的
 */
@GET("/openapp/user/riseTip")
Call<ResponseBody> riseTip(@Query("babyId") String babyId);

    /**
     * 获取是否可以合并一觉的信息提醒
     */
    @GET("/openapp/user/mergeSleepTip")
    Call<ResponseBody> mergeSleepTip(@Query("babyId") String babyId);

    /**
     * 获得 操作按钮 list 的状态
     */
    @Multipart
    @POST("/openapp/user/queryButtonState")
    Call<ResponseBody> queryButtonState(@Part("babyId") RequestBody babyId);

    /**
     * 个人中心
     */
    @POST("/openapp/user/userCenter")
    Call<ResponseBody> userCenter();

    /**
     * 知识科普
     */
    @Multipart
    @POST("/openapp/user/knowledgeList")
    Call<ResponseBody> knowledgeList(@Part("babyId") RequestBody babyId,@Part("knowledgeTypeId") RequestBody knowledgeTypeId,@Part("currentPage") RequestBody page,@Part("maxResults") RequestBody maxResults);

    /**
     * 新的版本检测
     */
    @GET("/openapp/user/checkversion")
    Call<ResponseBody> checkVersion(@QueryMap Map<String, String> paramsMap);
    /**
     * 知识科普 轮播条
     */
    @GET("/openapp/user/counselimgList")
    Call<ResponseBody> getBannerList();

    /**
     * 知识科普 轮播条点击量
     */
    @GET("/openapp/user/knowledgeClick")
    Call<ResponseBody> knowledgeClick(@Query("knowledgeId") String id);
    /**
     * 知识科普 收藏和取消
     */
    @GET("/openapp/user/knowledgeCollect")
    Call<ResponseBody> knowledgeCollect(@Query("type") String type,@Query("ids") String id);
    /**
     * 我的收藏列表
     */
    @Multipart
    @POST("/openapp/user/knowledgeCollectList")
    Call<ResponseBody> knowledgeCollectList(@Part("currentPage") RequestBody page,@Part("maxResults") RequestBody maxResults);
    /**
     * 消息 中心
     */
    @GET("/openapp/user/msgCenter")
    Call<ResponseBody> msgCenter();
    /**
     * 消息 点击统计
     */
    @Multipart
    @POST("/openapp/user/msgClick")
    Call<ResponseBody> msgClick(@Part("type") RequestBody type);
    /**
     * 消息 删除
     */
    @GET("/openapp/user/msgDelete")
    Call<ResponseBody> msgDelete(@Query("msgId") String id);
    /**
     * 知识科普详情
     */
    @POST("/openapp/user/knowledgeDetail")
    Call<ResponseBody> msgDetails();
    /**
     * 消息列表
     */
    @Multipart
    @POST("/openapp/user/msgList")
    Call<ResponseBody> msgList(@Part("type") RequestBody type,@Part("currentPage") RequestBody page,@Part("maxResults") RequestBody maxResults);
    /**
     * 获取所有咨询列表
     */
    @GET("/openapp/counsel/counselorpage")
    Call<ResponseBody> getCounselorList(@QueryMap Map<String, String> paramsMap);
    /**
     * 获取咨询部分内容
     */
    @GET("/openapp/counsel/counselorpart")
    Call<ResponseBody> getCounselorInfor(@Query("counselorId") String counselorId);
    /**
     * 生日获取月龄
     */
    @GET("/openapp/user/judgeBirthday")
    Call<ResponseBody> judgeBirthday(@Query("birthDate") String birthDate);
    /**
     * 根据购买天数判断支付
     */
    @GET("/openapp/user/judgePay")
    Call<ResponseBody> judgePay(@Query("buyDays") String buyDays);


}
