package com.calvatix.helper;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.util.crypto.DesCipher;
import com.calvatix.helper.util.cache.CacheScanner;
import com.calvatix.helper.db.FileCacheDao;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class ClearDebugTmp {
  @Test public void t() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("state=" + Environment.getExternalStorageState() + " sd=" + APPGlobal.sdcardPath + " ext=" + Environment.getExternalStorageDirectory());
    String enc = DesCipher.encrypt("YOUR_DES_KEY", "gone/data".getBytes());
    System.out.println("enc=" + enc + " dec=" + DesCipher.decryptFromBase64("YOUR_DES_KEY", enc));
    new File(APPGlobal.sdcardPath + "gone/data").mkdirs();
    ContentValues row = new ContentValues();
    row.put("file_package", "com.example.gone"); row.put("file_type", "sdcard"); row.put("file_delete_path", enc);
    System.out.println("ins=" + ReviewDbHelper.getInstance(app).getWritableDatabase().insert("file_cache", null, row));
    System.out.println("rows=" + new FileCacheDao(ReviewDbHelper.getInstance(app).getWritableDatabase()).queryAll().size());
    CacheScanner s = new CacheScanner(app);
    System.out.println("left=" + s.calculateLeftover() + " " + s.leftoverPaths);
  }
}
