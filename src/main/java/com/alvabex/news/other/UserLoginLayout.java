package com.alvabex.news.other;

/**
 * Screen that shows the login state and is told by {@link UserLogin} when it changes.
 */
public interface UserLoginLayout {

    void userLoginLayout(boolean success);

    void userLogoutLayout(boolean success);
}
