package midelix.android.com.midelix.network.app.config;

import midelix.android.com.midelix.network.app.bean.AddFileBean;
import midelix.android.com.midelix.network.app.bean.AdministrationBabyBean;
import midelix.android.com.midelix.network.app.bean.AgreementInfoBean;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.network.app.bean.BabyOrderDetailsBean;
import midelix.android.com.midelix.network.app.bean.CommodityInformationBean;
import midelix.android.com.midelix.network.app.bean.ConsultImgInfoBean;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.bean.ConsultationReplyBean;
import midelix.android.com.midelix.network.app.bean.FeedMilkStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.FeedbackAndOpinionsBean;
import midelix.android.com.midelix.network.app.bean.HomeStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.KnowledgeCategoryInfoBean;
import midelix.android.com.midelix.network.app.bean.KnowlegdeImgInfoBean;
import midelix.android.com.midelix.network.app.bean.LastNightInfoResp;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.app.bean.LiveTypeBean;
import midelix.android.com.midelix.network.app.bean.MsgInfoBean;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.network.app.bean.OperateListResp;
import midelix.android.com.midelix.network.app.bean.ProductBean;
import midelix.android.com.midelix.network.app.bean.QuestionnaireBean;
import midelix.android.com.midelix.network.app.bean.RiseTipInfoBean;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsDayInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsFoodInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsMilkInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsSleepAvgInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsSleepGetupInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.network.app.bean.SystemTimeBean;
import midelix.android.com.midelix.network.app.bean.VersionInfoBean;
import midelix.android.com.midelix.network.app.bean.WxCodeInfoBean;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Desc 应用相关api集合
 */
public interface IAppApiService {
    //-------------------------------------个人中心--------------------------------------
    // 绑定手机号
    @Multipart
    @POST("/openapp/user/bindingPhone ")
    Observable<BaseResponse<String>> bindingPhone(@Part("cellPhone") RequestBody cellPhone,
                                                  @Part("code") RequestBody code);

    // 登录
    @Multipart
    @POST("/openapp/user/login")
    Observable<BaseResponse<String>> login(@Part("cellPhone") RequestBody cellPhone,
                                           @Part("code") RequestBody code,
                                           @Part("type") RequestBody type);

    // 发送短信验证码
    @Multipart
    @POST("/openapp/note/sendNote")
    Observable<BaseResponse<String>> sendMsg(@Part("cellPhone") RequestBody cellPhone,
                                             @Part("system") RequestBody system,
                                             @Part("osType") RequestBody osType);

    // 退出登录
    @POST("/openapp/user/logout")
    Observable<BaseResponse> logout();

    // 注销登录
    @POST("/openapp/user/logoutUser")
    Observable<BaseResponse> logoutUser();

    // 获取版本升级信息
    @POST(IAppApi.CHECK_VERSION)
    Observable<BaseResponse<VersionInfoBean>> checkVersion(@Body Map<String, Object> params);

    // 获取宝宝信息
    @GET(IAppApi.SELECT_BABY_PHONE)
    Observable<BaseResponse<List<AdministrationBabyBean>>> selectBabyPhone(@QueryMap Map<String, Object> params);

    //保存上传图片接口
    @Multipart
    @POST(IAppApi.UPLOADING)
    Observable<BaseResponse<AddFileBean>> uploadings(@Part MultipartBody.Part pic);

    //添加宝宝
    @Multipart
    @POST(IAppApi.ADD_BABY)
    Observable<BaseResponse<String>> addBaby(@Part("openUserId") RequestBody openUserId,
                                             @Part("birthDate") RequestBody birthDate,
                                             @Part MultipartBody.Part picHead,
                                             @Part("babyName") RequestBody babyName,
                                             @Part("age") RequestBody age,
                                             @Part("sex") RequestBody sex,
                                             @Part("remind") RequestBody remind,
                                             @Part("mergeSleep") RequestBody mergeSleep,
                                             @Part("osType") RequestBody osType,
                                             @Part("sleepGroupId") RequestBody sleepGroupId,
                                             @Part("sleepGroupName") RequestBody sleepGroupName);

