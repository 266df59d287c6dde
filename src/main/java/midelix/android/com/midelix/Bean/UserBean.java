/*
 * Holds a user profile as private fields behind plain getters and setters: account data, contact
 * details, membership and invite counters, a child's name, age and image, and timestamps.
 * Extending LitePalSupport gives instances LitePal's persistence calls such as save() and
 * delete(). Implementing Serializable lets the object go through Java serialization, and every
 * field declared here is a primitive or a String. toString is the only method with logic, and it
 * builds one line from all fields.
 */
package midelix.android.com.midelix.Bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * @desc user info
 **/
public class UserBean extends LitePalSupport implements Serializable {

    private String profession;
    /**
     * imgId and babyImgId are separate Strings, and setting one leaves the other unchanged.
     */
    private String imgId;
    private String babyImgId;
    private String modifyActionid;
    /**
     * memberTimeAt is the only long. Every other time field here is an int and tops out at
     * 2,147,483,647, so a larger value fits only in this field.
     */
    private long memberTimeAt;
    private String city;
    /**
     * babyAge and age are Strings while birthDate is an int. No method computes an age from
     * birthDate, so the three values can disagree.
     */
    private String babyAge;
    /**
     * wrongCount, inviteCount, member, remind and memberDay are ints with no bounds, and their
     * setters accept any value, including negatives.
     */
    private int wrongCount;
    /**
     * openid, email and cellPhone are free Strings with no format check, so any text, an empty
     * string or null is accepted.
     */
    private String openid;
    /**
     * lastLoginAt, updateTime and createTime change only through their setters; this class never
     * stamps them with the current time.
     */
    private int lastLoginAt;
    private String fullname;
    private String age;
    /**
     * id and uid are separate int fields, and neither setter touches the other.
     */
    private int id;
    private int uid;
    /**
     * role is a String and roleType is a separate int; setting one leaves the other as it was.
     */
    private String role;
    private int birthDate;
    private String password;
    private String modifyName;
    private int inviteCount;
    private String email;
    private int member;
    private String cellPhone;
    private String babyName;
    private int updateTime;
    private String createName;
    private int createTime;
    private int inviteUserId;
    private String sex;
    private String memberMsg;

    public String getSourceInviteCode() {
        return sourceInviteCode;
    }

    public void setSourceInviteCode(String sourceInviteCode) {
        this.sourceInviteCode = sourceInviteCode;
    }

    /**
     * sourceInviteCode is declared below its accessors, and Java resolves the field regardless of
     * where it is declared.
     */
    private String sourceInviteCode;

    public String getMemberMsg() {
        return memberMsg;
    }

    public void setMemberMsg(String memberMsg) {
        this.memberMsg = memberMsg;
    }

    /**
     * Both fields start at 0 and are printed near the end of toString.
     */
    private int remind;
    private int memberDay;

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getMemberDay() {
        return memberDay;
    }

    public void setMemberDay(int memberDay) {
        this.memberDay = memberDay;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getBabyImgId() {
        return babyImgId;
    }

    public void setBabyImgId(String babyImgId) {
        this.babyImgId = babyImgId;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public long getMemberTimeAt() {
        return memberTimeAt;
    }

    public void setMemberTimeAt(long memberTimeAt) {
        this.memberTimeAt = memberTimeAt;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBabyAge() {
        return babyAge;
    }

    public void setBabyAge(String babyAge) {
        this.babyAge = babyAge;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getLastLoginAt() {
        return lastLoginAt;
    }

    public void setLastLoginAt(int lastLoginAt) {
        this.lastLoginAt = lastLoginAt;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(int birthDate) {
        this.birthDate = birthDate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(int inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    /**
     * triggerFlag is the single boolean field and starts false.
     */
    private boolean triggerFlag;

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    /**
     * Joins all 34 fields in a fixed order. String fields are wrapped in single quotes, numbers
     * and the boolean are printed bare, and a null String prints as 'null'. For example, id 5 and
     * a null sex produce ", id=5" and ", sex='null'". A new field shows up here only if a line is
     * added by hand.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "profession='" + profession + '\'' +
                ", imgId='" + imgId + '\'' +
                ", babyImgId='" + babyImgId + '\'' +
                ", modifyActionid='" + modifyActionid + '\'' +
                ", memberTimeAt=" + memberTimeAt +
                ", city='" + city + '\'' +
                ", babyAge='" + babyAge + '\'' +
                ", wrongCount=" + wrongCount +
                ", openid='" + openid + '\'' +
                ", lastLoginAt=" + lastLoginAt +
                ", fullname='" + fullname + '\'' +
                ", age='" + age + '\'' +
                ", id=" + id +
                ", uid=" + uid +
                ", role='" + role + '\'' +
                ", birthDate=" + birthDate +
                ", password='" + password + '\'' +
                ", modifyName='" + modifyName + '\'' +
                ", inviteCount=" + inviteCount +
                ", email='" + email + '\'' +
                ", member=" + member +
                ", cellPhone='" + cellPhone + '\'' +
                ", babyName='" + babyName + '\'' +
                ", updateTime=" + updateTime +
                ", createName='" + createName + '\'' +
                ", createTime=" + createTime +
                ", inviteUserId=" + inviteUserId +
                ", sex='" + sex + '\'' +
                ", memberMsg='" + memberMsg + '\'' +
                ", sourceInviteCode='" + sourceInviteCode + '\'' +
                ", memberDay=" + memberDay +
                ", remind=" + remind +
                ", triggerFlag=" + triggerFlag +
                ", roleType=" + roleType +
                '}';
    }

    /**
     * roleType is declared after toString but is still printed last there, since a method may read
     * any field of its class.
     */
    private int roleType;

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

}
