package com.calvatix.helper.db.bean;

/**
 * Row bean of the app database. AppUpdateIgnoreDao reuses it for app_update_ignore (see there).
 */
public class ReviewBean {
    public String title;
    public String url;
    public String iconUrl;
    public String summary;
    public int rating;
}