    //添加宝宝(家居)
    @Multipart
    @POST(IAppApi.ADD_HOME_BABY)
    Observable<BaseResponse<String>> addHomeBaby(@Part("openUserId") RequestBody openUserId,
                                                 @Part("birthDate") RequestBody birthDate,
                                                 @Part MultipartBody.Part picHead,
                                                 @Part("babyName") RequestBody babyName,
                                                 @Part("sex") RequestBody sex,
                                                 @Part("remind") RequestBody remind,
                                                 @Part("mergeSleep") RequestBody mergeSleep,
                                                 @Part("osType") RequestBody osType,
                                                 @Part("sleepGroupId") RequestBody sleepGroupId,
                                                 @Part("sleepGroupName") RequestBody sleepGroupName);

    //获取宝宝睡眠组
    @GET(IAppApi.GET_SLEEP_GROUP)
    Observable<BaseResponse<List<SleepGroupInfoBean>>> getAddSleepGroup();

    //更新宝宝信息
    @Multipart
    @POST(IAppApi.UPDATE_BABY_INFO)
    Observable<BaseResponse<String>> updateBabyInfo(@Part("babyId") RequestBody babyId,
                                                    @Part("openUserId") RequestBody openUserId,
                                                    @Part("birthDate") RequestBody birthDate,
                                                    @Part MultipartBody.Part picHead,
                                                    @Part("babyName") RequestBody babyName,
                                                    @Part("age") RequestBody age,
                                                    @Part("sex") RequestBody sex,
                                                    @Part("remind") RequestBody remind,
                                                    @Part("mergeSleep") RequestBody mergeSleep,
                                                    @Part("osType") RequestBody osType,
                                                    @Part("sleepGroupId") RequestBody sleepGroupId,
                                                    @Part("sleepGroupName") RequestBody sleepGroupName);

    // 查询所有宝宝信息
    @GET(IAppApi.SELECT_BABY_ALL)
    Observable<BaseResponse<List<BabyInfoBean>>> getAllBabyList();

    // 添加意见反馈
    @POST(IAppApi.feedback)
    Observable<BaseResponse> feedback(@QueryMap Map<String, Object> params);

    // 意见反馈列表
    @GET(IAppApi.FEEDBACKLIST)
    Observable<BaseResponse<List<FeedbackAndOpinionsBean>>> feedbackList(@QueryMap Map<String, Object> params);

    //删除宝宝
    @GET(IAppApi.DELETE_BABY_ALL)
    Observable<BaseResponse> deleteBaby(@QueryMap Map<String, Object> params);

    //删除宝宝和咨询师的绑定
    @POST(IAppApi.DELETE_USER_BABY)
    Observable<BaseResponse> deleteUserBaby(@Body Map<String, Object> params);

    // 查询所有咨询师的宝宝信息（让用户选择的宝宝）
    @GET(IAppApi.SELECT_USER_BABY_LIST)
    Observable<BaseResponse<List<AdministrationBabyBean>>> selectUserBabyList(@QueryMap Map<String, Object> params);

    // 绑定用户和宝宝
    @POST(IAppApi.BIDING_USER_BABY)
    Observable<BaseResponse> bindingUserBaby(@Body Map<String, Object> params);

    //提交后续问卷
    @POST(IAppApi.UPDATE_TOPIC_MORE)
    Observable<BaseResponse> updateTopicMore(@Body Map<String, Object> params);

    //查看问卷更多列表
    @POST(IAppApi.SELECT_QUESTIONNAIRE)
    Observable<BaseResponse<List<QuestionnaireBean>>> selectTopicMoreList(@Body Map<String, Object> params);

    //获取主题列表(用户)
    @POST(IAppApi.SELECT_COUNSEL_LISTS)
    Observable<BaseResponse<List<QuestionnaireBean>>> selectTopicLists(@QueryMap Map<String, Object> params);

    //提交问卷
    @POST(IAppApi.UPDATE_SUBMIT)
    Observable<BaseResponse> updateSubmit(@Body Map<String, Object> params);

