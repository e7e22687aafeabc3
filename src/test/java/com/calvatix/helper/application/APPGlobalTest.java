/*
 * Checks where the application puts its storage roots and how it prepares them at start. With no
 * external storage mounted, the roots sit under the app's private "calvatix" directory and both
 * folders exist. With storage mounted, only the first onCreate empties the download and upload
 * folders. Paths are static fields set by the application, so each test reads them after obtaining
 * the application instance.
 */
package com.calvatix.helper.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calvatix.helper.http.publish.UploadDirectory;
import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.download.DownloadPaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** APPGlobal's storage set-up at process start. */
@RunWith(RobolectricTestRunner.class)
public class APPGlobalTest {

    @Test
    public void withoutSdcardUsesInternalFolders() {
        APPGlobal app = (APPGlobal) RuntimeEnvironment.getApplication();
        // Robolectric reports external storage as not mounted by default, so the root must match
        // the private directory made with mode 0.
        assertEquals(app.getDir("calvatix", 0).getAbsolutePath(), StoragePaths.rootPath);
        assertTrue(new File(StoragePaths.rootDownloadDir).isDirectory());
        assertTrue(new File(StoragePaths.rootUploadDir).isDirectory());
        assertEquals(StoragePaths.rootDownloadDir, DownloadPaths.getDownloadDir());
    }

    @Test
    public void withSdcardOnlyTheFirstRunEmptiesDownloadAndUpload() throws Exception {
        // The mounted state is set before the application is fetched and before onCreate is called
        // by hand below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        APPGlobal app = (APPGlobal) RuntimeEnvironment.getApplication();
        File oldApk = new File(DownloadPaths.getDownloadDir(), "old.apk");
        File oldUpload = new File(UploadDirectory.resolveUploadDir(), "old.bin");
        oldApk.getParentFile().mkdirs();
        oldUpload.getParentFile().mkdirs();
        assertTrue(oldApk.createNewFile() && oldUpload.createNewFile());

        // The first onCreate after mounting deletes both files but keeps the download folder
        // itself.
        app.onCreate();
        assertFalse(oldApk.exists());
        assertFalse(oldUpload.exists());
        assertTrue(oldApk.getParentFile().isDirectory());

        assertTrue(oldApk.createNewFile());
        // A second onCreate must leave the re-created file alone, which shows that the emptying
        // happens only once.
        app.onCreate();
        assertTrue(oldApk.exists());
    }
}
