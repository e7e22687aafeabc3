package com.calvatix.helper.db.bean;

/**
 * Row bean of the ghost install table: app title, package, icon and a count.
 */
public class TopAppBean {
    public String title;
    public String packageName;
    public String iconUrl;
    public int count;
}
