package midelix.android.com.midelix.Bean;

import org.litepal.crud.LitePalSupport;

/**
 * The login answer: userId and token make the session; roleType 2 is a consultant; isPhone 0
 * means no phone is bound yet. Stored as JSON in the app cache and as a LitePal row.
 */
public class UserInfoBean extends LitePalSupport {

    /**
     * The session is userId and token together, and both come from the same login answer.
     */
    private int userId;
    /**
     * Set on a first login.
     */
    private boolean newUser;
    private String inviteCode;
    private String token;
    /**
     * 2 marks a consultant.
     */
    private int roleType;
    /**
     * This is an int flag, not a boolean. 0 means no phone is bound yet, so test it with == 0, not
     * as true or false.
     */
    private int isPhone;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(int isPhone) {
        this.isPhone = isPhone;
    }
}
