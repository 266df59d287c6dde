/*
 * Wraps backend calls in one method per call. Each method takes plain Java values and packs them
 * either into a key-value map or into separate RequestBody parts. It hands them to the matching
 * method of the service returned by getRestApi and subscribes the caller's BaseSubscriber. Every
 * request method subscribes on the RxJava IO scheduler and delivers results on the Android main
 * thread, so callers get results only through their subscriber, never as a return value. The class
 * keeps no state besides its lazily created single instance, so request methods can be called in
 * any order.
 */
package midelix.android.com.midelix.network.app.config;

import android.text.TextUtils;
import android.util.Log;

import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.manager.RestApiParamsTool;
import midelix.android.com.midelix.network.util.NetJsonTool;
import midelix.android.com.midelix.network.util.RequestParamsTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Singleton facade over the REST service; callers obtain it through getInstance() because the
 * constructor is private, and all request methods are instance methods on that one object.
 */
public class AppApiNetwork {
    /**
     * Created on the first getInstance() call and then kept for the life of the process; nothing
     * in this class resets it.
     */
    private static AppApiNetwork instance;

    /**
     * Private so that getInstance() is the only way to obtain an object, keeping a single shared
     * instance.
     */
    private AppApiNetwork() {
    }

    /**
     * Lazily builds the instance with a check, a class-level lock and a second check, so the lock
     * is taken only while the instance is still null.
     */
    public static AppApiNetwork getInstance() {
        // Fast path: once the instance exists, later calls return it without entering the
        // synchronized block.
        if (instance == null) {
            synchronized (AppApiNetwork.class) {
                // Rechecked under the lock so that two threads that both saw null on the outer
                // check do not each construct an object; the second thread to enter finds it set
                // and skips construction.
                if (instance == null) {
                    instance = new AppApiNetwork();
                }
            }
        }
        // Returns the same object on every call after the first.
        return instance;
    }

    /**
     * 获取RestApi
     */
    public IAppApiService getRestApi() {
        // Looked up from IAppApiImpl on every call instead of being stored in a field, so this
        // class holds no reference to the service itself and each request method goes through this
        // lookup.
        return IAppApiImpl.getInstance().getRestApi();
    }

