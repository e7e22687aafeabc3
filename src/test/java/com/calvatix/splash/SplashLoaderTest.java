/*
 * Tests SplashLoader.requestSplashes against a VendorServer that serves a JSON splash list with
 * one image URL, and a 4x4 PNG at that URL. The test waits for the loader's network field, calls
 * requestSplashes, then polls SplashCache's path map until the image URL appears or the 10 s
 * deadline passes. Finally it checks the query the loader sent and the saved file.
 */
package com.calvatix.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.calvatix.splash.cache.SplashCache;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SplashLoaderTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private VendorServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void requestSplashesSavesEachListedImage() throws Exception {
        server = VendorServer.start(data.getRoot());
        String imageUrl = "http://app.vendor.example/img/new_year.png";
        // The list has one entry with img, start_time and end_time, so the cache must end up with
        // exactly one key.
        File list = server.file("app.vendor.example", "/api/splash");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("[{\"img\":\"" + imageUrl + "\",\"start_time\":1,\"end_time\":2}]")
                .getBytes(StandardCharsets.UTF_8));
        File image = server.file("app.vendor.example", "/img/new_year.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real PNG is written, so code that decodes the downloaded image gets a valid
            // bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Context context = RuntimeEnvironment.getApplication();
        // "tv" is the channel that the list query must carry, next to the package name
        // com.calvatix.helper.
        SplashLoader loader = new SplashLoader(context, "tv");
        long end = System.currentTimeMillis() + 10000;
        // The loop sleeps without idling the looper, so network is set by another thread;
        // requestSplashes is called only once it is non-null or the deadline has passed.
        while (loader.network == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        loader.requestSplashes();
        Map<String, String> saved = null;
        // This loop shares the deadline with the wait above, so both waits together get 10 s.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // A new SplashCache on each pass reads the saved map again; null, or a map without the
            // URL, means not saved yet.
            saved = new SplashCache(context).loadPathMap();
            if (saved != null && saved.containsKey(imageUrl)) {
                break;
            }
            Thread.sleep(20);
        }
        // The first recorded request must be the list query, and the failure message prints every
        // request.
        assertTrue(server.requests().toString(), server.requests().get(0).contains("/api/splash?package_name=com.calvatix.helper&channel=tv"));
        // Exactly one path is saved, matching the single list entry, and it must point to an
        // existing file.
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(imageUrl)).isFile());
    }
}
