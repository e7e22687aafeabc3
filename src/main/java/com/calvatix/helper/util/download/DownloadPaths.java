/*
 * Chooses the download and temp directories from StoragePaths according to whether MiscUtils
 * reports external storage as available. Each getter checks at every call and reassigns its static
 * field before returning it, so the result follows the storage state at that moment and not the
 * initial value.
 */
package com.calvatix.helper.util.download;

import android.os.Environment;

import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.MiscUtils;

public final class DownloadPaths {
    
    /** SDCard Download Dir */
    private static String downloadDir = Environment.getExternalStorageDirectory() +  "/calvatix/download/";
    
    /** Download Temp Dir */
    private static String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() +  "/calvatix/" + ".temp/"; 
    
    public static String getDownloadDir(){
    	if(MiscUtils.isExternalStorageAvailable()){
    		downloadDir = StoragePaths.externalDownloadDir;
    	}
    	else{
    		downloadDir = StoragePaths.rootDownloadDir;
    	}
    	return downloadDir;
    }
    
    public static String getTempDir(){
    	if(MiscUtils.isExternalStorageAvailable()){
    		tempDir = StoragePaths.externalTempDir;
    	}
    	else{
    		tempDir = StoragePaths.rootTempDir;
    	}
    	return tempDir;
    }
}
