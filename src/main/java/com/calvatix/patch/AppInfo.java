/*
 * Holds one entry of the server's patch list, made of a cache file name, an expected MD5 hex
 * string and a download URL, and builds it from a JSON object. fromJson copies each field only
 * when its key is present, so absent or unreadable keys leave that field null.
 */
package com.calvatix.patch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 应用信息，从服务器返回的信息
 * */
public final class AppInfo {
    /** name, used as the cached file name*/
    public String name;
    /** app md5*/
    public String md5;
    /** download url*/
    public String url;
    /** empty string*/
    private final String emptyValue = "";
    
    /**
     * @description 通过json数据生成AppInfo类对象  
     * @param json 含有AppInfo json数据的对象
     * @return AppInfo的对象，json为null时返回null
     * */
    public static AppInfo fromJson(JSONObject json) {
        // Stays null when json is null, so callers must check the result before using it.
        AppInfo tmpObj = null;
        
        if( json != null ) {
            tmpObj = new AppInfo();
            // If a key is present but getString throws, the stack trace is printed and the
            // remaining keys are still read.
            if( json.has( "name" )) {
                try {
                    tmpObj.name = json.getString( "name" );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if( json.has( "md5" )) {
                try {
                    tmpObj.md5 = json.getString( "md5" );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if( json.has( "url" )) {
                try {
                    tmpObj.url = json.getString( "url" );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } 
        }
        
        return tmpObj;
    }
}
