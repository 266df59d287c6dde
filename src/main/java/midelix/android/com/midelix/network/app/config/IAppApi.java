/*
 * Holds the endpoint paths that IAppApiService puts in its Retrofit @GET and @POST annotations.
 * Interface fields are implicitly public static final. Each value here is a literal, or a literal
 * joined with another constant, so every one is a compile-time constant, which annotation
 * attributes require. GET_TIME_TABLE_RECORD_LIST_CIRCUMFERENCE, GET_MILK_STATISTICS_LIST and
 * GET_FOOD_STATISTICS_LIST hold the same string, so the service methods that use them call one
 * path and differ in their declared response types. Retrofit resolves a path that starts with "/"
 * from the host root of the base URL. ADD_HOME_BABY, DELETE_BABY_ALL and MODIFY_USER_OPERATE have
 * no leading "/", so they are resolved relative to the base URL's path.
 */
package midelix.android.com.midelix.network.app.config;

/**
 * Desc 应用相关api
 */
public interface IAppApi {

    String app_prefix = "/nft-mall-web";
    // 版本升级
    String CHECK_VERSION = app_prefix + "/v1.1/nft/user/checkVersion";
    // 提交问卷
    String UPDATE_SUBMIT = "/openapp/counsel/updateSubmit";
    //提交后续问卷
    String UPDATE_TOPIC_MORE = "/openapp/counsel/updateTopicMore";
    //选择问卷
    String SELECT_QUESTIONNAIRE = "/openapp/counsel/selectTopicMoreList";

    //获取宝宝信息
    String SELECT_BABY_PHONE = "/openapp/counsel/selectBabyPhone";

    //保存上传图片接口
    String UPLOADING = "/openapp/user/uploadings";
    //添加宝宝
    String ADD_BABY = "/openapp/baby/addBaby";
    //获取睡眠组
    String GET_SLEEP_GROUP = "/openapp/user/sleepGroup";
    //咨询师查看问卷答案
    String SELECT_COUNSELOR_TOPIC_ONE = "/openapp/counsel/selectCounselorTopicOne";
    //更新宝宝信息
    String UPDATE_BABY_INFO = "/openapp/baby/updateBaby";
    //添加宝宝(家居)
    String ADD_HOME_BABY = "openapp/baby/addBabyHome";
    //删除宝宝(家居)
    String DELETE_BABY_ALL = "openapp/baby/deleteBaby";
    //删除宝宝和咨询师的绑定
    String DELETE_USER_BABY = "/openapp/counsel/deleteUserBaby";
    //查询咨询师和宝宝的绑定
    String SELECT_USER_BABY_LIST = "/openapp/counsel/selectUserBabyList";
    //咨询师和宝宝的绑定
    String BIDING_USER_BABY = "/openapp/counsel/bindingUserBaby";
    //查所有咨询师的主题
    String SELECT_COUNSELOR_TOPIC = "/openapp/counsel/selectCounselorTopic";
    //添加咨询师主题
    String UPDATE_COUNSELOR_TOPIC = "/openapp/counsel/updateCounselorTopic";
    //获取主题列表(用户)
    String SELECT_COUNSEL_LISTS = "/openapp/counsel/selectTopicLists";
    //查看所有直播
    String SELECT_LIVE = "/openapp/user/selectStreamingList";
    //获取最近一次睡眠
    String GET_LAST_NIGHT = "/openapp/user/lastNight";
    //查询所有宝宝
    String SELECT_BABY_ALL = "/openapp/baby/selectBabyAll";
    //查询宝宝记录时间
    String SELECT_RECORD_TIME_IS = "/openapp/user/selectRecordTimeIs";
    //系统消息列表
    String GET_MSG_LIST = "/openapp/user/msgList";
    //意见反馈列表
    String FEEDBACKLIST = "/openapp/user/feedbackList";
    //意见反馈
    String feedback = "/openapp/user/feedback";
    //查看宝宝信息工作人员
    String SELECT_BABY_WORK = "/openapp/counsel/selectBabyWork";
    //查询一段时间内最早开始和最晚结束时间
    String SELECT_TOTAL_START_END_TIME = "/openapp/user/selectTotalStartTimeEndTime";
    //查询直播分类
    String SELECT_LIVE_TYPE = "/openapp/user/getZhibotype";
    //更新喂奶状态
    String UPDATE_NURSE = "/openapp/user/updateNurse";
    //刷新你的睡眠
    String REFRESH_YOUR_SLEEP = "/openapp/user/refreshYourSleep";
    //更新订单咨询状态
    String UPDATE_ORDER_CONSULT_TYPE = "/openapp/counsel/updateOrderConsultType";
    //更新订单评价状态
    String UPDATER_ORDER_EVALUATE_TYPE = "/openapp/counsel/updateOrderEvaluateType";
    //查询首页状态
    String GET_HOME_STATUS = "/openapp/user/selectHomeStatus";
    //查看系统时间
    String GET_SYSTEM_TIME = "/openapp/user/selectSystemTime";
    //查询统计记录总列表
    String GET_STATISTICS_RECORD_ALL_LIST = "/openapp/user/selectTimeTableRecordListTotal";
    //查询周期内的作息记录统计
    String GET_TIME_TABLE_RECORD_LIST_CIRCUMFERENCE = "/openapp/user/selectTimeTableRecordListCircumference";
    //获取小程序信息
    String SELECT_CONFIGURATION_WX = "/openapp/user/selectConfigurationWx";

