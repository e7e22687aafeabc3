/*
 * Stores the running Application in a static field during onCreate so any code can reach it
 * through getInstance; calls made before onCreate get null.
 */
package com.calvatix.helper.app;

import android.app.Application;

public class BaseApplication extends Application{
	private static BaseApplication sInstance;  
	
	public static BaseApplication getInstance() {  
        return sInstance;  
    }  
	
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