    /**
     * 检查版本更新
     *
     * @param version
     * @param subscriber
     */
    public void checkVersion(String version,
                             BaseSubscriber subscriber) {
        // Starts from the map RestApiParamsTool supplies and adds this request's fields on top;
        // the same pattern recurs in the other map-based methods below.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("version", version);
        // system and osType are fixed constants written on every call; only version comes from the
        // caller.
        maps.put("system", "midelix");
        maps.put("osType", "0");
        // subscribeOn runs the request on the IO scheduler and observeOn moves the subscriber's
        // callbacks to the Android main thread, so the subscriber may touch views; every request
        // method below repeats this pair.
        getRestApi()
                .checkVersion(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 登录
     *
     * @param cellPhone
     * @param code
     * @param type
     * @param subscriber
     */
    public void login(String cellPhone, String code, String type, BaseSubscriber subscriber) {
        // Login sends three separate RequestBody parts instead of a map; the service method takes
        // them in the order phone, code, type.
        RequestBody cellPhoneBody = RequestParamsTool.toRequestBody(cellPhone);
        RequestBody cellCodeBody = RequestParamsTool.toRequestBody(code);
        RequestBody typeBody = RequestParamsTool.toRequestBody(type);
        getRestApi()
                .login(cellPhoneBody, cellCodeBody, typeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 绑定手机号码
     *
     * @param phone
     * @param smsCode
     * @param subscriber
     */
    public void bindingPhone(String phone, String smsCode, BaseSubscriber subscriber) {

        // Two parts only, phone first and SMS code second, matching the service method's argument
        // order.
        RequestBody cellPhoneBody = RequestParamsTool.toRequestBody(phone);
        RequestBody smsCodeBody = RequestParamsTool.toRequestBody(smsCode);
        getRestApi().bindingPhone(cellPhoneBody, smsCodeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发送手机验证码
     *
     * @param phone
     * @param subscriber
     */

    public void sendMsg(String phone, BaseSubscriber subscriber) {
        // Only the phone number comes from the caller; the second and third parts are fixed values
        // sent on every call.
        RequestBody cellPhoneBody = RequestParamsTool.toRequestBody(phone);
        RequestBody commentBody = RequestParamsTool.toRequestBody("midelix");
        RequestBody type = RequestParamsTool.toRequestBody("0");
        getRestApi().sendMsg(cellPhoneBody, commentBody, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 添加宝宝信息
     *
     * @param dataTime
     * @param babyImgId
     * @param babyName
     * @param age
     * @param sex
     * @param remind
     * @param mergeSleep
     * @param subscriber
     */
    public void addBaby(String openUserId, String dataTime, MultipartBody.Part babyImgId, String babyName,
                        String age, String sex, String remind, String mergeSleep,
                        String discern, String groupName, BaseSubscriber subscriber) {
        // Each string field becomes its own RequestBody, while the photo arrives already built as
        // a MultipartBody.Part and is passed through unchanged in third position.
        RequestBody openUserIdBody = RequestParamsTool.toRequestBody(openUserId);
        RequestBody dataTimeBody = RequestParamsTool.toRequestBody(dataTime);
        RequestBody babyNameBody = RequestParamsTool.toRequestBody(babyName);
        RequestBody ageBody = RequestParamsTool.toRequestBody(age);
        RequestBody sexBody = RequestParamsTool.toRequestBody(sex);
        RequestBody remindBody = RequestParamsTool.toRequestBody(remind);
        RequestBody mergeSleepBody = RequestParamsTool.toRequestBody(mergeSleep);
        // This part carries an empty string on every add; updateBabyInfo sends "0" in the same
        // slot instead.
        RequestBody sleepTimeWildBody = RequestParamsTool.toRequestBody("");
        RequestBody discernBody = RequestParamsTool.toRequestBody(discern);
        RequestBody groupNameBody = RequestParamsTool.toRequestBody(groupName);
        // Logs every argument at error level under the tag addBaby before sending; the lines
        // labelled sleepGroupId and sleepGroupName print the discern and groupName arguments.
        Log.e("addBaby", "addBaby: openUserId" + openUserId);
        Log.e("addBaby", "addBaby: birthDate" + dataTime);
        Log.e("addBaby", "addBaby: babyImgId" + babyImgId);
        Log.e("addBaby", "addBaby: babyName" + babyName);
        Log.e("addBaby", "addBaby: age" + age);
        Log.e("addBaby", "addBaby: sex" + sex);
        Log.e("addBaby", "addBaby: remind" + remind);
        Log.e("addBaby", "addBaby: mergeSleep" + mergeSleep);
        Log.e("addBaby", "addBaby: sleepGroupId" + discern);
        Log.e("addBaby", "addBaby: sleepGroupName" + groupName);

        // Argument order must match the service method: openUserId, dataTime, image part, name,
        // age, sex, remind, mergeSleep, the empty sleep-time part, discern, groupName.
        getRestApi()
                .addBaby(openUserIdBody, dataTimeBody, babyImgId, babyNameBody, ageBody, sexBody, remindBody, mergeSleepBody, sleepTimeWildBody, discernBody, groupNameBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 首次添加宝宝信息
     *
     * @param babyId
     * @param dataTime
     * @param babyImgId
     * @param babyName
     * @param sex
     * @param remind
     * @param mergeSleep
     * @param subscriber
     */
    public void addHomeBaby(String babyId, String dataTime, MultipartBody.Part babyImgId,
                            String babyName, String sex, String remind, String mergeSleep,
                            String discern, String groupName, BaseSubscriber subscriber) {
        // Differs from addBaby in sending babyId where addBaby sends openUserId, and in sending no
        // age part.
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody dataTimeBody = RequestParamsTool.toRequestBody(dataTime);
        RequestBody babyNameBody = RequestParamsTool.toRequestBody(babyName);
        RequestBody sexBody = RequestParamsTool.toRequestBody(sex);
        RequestBody remindBody = RequestParamsTool.toRequestBody(remind);
        RequestBody mergeSleepBody = RequestParamsTool.toRequestBody(mergeSleep);
        // Same empty-string part as in addBaby, in the same relative position before discern.
        RequestBody sleepTimeWildBody = RequestParamsTool.toRequestBody("");
        RequestBody discernBody = RequestParamsTool.toRequestBody(discern);
        RequestBody groupNameBody = RequestParamsTool.toRequestBody(groupName);
        // The log labels reuse addBaby's wording, so the line printed as openUserId actually
        // carries babyId here.
        Log.e("首次添加宝宝信息结果", "addBaby: openUserId" + babyId);
        Log.e("首次添加宝宝信息结果", "addBaby: birthDate" + dataTime);
        Log.e("首次添加宝宝信息结果", "addBaby: babyImgId" + babyImgId);
        Log.e("首次添加宝宝信息结果", "addBaby: babyName" + babyName);
        Log.e("首次添加宝宝信息结果", "addBaby: sex" + sex);
        Log.e("首次添加宝宝信息结果", "addBaby: remind" + remind);
        Log.e("首次添加宝宝信息结果", "addBaby: mergeSleep" + mergeSleep);
        Log.e("首次添加宝宝信息结果", "addBaby: sleepGroupId" + discern);
        Log.e("首次添加宝宝信息结果", "addBaby: sleepGroupName" + groupName);
        // Ten arguments in the order babyId, dataTime, image part, name, sex, remind, mergeSleep,
        // empty part, discern, groupName; swapping any two would send values under the wrong form
        // field.
        getRestApi()
                .addHomeBaby(babyIdBody, dataTimeBody, babyImgId, babyNameBody, sexBody, remindBody, mergeSleepBody, sleepTimeWildBody, discernBody, groupNameBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 更新宝宝信息
     *
     * @param openUserId
     * @param dataTime
     * @param babyImgId
     * @param babyName
     * @param age
     * @param sex
     * @param remind
     * @param mergeSleep
     * @param subscriber
     */
    public void updateBabyInfo(String babyId, String openUserId, String dataTime,
                               MultipartBody.Part babyImgId, String babyName, String age,
                               String sex, String remind, String mergeSleep,
                               String discern, String groupName, BaseSubscriber subscriber) {
        // Unlike both add methods this one sends babyId and openUserId together, so the service
        // call takes twelve arguments.
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody openUserIdBody = RequestParamsTool.toRequestBody(openUserId);
        RequestBody dataTimeBody = RequestParamsTool.toRequestBody(dataTime);
        RequestBody babyNameBody = RequestParamsTool.toRequestBody(babyName);
        RequestBody ageBody = RequestParamsTool.toRequestBody(age);
        RequestBody sexBody = RequestParamsTool.toRequestBody(sex);
        RequestBody remindBody = RequestParamsTool.toRequestBody(remind);
        RequestBody mergeSleepBody = RequestParamsTool.toRequestBody(mergeSleep);
        // Sends "0" in this slot, where addBaby and addHomeBaby send an empty string.
        RequestBody sleepTimeWildBody = RequestParamsTool.toRequestBody("0");
        RequestBody discernBody = RequestParamsTool.toRequestBody(discern);
        RequestBody groupNameBody = RequestParamsTool.toRequestBody(groupName);
        // Order is babyId, openUserId, dataTime, image part, name, age, sex, remind, mergeSleep,
        // the "0" part, discern, groupName, and must stay aligned with the service signature.
        getRestApi()
                .updateBabyInfo(babyIdBody, openUserIdBody, dataTimeBody, babyImgId, babyNameBody, ageBody, sexBody, remindBody, mergeSleepBody, sleepTimeWildBody, discernBody, groupNameBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取用户宝宝列表
     *
     * @param subscriber
     */
    public void getAllBabyList(BaseSubscriber subscriber) {
        // No parameters are built here; the service call alone decides what is fetched.
        getRestApi()
                .getAllBabyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 删除宝宝
     *
     * @param babyId
     * @param subscriber
     */
    public void deleteBaby(String babyId, BaseSubscriber subscriber) {
        // Adds only babyId to the supplied map before sending.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .deleteBaby(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取睡眠分组
     *
     * @param babyId
     * @param subscriber
     */
    public void getSleepGroup(String babyId, BaseSubscriber subscriber) {
        // Same shape as deleteBaby: babyId is the only field this method adds.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .getSleepGroup(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取添加睡眠计划
     *
     * @param subscriber
     */
    public void getAddSleepGroup(BaseSubscriber subscriber) {
        // No arguments besides the subscriber; the service method takes no parameters.
        getRestApi().getAddSleepGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取系统时间
     *
     * @param babyId
     * @param subscriber
     */
    public void getSystemTime(String babyId, BaseSubscriber subscriber) {
        // babyId is the only field this method adds to the supplied map.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .getSystemTime(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 宝宝状态
     *
     * @param babyId
     * @param presentTime
     * @param subscriber
     */
    public void getHomeStatus(String babyId, long presentTime, BaseSubscriber subscriber) {
        // presentTime is put into the map as a boxed Long, not as text, so the map holds a number
        // for this key.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("presentTime", presentTime);
        getRestApi()
                .getHomeStatus(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询用户选择门店
     *
     * @param babyId
     * @param subscriber
     */
    public void selectRecordNurse(String babyId, BaseSubscriber subscriber) {
        // One-field map request carrying babyId.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .selectRecordNurse(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改喂养
     *
     * @param babyId
     * @param createTime
     * @param milkLeftStartTime
     * @param milkLeftEndTime
     * @param milkRightStartTime
     * @param milkRightEndTime
     * @param subscriber
     */
    public void updateNurse(String babyId, long createTime, long milkLeftStartTime, long milkLeftEndTime,
                            long milkRightStartTime, long milkRightEndTime, BaseSubscriber subscriber) {
        // Each of the five time values is checked on its own, so any mix of set and unset times
        // can be sent.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        // A time that is zero or negative is sent as an empty string instead of a number; for
        // example createTime 1500 becomes "1500", while 0 or -1 becomes "". The four milk times
        // follow the same rule.
        maps.put("createTime", createTime > 0 ? String.valueOf(createTime) : "");
        maps.put("milkLeftStartTime", milkLeftStartTime > 0 ? String.valueOf(milkLeftStartTime) : "");
        maps.put("milkLeftEndTime", milkLeftEndTime > 0 ? String.valueOf(milkLeftEndTime) : "");
        maps.put("milkRightStartTime", milkRightStartTime > 0 ? String.valueOf(milkRightStartTime) : "");
        maps.put("milkRightEndTime", milkRightEndTime > 0 ? String.valueOf(milkRightEndTime) : "");
        getRestApi()
                .updateNurse(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param babyId
     * @param presentTime
     * @param scheduleState
     * @param subscriber
     */
    public void selectRecordTimeIs(String babyId, long presentTime, int scheduleState,
                                   BaseSubscriber subscriber) {
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        // babyId and presentTime are stored as given, with no zero check, unlike updateNurse.
        maps.put("babyId", babyId);
        maps.put("presentTime", presentTime);
        // The scheduleState argument is stored under the key timeTableRecordId, not under a key of
        // its own name, and it goes in as a boxed Integer.
        maps.put("timeTableRecordId", scheduleState);
        getRestApi()
                .selectRecordTimeIs(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 保存用户操作
     *
     * @param babyId
     * @param scheduleState
     * @param evacuateness
     * @param dietaryState
     * @param presentTime
     * @param operateDate
     * @param operateTime
     * @param wakeTime
     * @param sleepGroupId
     * @param dayType
     * @param milkFinally
     * @param remark
     * @param subscriber
     */
    public void saveUserOperate(String babyId, int scheduleState, List evacuateness, List dietaryState,
                                long presentTime, String operateDate, long operateTime, long wakeTime,
                                String sleepGroupId, String dayType, String milkFinally, String remark,
                                BaseSubscriber subscriber) {
        // Every field becomes its own RequestBody part; the list and time arguments get the
        // special handling noted below before conversion.
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        // A null list is sent as an empty string; otherwise NetJsonTool turns the whole list into
        // one JSON string carried in a single part. An empty but non-null list still goes through
        // NetJsonTool.
        RequestBody evacuatenessBody = evacuateness == null ?
                RequestParamsTool.toRequestBody("") :
                RequestParamsTool.toRequestBody(NetJsonTool.toJSONString(evacuateness));
        RequestBody dietaryStateBody = dietaryState == null ?
                RequestParamsTool.toRequestBody("") :
                RequestParamsTool.toRequestBody(NetJsonTool.toJSONString(dietaryState));
        RequestBody remarkBody = RequestParamsTool.toRequestBody(remark);
        RequestBody operateDateBody = RequestParamsTool.toRequestBody(operateDate);
        // operateTime is always sent as decimal text, even when zero, unlike wakeTime below.
        RequestBody operateTimeBody = RequestParamsTool.toRequestBody(String.valueOf(operateTime));
        // presentTime travels in the part held by statusBody, which is passed as the seventh
        // argument.
        RequestBody statusBody = RequestParamsTool.toRequestBody(String.valueOf(presentTime));
        // wakeTime of 0 or less becomes an empty part; for example 3600 gives "3600", while 0
        // gives "".
        RequestBody wakeTimeBody = wakeTime > 0 ?
                RequestParamsTool.toRequestBody(String.valueOf(wakeTime)) :
                RequestParamsTool.toRequestBody("");
        RequestBody scheduleStateBody = RequestParamsTool.toRequestBody(String.valueOf(scheduleState));
        RequestBody sleepGroupIdBody = RequestParamsTool.toRequestBody(sleepGroupId);
        // Shared empty body used only as the fallback for dayType.
        RequestBody emptyBody = RequestParamsTool.toRequestBody("");
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the empty body; any
        // non-empty dayType is sent as is.
        RequestBody dayTypeBody = !TextUtils.isEmpty(dayType) ? RequestParamsTool.toRequestBody(dayType) : emptyBody;
        RequestBody milkFinallyBody = RequestParamsTool.toRequestBody(milkFinally);
        // scheduleState is built earlier but passed last; the argument order follows the service
        // signature, not the order of the local declarations.
        getRestApi().saveUserOperate(babyIdBody, evacuatenessBody, dietaryStateBody,
                remarkBody, operateDateBody, operateTimeBody, statusBody,
                wakeTimeBody, sleepGroupIdBody, dayTypeBody,
                milkFinallyBody, scheduleStateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改操作记录
     *
     * @param scheduleId
     * @param babyId
     * @param scheduleState
     * @param evacuateness
     * @param dietaryState
     * @param presentTime
     * @param operateDate
     * @param operateTime
     * @param wakeTime
     * @param sleepGroupId
     * @param dayType
     * @param milkFinally
     * @param remark
     * @param subscriber
     */
    public void modifyUserOperate(String scheduleId, String babyId, int scheduleState, List evacuateness, List dietaryState,
                                  long presentTime, String operateDate, long operateTime, long wakeTime,
                                  String sleepGroupId, String dayType, String milkFinally, String remark,
                                  BaseSubscriber subscriber) {
        // Uses the same encoding rules as saveUserOperate, with scheduleId added as the first
        // part.
        RequestBody idBodys = RequestParamsTool.toRequestBody(scheduleId);
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        // Null lists become empty strings and non-null lists become one JSON string each, as in
        // saveUserOperate.
        RequestBody evacuatenessBody = evacuateness == null ?
                RequestParamsTool.toRequestBody("") :
                RequestParamsTool.toRequestBody(NetJsonTool.toJSONString(evacuateness));
        RequestBody dietaryStateBody = dietaryState == null ?
                RequestParamsTool.toRequestBody("") :
                RequestParamsTool.toRequestBody(NetJsonTool.toJSONString(dietaryState));
        RequestBody remarkBody = RequestParamsTool.toRequestBody(remark);
        RequestBody operateDateBody = RequestParamsTool.toRequestBody(operateDate);
        RequestBody operateTimeBody = RequestParamsTool.toRequestBody(String.valueOf(operateTime));
        RequestBody statusBody = RequestParamsTool.toRequestBody(String.valueOf(presentTime));
        // Same rule as elsewhere: wakeTime at or below zero is sent as an empty part, any positive
        // value as its decimal text.
        RequestBody wakeTimeBody = wakeTime > 0 ?
                RequestParamsTool.toRequestBody(String.valueOf(wakeTime)) :
                RequestParamsTool.toRequestBody("");
        RequestBody sleepGroupIdBody = RequestParamsTool.toRequestBody(sleepGroupId);
        RequestBody emptyBody = RequestParamsTool.toRequestBody("");
        // A null or empty dayType falls back to the shared empty body.
        RequestBody dayTypeBody = !TextUtils.isEmpty(dayType) ? RequestParamsTool.toRequestBody(dayType) : emptyBody;
        RequestBody milkFinallyBody = RequestParamsTool.toRequestBody(milkFinally);
        RequestBody scheduleStateBody = RequestParamsTool.toRequestBody(String.valueOf(scheduleState));

        // Thirteen arguments: scheduleId first, then the same twelve parts in the same order
        // saveUserOperate uses.
        getRestApi().modifyUserOperate(idBodys, babyIdBody, evacuatenessBody, dietaryStateBody,
                remarkBody, operateDateBody, operateTimeBody,
                statusBody, wakeTimeBody, sleepGroupIdBody,
                dayTypeBody, milkFinallyBody, scheduleStateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 追加操作
     *
     * @param babyId
     * @param scheduleState
     * @param evacuateness
     * @param dietaryState
     * @param presentTime
     * @param operateDate
     * @param operateTime
     * @param wakeTime
     * @param sleepGroupId
     * @param dayType
     * @param milkFinally
     * @param remark
     * @param subscriber
     */
    public void saveRepairOperate(String babyId, int scheduleState, List evacuateness, List dietaryState,
                                  long presentTime, String operateDate, long operateTime, long wakeTime,
                                  String sleepGroupId, String dayType, String milkFinally, String remark,
                                  BaseSubscriber subscriber) {
        // Builds the same twelve parts as saveUserOperate under the same rules; only the service
        // method it calls differs.
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody evacuatenessBody = evacuateness == null ?
                RequestParamsTool.toRequestBody("") :
                RequestParamsTool.toRequestBody(NetJsonTool.toJSONString(evacuateness));
        RequestBody dietaryStateBody = dietaryState == null ?
                RequestParamsTool.toRequestBody("") :
                RequestParamsTool.toRequestBody(NetJsonTool.toJSONString(dietaryState));
        RequestBody remarkBody = RequestParamsTool.toRequestBody(remark);
        RequestBody operateDateBody = RequestParamsTool.toRequestBody(operateDate);
        RequestBody operateTimeBody = RequestParamsTool.toRequestBody(String.valueOf(operateTime));
        RequestBody statusBody = RequestParamsTool.toRequestBody(String.valueOf(presentTime));
        // wakeTime of zero or below is sent as an empty part; operateTime and presentTime above
        // are never blanked.
        RequestBody wakeTimeBody = wakeTime > 0 ?
                RequestParamsTool.toRequestBody(String.valueOf(wakeTime)) :
                RequestParamsTool.toRequestBody("");
        RequestBody sleepGroupIdBody = RequestParamsTool.toRequestBody(sleepGroupId);
        RequestBody emptyBody = RequestParamsTool.toRequestBody("");
        RequestBody dayTypeBody = !TextUtils.isEmpty(dayType) ? RequestParamsTool.toRequestBody(dayType) : emptyBody;
        RequestBody milkFinallyBody = RequestParamsTool.toRequestBody(milkFinally);
        RequestBody scheduleStateBody = RequestParamsTool.toRequestBody(String.valueOf(scheduleState));

        // Argument order matches modifyUserOperate minus its leading scheduleId.
        getRestApi().saveRepairOperate(babyIdBody, evacuatenessBody, dietaryStateBody,
                remarkBody, operateDateBody, operateTimeBody,
                statusBody, wakeTimeBody, sleepGroupIdBody,
                dayTypeBody, milkFinallyBody, scheduleStateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 删除操作记录
     *
     * @param babyId
     * @param scheduleId
     * @param presentTime
     * @param sleepGroupId
     * @param subscriber
     */
    public void deleteOperate(String babyId, String scheduleId, long presentTime, String sleepGroupId,
                              BaseSubscriber subscriber) {
        // presentTime is always converted to text here, with no check for zero or negative values.
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody scheduleIdBody = RequestParamsTool.toRequestBody(scheduleId);
        RequestBody presentTimeBody = RequestParamsTool.toRequestBody(String.valueOf(presentTime));
        RequestBody sleepGroupIdBody = RequestParamsTool.toRequestBody(sleepGroupId);
        // Four parts in the order babyId, scheduleId, presentTime, sleepGroupId.
        getRestApi()
                .deleteOperate(babyIdBody, scheduleIdBody, presentTimeBody, sleepGroupIdBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 更新睡眠
     *
     * @param babyId
     * @param groupId
     * @param presentTime
     * @param subscriber
     */
    public void refreshYourSleep(String babyId, String groupId, long presentTime, BaseSubscriber subscriber) {
        // The groupId argument is stored under the key sleepGroupId.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("sleepGroupId", groupId);
        // presentTime goes in as a boxed Long, without any zero check.
        maps.put("presentTime", presentTime);
        getRestApi()
                .refreshYourSleep(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 操作列表
     *
     * @param babyId
     * @param sleepGroupId
     * @param operateDate
     * @param presentTime
     * @param subscriber
     */
    public void operateList(String babyId, String sleepGroupId, String operateDate,
                            long presentTime, BaseSubscriber subscriber) {
        // Each argument becomes its own part; presentTime is converted to decimal text first.
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody sleepGroupIdBody = RequestParamsTool.toRequestBody(sleepGroupId);
        RequestBody operateDateBody = RequestParamsTool.toRequestBody(operateDate);
        RequestBody presentTimeBody = RequestParamsTool.toRequestBody(String.valueOf(presentTime));
        // The parts go out as babyId, operateDate, presentTime, sleepGroupId, which is not this
        // method's parameter order where sleepGroupId comes second.
        getRestApi()
                .operateList(babyIdBody, operateDateBody, presentTimeBody, sleepGroupIdBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 昨晚睡眠
     *
     * @param babyId
     * @param subscriber
     */
    public void lastNight(String babyId, BaseSubscriber subscriber) {
        // babyId is the only field this method adds to the supplied map.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .lastNight(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 时长
     *
     * @param babyId
     * @param sumTime
     * @param subscriber
     */
    public void getTotalStartEndTime(String babyId, long sumTime, BaseSubscriber subscriber) {
        // The sumTime argument is stored under the key time.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("time", sumTime);
        getRestApi()
                .getTotalStartEndTime(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取用户睡眠信息
     *
     * @param babyId
     * @param startTime
     * @param endTime
     * @param type
     * @param subscriber
     */
    public void getStatisticsRecordAllList(String babyId, long startTime, long endTime, int type,
                                           BaseSubscriber subscriber) {

        // All four fields are always added; startTime, endTime and type are stored as boxed
        // numbers, not text.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("startTime", startTime);
        maps.put("endTime", endTime);
        maps.put("type", type);
        getRestApi()
                .getStatisticsRecordAllList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取宝宝起床提醒
     *
     * @param babyId
     * @param subscriber
     */
    public void getRiseTip(String babyId, BaseSubscriber subscriber) {
        // One-field map request carrying babyId.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .getRiseTip(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取记录统计信息
     *
     * @param babyId
     * @param creatTime
     * @param subscriber
     */
    public void getRecordStatisticsInfo(String babyId, long creatTime, BaseSubscriber subscriber) {
        // The creatTime argument is stored under the key time, the same key getTotalStartEndTime
        // uses for its sumTime.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("time", creatTime);
        getRestApi()
                .getRecordStatisticsInfo(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取用户睡眠信息
     *
     * @param babyId
     * @param start
     * @param end
     * @param subscriber
     */
    public void getSleepTimeTableRecordList(String babyId, long start, long end, BaseSubscriber subscriber) {
        // The start and end arguments are renamed to the keys startTime and endTime.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("startTime", start);
        maps.put("endTime", end);
        getRestApi()
                .getSleepTimeTableRecordList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取记录统计信息(获奶量/喝奶量)
     *
     * @param babyId
     * @param startTime
     * @param endTime
     * @param type
     * @param feedingType 小于0时不传
     * @param subscriber
     */
    public void getTimeTableRecordListCircumference(String babyId, long startTime, long endTime,
                                                    int type, int feedingType, BaseSubscriber subscriber) {
        // babyId, startTime, endTime and type are always added; feedingType is conditional.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("startTime", startTime);
        maps.put("endTime", endTime);
        maps.put("type", type);
        // feedingType is added only when zero or positive; for example 0 is sent, while -1 leaves
        // the key out of the map entirely instead of sending a negative number.
        if (feedingType >= 0) {
            maps.put("feedingType", feedingType);
        }
        getRestApi()
                .getTimeTableRecordListCircumference(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 食物统计
     *
     * @param babyId
     * @param creatTime
     * @param sumTime
     * @param subscriber
     */
    public void getFoodStatisticsList(String babyId, long creatTime, long sumTime, BaseSubscriber subscriber) {
        // creatTime and sumTime are stored as startTime and endTime.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("startTime", creatTime);
        maps.put("endTime", sumTime);
        // type is fixed at 3 for this call, while getMilkStatisticsList fixes it at 2; callers
        // cannot choose it.
        maps.put("type", 3);
        getRestApi()
                .getFoodStatisticsList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 获取奶量统计信息
     *
     * @param babyId
     * @param creatTime
     * @param evacuationTime
     * @param subscriber
     */
    public void getMilkStatisticsList(String babyId, long creatTime, long evacuationTime, BaseSubscriber subscriber) {
        // creatTime and evacuationTime are stored as startTime and endTime.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("startTime", creatTime);
        maps.put("endTime", evacuationTime);
        // type is fixed at 2 here, against 3 in getFoodStatisticsList.
        maps.put("type", 2);
        getRestApi()
                .getMilkStatisticsList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 提交咨询信息
     *
     * @param babyId
     * @param subscriber
     */
    public void selectConsultMain(String babyId, String userId, BaseSubscriber subscriber) {
        // Sends both babyId and userId as map fields.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("userId", userId);
        getRestApi()
                .selectConsultMain(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询题目列表
     *
     * @param babyId
     * @param subscriber
     */
    public void selectTopicLists(String babyId, String orderNo, BaseSubscriber subscriber) {
        // Adds babyId and orderNo to the supplied map.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("orderNo", orderNo);
        getRestApi()
                .selectTopicLists(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询咨询产品
     *
     * @param answerGrouping
     * @param babyId
     * @param subscriber
     */
    public void selectConsultProduct(String answerGrouping, String babyId, BaseSubscriber subscriber) {
        // answerGrouping and babyId are the only fields this method adds.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("answerGrouping", answerGrouping);
        maps.put("babyId", babyId);
        getRestApi()
                .selectConsultProduct(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // These log lines run after subscribe() returns; because subscribeOn moves the work to the
        // IO scheduler, they may print before or after the request is actually sent.
        Log.e("提交咨询问卷", "selectConsultProduct: answerGrouping" + answerGrouping);
        Log.e("提交咨询问卷", "selectConsultProduct: babyId" + babyId);

    }

    /**
     * @param button2
     * @param userId
     * @param babyId
     * @param answerGrouping
     * @param subscriber
     */
    public void selectTopicMoreList(String button2, String userId, String babyId, String answerGrouping, BaseSubscriber subscriber) {
        // button2 is forwarded under a key of the same name, alongside userId, babyId and
        // answerGrouping.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("button2", button2);
        maps.put("userId", userId);
        maps.put("babyId", babyId);
        maps.put("answerGrouping", answerGrouping);
        getRestApi()
                .selectTopicMoreList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    /**
     * @param topicType
     * @param remark
     * @param modifyActionid
     * @param modifyName
     * @param babyId
     * @param triggerFlag
     * @param multipleChoice
     * @param grouping
     * @param answerRemark
     * @param topicMoreId
     * @param topicId
     * @param remarkType
     * @param number
     * @param answerStatus
     * @param orderNo
     * @param text
     * @param createName
     * @param createTime
     * @param headline
     * @param answerGrouping
     * @param topics
     * @param userId
     * @param subscriber
     */
    public void updateTopicMore(String topicType, String remark, String modifyActionid, String
            modifyName, String babyId, boolean triggerFlag, String multipleChoice, String grouping, String
                                        answerRemark, String topicMoreId, String topicId, String remarkType, String number, String answerStatus,
                                String orderNo, String text, String createName, String createTime, String headline, String answerGrouping,
                                String topics, String userId, BaseSubscriber subscriber) {
        // All 22 arguments are copied into the map under keys equal to their parameter names;
        // triggerFlag is the only boolean and is stored boxed, and every other value is a string.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("topicType", topicType);
        maps.put("remark", remark);
        maps.put("modifyActionid", modifyActionid);
        maps.put("modifyName", modifyName);
        maps.put("babyId", babyId);
        maps.put("triggerFlag", triggerFlag);
        maps.put("multipleChoice", multipleChoice);
        maps.put("grouping", grouping);
        maps.put("answerRemark", answerRemark);
        maps.put("topicMoreId", topicMoreId);
        maps.put("topicId", topicId);
        maps.put("remarkType", remarkType);
        maps.put("number", number);
        maps.put("answerStatus", answerStatus);
        maps.put("orderNo", orderNo);
        maps.put("text", text);
        maps.put("createName", createName);
        maps.put("createTime", createTime);
        maps.put("headline", headline);
        maps.put("answerGrouping", answerGrouping);
        maps.put("topics", topics);
        maps.put("userId", userId);
        // Prints the whole map, including whatever getParamsMap() placed in it, before the request
        // starts.
        Log.e("测试提交问卷", "updateTopicMore: " + maps.toString());
        getRestApi()
                .updateTopicMore(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 请求咨询列表
     *
     * @param consultationType
     * @param subscriber
     */
    public void selectConsultOrder(String consultationType, BaseSubscriber subscriber) {
        // Single-field map request carrying consultationType.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("consultationType", consultationType);
        getRestApi()
                .selectConsultOrder(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param orderNo
     * @param subscriber
     */
    public void selectCounselorTopic(String orderNo, BaseSubscriber subscriber) {
        // Single-field map request carrying orderNo.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("orderNo", orderNo);
        getRestApi()
                .selectCounselorTopic(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * @param counselorTopicId
     * @param text
     * @param starLevel
     * @param subscriber
     */
    public void updateCounselorTopic(String counselorTopicId, String text, String starLevel, BaseSubscriber subscriber) {
        // All three values are strings, including starLevel, and are stored as given.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("counselorTopicId", counselorTopicId);
        maps.put("text", text);
        maps.put("starLevel", starLevel);
        getRestApi()
                .updateCounselorTopic(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 更新问题完成
     *
     * @param orderNo
     * @param subscriber
     */
    public void updateOrderConsultType(String orderNo, BaseSubscriber subscriber) {
        // orderNo is the only field this method adds.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("orderNo", orderNo);
        getRestApi()
                .updateOrderConsultType(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 点击提交跳转首页
     *
     * @param orderNo
     * @param subscriber
     */
    public void updateSubmit(String orderNo, BaseSubscriber subscriber) {
        // orderNo is the only field; the result reaches the subscriber on the main thread like
        // every other call here.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("orderNo", orderNo);
        getRestApi().updateSubmit(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 待处理正式问卷
     * @param orderNo
     * @param subscriber
     */
    public void selectCounselorTopicOne(String orderNo, BaseSubscriber subscriber) {
        // Single-field map request carrying orderNo.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("orderNo", orderNo);
        getRestApi().selectCounselorTopicOne(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询用户宝宝列表
     *
     * @param userId
     * @param subscriber
     */
    public void selectUserBabyList(String userId, BaseSubscriber subscriber) {
        // userId is the only field this method adds.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("userId", userId);
        getRestApi()
                .selectUserBabyList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询宝宝手机号
     *
     * @param phone
     * @param subscriber
     */
    public void selectBabyPhone(String phone, BaseSubscriber subscriber) {
        // The phone argument is stored under the key cellPhone.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("cellPhone", phone);
        getRestApi()
                .selectBabyPhone(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param babyId
     * @param userId
     * @param subscriber
     */
    public void bindingUserBaby(String babyId, String userId, BaseSubscriber subscriber) {
        // Adds babyId and userId to the supplied map before sending.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("userId", userId);
        getRestApi()
                .bindingUserBaby(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 解绑宝宝
     *
     * @param babyId
     * @param userId
     * @param subscriber
     */
    public void deleteUserBaby(String babyId, String userId, BaseSubscriber subscriber) {
        // Same two fields as bindingUserBaby, sent to a different service method.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("userId", userId);
        getRestApi()
                .deleteUserBaby(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 获取宝宝开始工作时间
     * @param babyId
     * @param subscriber
     */
    public void selectBabyWork(String babyId,  BaseSubscriber subscriber){
        // babyId is the only field this method adds.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        getRestApi()
                .selectBabyWork(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 订单列表
     * @param currentPage
     * @param maxResults
     * @param orderType
     * @param subscriber
     */
    public void selectOrderList(String currentPage, String maxResults, String orderType , String status,BaseSubscriber subscriber){
        // Paging values arrive as strings and are stored unchanged, together with orderType and
        // status.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("currentPage", currentPage);
        maps.put("maxResults", maxResults);
        maps.put("orderType", orderType);
        maps.put("status", status);
        getRestApi()
                .selectOrderList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查找文章类别
     * @param type
     * @param streamingTypeId

     * @param subscriber
     */
    public void selectStreamingList(String type, String streamingTypeId, BaseSubscriber subscriber){
        // Adds type and streamingTypeId to the supplied map.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("type", type);
        maps.put("streamingTypeId", streamingTypeId);
        getRestApi()
                .selectStreamingList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 文章列表
     * @param subscriber
     */
    public void getZhibotype(BaseSubscriber subscriber){
        // No parameters; the service method takes none.
        getRestApi()
                .getZhibotype()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 更新订单评价状态
     * @param orderNo
     * @param evaluateType
     * @param subscriber
     */
    public void updateOrderEvaluateType(String orderNo, String evaluateType, BaseSubscriber subscriber){
        // orderNo and evaluateType are both stored as strings.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("orderNo", orderNo);
        maps.put("evaluateType", evaluateType);
        getRestApi()
                .updateOrderEvaluateType(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 反馈列表
     * @param babyId
     * @param currentPage
     * @param maxResults
     * @param subscriber
     */
    public void feedbackList(int babyId, int currentPage, int maxResults, BaseSubscriber subscriber){
        // babyId and the paging values are ints here and go into the map boxed, unlike
        // selectOrderList, which takes them as strings.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("currentPage", currentPage);
        maps.put("maxResults", maxResults);
        getRestApi()
                .feedbackList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 反馈图片上传
     * @param map
     * @param subscriber
     */
    public void uploadings(MultipartBody.Part  map, BaseSubscriber subscriber){
        // The ready-made MultipartBody.Part is passed through untouched; building it is the
        // caller's job.
        getRestApi()
                .uploadings(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 意见反馈
     * @param babyId
     * @param type
     * @param content
     * @param subscriber
     */
    public void feedback(int babyId, int type, String content, String url, BaseSubscriber subscriber){
        // babyId and type are stored boxed; content and url are stored as given.
        Map<String, Object> maps = RestApiParamsTool.getParamsMap();
        maps.put("babyId", babyId);
        maps.put("type", type);
        maps.put("content", content);
        maps.put("url", url);
        getRestApi()
                .feedback(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 产品介绍列表
     * @param subscriber
     */
    public void productList( BaseSubscriber subscriber){
        // No parameters; the service method takes none.
        getRestApi()
                .productList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }



    /**
     * No parameters; only the subscriber is passed.
     */
    public void logout(BaseSubscriber subscriber) {
        getRestApi().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same pattern as logout but calls the service's logoutUser method.
     */
    public void logoutUser(BaseSubscriber subscriber) {
        getRestApi().logoutUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uses the getParamsMap(false) overload instead of the no-argument form used by most methods
     * here; what the flag changes is decided inside RestApiParamsTool.
     */
    public void getAgreementList(String type, BaseSubscriber subscriber) {
        Map<String, Object> maps = RestApiParamsTool.getParamsMap(false);
        maps.put("agreementType", type);
        getRestApi().getAgreementList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Map-based version: babyId and type as strings, currentPage and maxResults as boxed ints,
     * starting from getParamsMap(false).
     */
    public void getMsgList(String babyId, String type, int currentPage,
                           int maxResults, BaseSubscriber subscriber) {
        Map<String, Object> maps = RestApiParamsTool.getParamsMap(false);
        maps.put("babyId", babyId);
        maps.put("type", type);
        maps.put("currentPage", currentPage);
        maps.put("maxResults", maxResults);
        getRestApi()
                .getMsgList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the same four values as getMsgList, but as separate RequestBody parts through the
     * other getMsgList overload. The numbers are converted to decimal text first, for example
     * currentPage 2 becomes "2".
     */
    public void getMsgList2(String babyId, String type, int currentPage,
                            int maxResults, BaseSubscriber subscriber) {
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody typeBody = RequestParamsTool.toRequestBody(type);
        RequestBody currentPageBody = RequestParamsTool.toRequestBody(String.valueOf(currentPage));
        RequestBody maxResultsBody = RequestParamsTool.toRequestBody(String.valueOf(maxResults));
        getRestApi().getMsgList(babyIdBody, typeBody, currentPageBody, maxResultsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Two parts in the order babyId, msgId.
     */
    public void readMsgInfo(String babyId,String msgId,BaseSubscriber subscriber){
        RequestBody babyIdBody = RequestParamsTool.toRequestBody(babyId);
        RequestBody msgIdBody = RequestParamsTool.toRequestBody(msgId);
        getRestApi().readMsgInfo(babyIdBody, msgIdBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * No parameters; the service method takes none.
     */
    public void getWxCode(BaseSubscriber subscriber) {
        getRestApi().getWxCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * No parameters; the service method takes none.
     */
    public void getConsultImgList(BaseSubscriber subscriber) {
        getRestApi().getConsultImgList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Starts from a fresh empty HashMap instead of RestApiParamsTool's map, so this request
     * carries babyId and nothing else.
     */
    public void getKnowledgeBannerImgList(String babyId, BaseSubscriber subscriber) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("babyId", babyId);
        getRestApi()
                .getKnowledgeBannerImgList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same as getKnowledgeBannerImgList: a new HashMap holding only babyId, sent to a different
     * service method.
     */
    public void getKnowledgeCategoryList(String babyId, BaseSubscriber subscriber) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("babyId", babyId);
        getRestApi()
                .getKnowledgeCategoryList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