    //读取消息回执
    String READ_MSG_INFO = "/openapp/user/msgClick";
    //获取用户协议列表
    String GET_AGREEMENT_LIST = "/openapp/user/selectAgreementList";
    //咨询记录状态接口
    String GET_CONSULTING_SERVICE = "/openapp/counsel/selectConsultMain";
    // 查询宝宝作息统计(后台统计)
    String GET_RECORD_STATISTICS_INFO = "/openapp/user/selectTimeTableRecordListWeek";
    // 获取喂奶模块状态信息
    String SELECT_RECORD_NURSE = "/openapp/user/selectRecordNurse";
    //查询喂奶记录统计列表
    String GET_MILK_STATISTICS_LIST = "/openapp/user/selectTimeTableRecordListCircumference";
    //查询饮食记录统计信息(后台统计)
    String GET_FOOD_STATISTICS_LIST = "/openapp/user/selectTimeTableRecordListCircumference";
    //查询知识图表
    String GET_KNOWLEDGE_BANNER_IMG_LIST = "/openapp/user/selectKnowledgeImg";

    //查询知识分类
    String GET_KNOWLEDGE_CATEGORY_LIST = "/openapp/user/selectKnowledgeType";
    //保存用户操作数据
    String SAVE_USER_OPERATE = "/openapp/user/saveUserOperate";
    //修改用户操作数据
    String MODIFY_USER_OPERATE = "openapp/user/modifyUserOperate";
    //删除用户操作数据
    String DELETE_USER_OPERATE = "/openapp/user/deleteOperate";

    //查询咨询商品
    String SELECT_CONSULT_PRODUCT = "/openapp/user/selectConsultProduct";
    //获取咨询师详情图片
    String SELECT_CONSULT_IMG_LIST = "/openapp/user/selectConsultImgList";
    //查询宝宝护理节点
    String GET_SLEEP_TIME_TABLE_RECORD_LIST = "/openapp/user/selectSleepTimeTableRecordList";
    //历史操作数据
    String GET_OPERATE_LIST = "/openapp/user/operateList";
    //获取起床提示
    String GET_RISE_TIP = "/openapp/user/riseTip";
    //咨询师的宝宝信息
    String SELECT_CONSULT_ORDER = "/openapp/counsel/selectConsultOrder";
    //查询我的订单
    String MY_ORDER_LIST = "/openapp/rentOrder/orderList";
    //保存补录的用户操作数据
    String SAVE_REPAIR_OPERATE = "/openapp/repair/saveUserOperate";
}
