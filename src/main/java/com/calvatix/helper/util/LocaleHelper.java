/*
 * Maps the app's configured language to Android locale settings: applyLocale rewrites the
 * resources configuration, and getLocaleTag returns a matching language tag.
 */
package com.calvatix.helper.util;

import android.content.Context;
import android.content.res.Configuration;

import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.application.AppConfig.Language;

import java.util.Locale;

public final class LocaleHelper {
  
  public static void applyLocale(Context context){
    try {
      Configuration config = context.getResources().getConfiguration();
      
      Language language = AppConfig.getLanguage();
      // Languages other than the three known ones keep the current locale, but the configuration
      // is still pushed; any failure is printed and ignored.
      if("zhcn".equals(language.toString())){
        config.locale = new Locale("zh", "CN");
      }else if ("zhtw".equals(language.toString())){
        config.locale = new Locale("zh", "TW");
      }else if ("en".equals(language.toString())){
        config.locale = new Locale("en");
      }

      context.getResources().updateConfiguration(config,
          context.getResources().getDisplayMetrics());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static String getLocaleTag(){
    // Defaults to zh-CN, which is kept when the language is unrecognized or reading it throws.
    String tag="zh-CN";
    try{
      if (AppConfig.getLanguage() == Language.zhcn){
        tag = "zh-CN";
      }else if (AppConfig.getLanguage() == Language.zhtw){
        tag = "zh-TW";
      }else if (AppConfig.getLanguage() == Language.en){
        tag = "en";
      }
    }catch(Exception e){
      
    }
    return tag; 
  }
}
