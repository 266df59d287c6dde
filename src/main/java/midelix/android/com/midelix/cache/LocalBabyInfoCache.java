package midelix.android.com.midelix.cache;

import midelix.android.com.midelix.network.app.bean.BabyInfoBean;

import org.litepal.crud.LitePalSupport;

/**
 * The current baby, kept as a LitePal row so the tabs can show it before the baby list has
 * loaded. The callers delete the old rows before saving a new one.
 */
public class LocalBabyInfoCache extends LitePalSupport {

    /**
     * Each field is a LitePal column named after it. Renaming or retyping one changes the table
     * schema.
     */
    private String babyId;
    private String babyName;
    private String babyImgId;
    private String birthDate;
    private String age;
    private String sex;
    private String remind;
    private String mergeSleep;
    private String createTime;
    private String filepath;
    private String sleepGroupId;
    private String sleepGroupName;

    /**
     * Copies every field of the baby and saves this row.
     */
    public void updateBabyInfo(BabyInfoBean babyInfoBean) {
        // Every field is copied as is, so a null in the bean clears the stored value.
        babyId = babyInfoBean.getBabyId();
        babyName = babyInfoBean.getBabyName();
        babyImgId = babyInfoBean.getBabyImgId();
        birthDate = babyInfoBean.getBirthDate();
        age = babyInfoBean.getAge();
        sex = babyInfoBean.getSex();
        remind = babyInfoBean.getRemind();
        mergeSleep = babyInfoBean.getMergeSleep();
        createTime = babyInfoBean.getCreateTime();
        filepath = babyInfoBean.getFilepath();
        sleepGroupId = babyInfoBean.getSleepGroupId();
        sleepGroupName = babyInfoBean.getSleepGroupName();
        // On a fresh object this inserts a new row. Callers delete the old rows first so that only
        // one remains.
        save();
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyImgId() {
        return babyImgId;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getRemind() {
        return remind;
    }

    public String getMergeSleep() {
        return mergeSleep;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getSleepGroupId() {
        return sleepGroupId;
    }

    public String getSleepGroupName() {
        return sleepGroupName;
    }
}