    // 查询所有咨询师的主题信息
    @GET(IAppApi.SELECT_COUNSELOR_TOPIC)
    Observable<BaseResponse<List<ConsultationReplyBean>>> selectCounselorTopic(@QueryMap Map<String, Object> params);

    //查询订单详情
    @GET(IAppApi.SELECT_COUNSELOR_TOPIC_ONE)
    Observable<BaseResponse<BabyOrderDetailsBean>> selectCounselorTopicOne(@QueryMap Map<String, Object> params);

    //回复主题
    @POST(IAppApi.UPDATE_COUNSELOR_TOPIC)
    Observable<BaseResponse> updateCounselorTopic(@Body Map<String, Object> params);

    // 更新订单评价状态
    @POST(IAppApi.UPDATER_ORDER_EVALUATE_TYPE)
    Observable<BaseResponse> updateOrderEvaluateType(@Body Map<String, Object> params);

    //更新订单咨询状态
    @GET(IAppApi.UPDATE_ORDER_CONSULT_TYPE)
    Observable<BaseResponse> updateOrderConsultType(@QueryMap Map<String, Object> params);

    //获取订单发送给咨询师的信息
    @GET(IAppApi.SELECT_CONSULT_ORDER)
    Observable<BaseResponse<List<BabyInformationBean>>> selectConsultOrder(@QueryMap Map<String, Object> params);

    //查看宝宝信息工作人员
    @GET(IAppApi.SELECT_BABY_WORK)
    Observable<BaseResponse<List<StatisticsListInfoBean>>> selectBabyWork(@QueryMap Map<String, Object> params);

    //系统消息列表
    @POST(IAppApi.GET_MSG_LIST)
    Observable<BaseResponse<List<MsgInfoBean>>> getMsgList(@Body Map<String, Object> params);

    //系统消息列表
    @Multipart
    @POST(IAppApi.GET_MSG_LIST)
    Observable<BaseResponse<List<MsgInfoBean>>> getMsgList(@Part("babyId") RequestBody babyId,
                                            @Part("type") RequestBody type,
                                            @Part("currentPage") RequestBody currentPage,
                                            @Part("maxResults") RequestBody maxResults);
    //读取消息回执
    @Multipart
    @POST(IAppApi.READ_MSG_INFO)
    Observable<BaseResponse<String>> readMsgInfo(@Part("babyId") RequestBody babyId,
                                            @Part("type") RequestBody type);

    // 获取协议列表
    @GET(IAppApi.GET_AGREEMENT_LIST)
    Observable<BaseResponse<List<AgreementInfoBean>>> getAgreementList(@QueryMap Map<String, Object> params);

    // 查询系统时间
    @GET(IAppApi.GET_SYSTEM_TIME)
    Observable<BaseResponse<SystemTimeBean>> getSystemTime(@QueryMap Map<String, Object> params);

    // 查询宝宝记录时间
    @GET(IAppApi.SELECT_RECORD_TIME_IS)
    Observable<BaseResponse> selectRecordTimeIs(@QueryMap Map<String, Object> params);

    // 查询直播列表
    @GET(IAppApi.SELECT_LIVE)
    Observable<BaseResponse<List<LiveBean>>> selectStreamingList(@QueryMap Map<String, Object> params);

    // 根据id查询一段时间内最早开始和最晚结束时间
    @GET(IAppApi.SELECT_TOTAL_START_END_TIME)
    Observable<BaseResponse<StatisticsStartEndTimeBean>> getTotalStartEndTime(@QueryMap Map<String, Object> params);

    // 查询直播分类
    @GET(IAppApi.SELECT_LIVE_TYPE)
    Observable<BaseResponse<List<LiveTypeBean>>> getZhibotype();

    // 获取喂奶模块状态信息
    @GET(IAppApi.SELECT_RECORD_NURSE)
    Observable<BaseResponse<FeedMilkStatusInfoBean>> selectRecordNurse(@QueryMap Map<String, Object> params);

