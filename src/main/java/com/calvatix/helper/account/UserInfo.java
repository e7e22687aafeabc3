package com.calvatix.helper.account;

/**
 * The signed-in user as the account server describes it.
 */
public class UserInfo {
    public String name;
    /** Avatar image URL, may be empty. */
    public String iconUrl;
    /** How the account signed in: "password" or "weixin". */
    public String loginType;
}
