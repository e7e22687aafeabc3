package com.calvatix.helper.pages.myapps;

/**
 * One folder of "my apps", a line of the folder block of the folder-map patch file:
 * "id name icon order".
 */
public class BaseFolder {
    public String id;
    public String name;
    public String icon;
    public String order;

    public BaseFolder(String id, String name, String icon, String order) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.order = order;
    }
}
