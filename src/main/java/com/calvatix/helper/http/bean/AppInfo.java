package com.calvatix.helper.http.bean;

/**
 * An app named by an outside download request: package (identifier), apk url, id, icon, title and
 * version, plus the download status worked out for it.
 */
public class AppInfo {
    private String identifier;
    private String fileUrl;
    private String id;
    private String icon;
    private String title;
    private String version;
    private int versionCode;
    private int status;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    /** The version name; an outside request does not carry one, so it stays null. */
    public String getVersion() { return version; }
    public void setStatus(int status) { this.status = status; }
}