    // 更新喂奶状态
    @POST(IAppApi.UPDATE_NURSE)
    Observable<BaseResponse> updateNurse(@Body Map<String, Object> params);

    //刷新你的睡眠
    @GET(IAppApi.REFRESH_YOUR_SLEEP)
    Observable<BaseResponse> refreshYourSleep(@QueryMap Map<String, Object> params);

    // 查看宝宝订单记录
    @GET(IAppApi.GET_CONSULTING_SERVICE)
    Observable<BaseResponse<ConsultationRecordStateBean>> selectConsultMain(@QueryMap Map<String, Object> params);

    //查询宝宝作息统计(后台统计)
    @GET(IAppApi.GET_RECORD_STATISTICS_INFO)
    Observable<BaseResponse<StatisticsDayInfoBean>> getRecordStatisticsInfo(@QueryMap Map<String, Object> params);

    //获取宝宝喂奶统计列表
    @GET(IAppApi.GET_MILK_STATISTICS_LIST)
    Observable<BaseResponse<StatisticsMilkInfoBean>> getMilkStatisticsList(@QueryMap Map<String, Object> params);

    //查询饮食记录统计信息(后台统计)
    @GET(IAppApi.GET_FOOD_STATISTICS_LIST)
    Observable<BaseResponse<StatisticsFoodInfoBean>> getFoodStatisticsList(@QueryMap Map<String, Object> params);

    //获取知识banner图列表
    @GET(IAppApi.GET_KNOWLEDGE_BANNER_IMG_LIST)
    Observable<BaseResponse<List<KnowlegdeImgInfoBean>>> getKnowledgeBannerImgList(@QueryMap Map<String, Object> params);

    //获取知识分类列表
    @GET(IAppApi.GET_KNOWLEDGE_CATEGORY_LIST)
    Observable<BaseResponse<List<KnowledgeCategoryInfoBean>>> getKnowledgeCategoryList(@QueryMap Map<String, Object> params);

    //用户保存修改后的历史数据（时间轴）
    @Multipart
    @POST(IAppApi.SAVE_USER_OPERATE)
    Observable<BaseResponse> saveUserOperate(@Part("babyId") RequestBody babyId,
                                          @Part("babyRecordStatusListJson") RequestBody babyRecordStatusListJson,
                                          @Part("dietaryListJson") RequestBody dietaryListJson,
                                          @Part("noteRemark") RequestBody noteRemark,
                                          @Part("operateDate") RequestBody operateDate,
                                          @Part("operateTime") RequestBody operateTime,
                                          @Part("presentTime") RequestBody presentTime,
                                          @Part("wakeTime") RequestBody wakeTime,
                                          @Part("sleepGroupId") RequestBody sleepGroupId,
                                          @Part("dayType") RequestBody dayType,
                                          @Part("milkFinally") RequestBody milkFinally,
                                          @Part("type") RequestBody type);

    //修改用户历史操作数据
    @Multipart
    @POST(IAppApi.MODIFY_USER_OPERATE)
    Observable<BaseResponse> modifyUserOperate(@Part("id") RequestBody id,
                                        @Part("babyId") RequestBody babyId,
                                        @Part("babyRecordStatusListJson") RequestBody babyRecordStatusListJson,
                                        @Part("dietaryListJson") RequestBody dietaryListJson,
                                        @Part("noteRemark") RequestBody noteRemark,
                                        @Part("operateDate") RequestBody operateDate,
                                        @Part("operateTime") RequestBody operateTime,
                                        @Part("presentTime") RequestBody presentTime,
                                        @Part("wakeTime") RequestBody wakeTime,
                                        @Part("sleepGroupId") RequestBody sleepGroupId,
                                        @Part("dayType") RequestBody dayType,
                                        @Part("milkFinally") RequestBody milkFinally,
                                        @Part("type") RequestBody type);

    //删除用户操作数据
    @Multipart
    @POST(IAppApi.DELETE_USER_OPERATE)
    Observable<BaseResponse> deleteOperate(@Part("babyId") RequestBody babyId,
                                        @Part("id") RequestBody id,
                                        @Part("presentTime") RequestBody presentTime,
                                        @Part("sleepGroupId") RequestBody sleepGroupId);

