package midelix.android.com.midelix.Bean;

import org.litepal.crud.LitePalSupport;

/**
 * Answer of userCenter: the user's profile, with the same fields as the stored UserBean. A
 * LitePal table, cleared at logout.
 */
public class UserCenter extends LitePalSupport {

    /**
     * The profile fields sit nested under user, not at the top level of the answer.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