    //获取首页状态
    @GET(IAppApi.GET_HOME_STATUS)
    Observable<BaseResponse<HomeStatusInfoBean>> getHomeStatus(@QueryMap Map<String, Object> params);

    //获取统计记录总列表
    @GET(IAppApi.GET_STATISTICS_RECORD_ALL_LIST)
    Observable<BaseResponse<List<StatisticsListInfoBean>>> getStatisticsRecordAllList(@QueryMap Map<String, Object> params);

    //获取周期内的睡眠统计数据
    @GET(IAppApi.GET_TIME_TABLE_RECORD_LIST_CIRCUMFERENCE)
    Observable<BaseResponse<StatisticsSleepAvgInfoBean>> getTimeTableRecordListCircumference(@QueryMap Map<String, Object> params);

    //获取咨询师主页商品信息
    @GET(IAppApi.SELECT_CONSULT_PRODUCT)
    Observable<BaseResponse<CommodityInformationBean>> selectConsultProduct(@QueryMap Map<String, Object> params);

    //获取小程序信息
    @GET(IAppApi.SELECT_CONFIGURATION_WX)
    Observable<BaseResponse<WxCodeInfoBean>> getWxCode();

    //获取咨询师详情图片
    @GET(IAppApi.SELECT_CONSULT_IMG_LIST)
    Observable<BaseResponse<List<ConsultImgInfoBean>>> getConsultImgList();

    //查询宝宝护理节点
    @GET(IAppApi.GET_SLEEP_TIME_TABLE_RECORD_LIST)
    Observable<BaseResponse<StatisticsSleepGetupInfoBean>> getSleepTimeTableRecordList(@QueryMap Map<String, Object> params);

    //获取宝宝睡眠组
    @GET(IAppApi.GET_SLEEP_GROUP)
    Observable<BaseResponse<List<SleepGroupInfoBean>>> getSleepGroup(@QueryMap Map<String, Object> params);

    // 查询商品信息
    @POST("/openapp/user/productList")
    Observable<BaseResponse<List<ProductBean>>> productList();

    //历史操作数据
    @Multipart
    @POST(IAppApi.GET_OPERATE_LIST)
    Observable<OperateListResp> operateList(@Part("babyId") RequestBody babyId,
                                            @Part("operateDate") RequestBody operateDate,
                                            @Part("presentTime") RequestBody presentTime,
                                            @Part("sleepGroupId") RequestBody sleepGroupId);

    //查询起床提示
    @GET(IAppApi.GET_RISE_TIP)
    Observable<RiseTipInfoBean> getRiseTip(@QueryMap Map<String, Object> params);

    //保存补录的用户操作数据
    @Multipart
    @POST(IAppApi.SAVE_REPAIR_OPERATE)
    Observable<BaseResponse> saveRepairOperate(@Part("babyId") RequestBody babyId,
                                             @Part("babyRecordStatusListJson") RequestBody babyRecordStatusListJson,
                                             @Part("dietaryListJson") RequestBody dietaryListJson,
                                             @Part("noteRemark") RequestBody noteRemark,
                                             @Part("operateDate") RequestBody operateDate,
                                             @Part("operateTime") RequestBody operateTime,
                                             @Part("presentTime") RequestBody presentTime,
                                             @Part("wakeTime") RequestBody wakeTime,
                                             @Part("sleepGroupId") RequestBody sleepGroupId,
                                             @Part("dayType") RequestBody dayType,
                                             @Part("milkFinally") RequestBody milkFinally,
                                             @Part("type") RequestBody type);
    //查询我的订单
    @POST(IAppApi.MY_ORDER_LIST)
    Observable<BaseResponse<List<MyOrderBean>>> selectOrderList(@QueryMap Map<String, Object> params);

    //获取最近一次睡眠
    @GET(IAppApi.GET_LAST_NIGHT)
    Observable<LastNightInfoResp> lastNight(@QueryMap Map<String, Object> params);
}
