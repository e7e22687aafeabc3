/*
 * Drives the file manager end to end on a temporary folder treated as a USB device. mount()
 * delivers the mount broadcast and passes the resulting service command to FileManagerService by
 * hand. enterFromHome() opens the entry screen from the home screen, and openCategory() opens a
 * list from the entry grid. Scans and installs finish off the main thread, so each check that
 * depends on them goes through await(). That helper polls while advancing the main looper. Every
 * test that uses the entry screen mounts first, because enterFromHome() waits for the USB tab
 * title.
 */
package com.calvatix.helper.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.HomeActivity2;
import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.imagescan.ImageWatcherAct;
import com.calvatix.helper.filemanager.scan.FileScanner;
import com.calvatix.helper.filemanager.service.FileManagerService;
import com.calvatix.helper.filemanager.ui.MountNewDeviceDialog;
import com.calvatix.helper.util.service.ApkDownloadInstallTest;
import com.calvatix.helper.view.dialog.ServiceErrorDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * File manager on a USB folder the test mounts: the mount dialog, the storage tabs, a category list
 * with its count, an image in the viewer, an APK installed, a folder opened and left, and a file
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * Gives each test a fresh folder tree, deleted afterwards, so files deleted or added by one
     * test don't reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File usb;

    @Before
    public void setUp() throws Exception {
        // The tree gives the counts checked below: two images (a.jpg, b.png), and three root
        // entries (docs, pics, note.txt), with readme.txt inside docs.
        usb = tmp.newFolder("usb");
        new File(usb, "pics").mkdir();
        new File(usb, "docs").mkdir();
        Files.write(new File(usb, "pics/a.jpg").toPath(), new byte[]{1});
        Files.write(new File(usb, "pics/b.png").toPath(), new byte[]{2});
        Files.write(new File(usb, "docs/readme.txt").toPath(), new byte[]{3});
        Files.write(new File(usb, "note.txt").toPath(), new byte[]{4});
        // Registers fixed StatFs figures for the mount point, so size queries on the folder return
        // these block counts.
        ShadowStatFs.registerStats(usb, 1000, 400, 400);
    }

    /**
     * Polls up to 100 times, sleeping 20 ms for background threads and then running 100 ms of
     * main-looper time, so about 2 s of real time at most. The final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the next activity started from the given one and checks that it targets the expected
     * class. It then builds that activity with the same intent, so the extras arrive as sent.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A MEDIA_MOUNTED broadcast for the USB folder, delivered to the running service. */
    private FileManagerService mount() {
        FileManagerService service = Robolectric.buildService(FileManagerService.class).create().get();
        // Clears earlier started services, so the next one read is the command that the mount
        // broadcast produced.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records startService calls without running them, so the command intent is
        // taken from the queue and passed to onStartCommand directly.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("commond_new_mount", command.getStringExtra("start_commond"));
        service.onStartCommand(command, 0, 1);
        // Runs 200 ms of looper time so that work posted by the command, such as showing the mount
        // dialog, takes place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return service;
    }

    private FileMangerEnterAct enterFromHome() throws InterruptedException {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.file_manager).performClick();
        FileMangerEnterAct enter = open(home, FileMangerEnterAct.class);
        TextView title = enter.findViewById(R.id.file_enter_title_title);
        // The tab title is formatted with an empty argument, so the result is the fixed tail the
        // title ends with once the USB tab is chosen.
        String usbTab = enter.getString(R.string.file_enter_act_tab_upan, "");
        await(() -> title.getText().toString().endsWith(usbTab));
        return enter;
    }

    private FileManagerListAct openCategory(FileMangerEnterAct enter, int position) throws InterruptedException {
        AdapterView<?> grid = enter.gridView;
        // The item view is built fresh from the adapter and passed to performItemClick, as a real
        // click would supply it.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        FileManagerListAct list = open(enter, FileManagerListAct.class);
        // files stays null until the list's scan has finished.
        await(() -> list.files != null);
        return list;
    }

    @Test
    public void mountShowsDialogAndTheUsbTab() throws Exception {
        mount();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MountNewDeviceDialog && dialog.isShowing());

        FileMangerEnterAct enter = enterFromHome();
        // The entry screen points at the mounted folder itself.
        assertEquals(usb.getPath(), enter.currentPath);
        assertEquals(View.VISIBLE, enter.gridView.getVisibility());
    }

    @Test
    public void imagesListOpensTheViewerAndApkListInstalls() throws Exception {
        mount();
        FileMangerEnterAct enter = enterFromHome();
        // Position 1 of the category grid is images; position 0, used below, is APKs.
        FileManagerListAct list = openCategory(enter, 1);
        assertEquals(FileScanner.FileCategory.Image, list.category);
        // Only a.jpg and b.png match the image category, hence the count of two.
        assertEquals("2 images", list.countView.getText().toString());

        // OK on an image opens the image viewer, which steps to the next one.
        list.gridView.getOnItemClickListener().onItemClick(list.gridView, null, 0, 0);
        ImageWatcherAct viewer = open(list, ImageWatcherAct.class);
        viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        String second = ((FileItem) list.files.get(1)).getPath();
        // The viewer alternates between two image views. Whichever is visible after stepping right
        // must carry the second file's path as its tag.
        View shown = viewer.findViewById(R.id.image_browser_view_1).getVisibility() == View.VISIBLE
                ? viewer.findViewById(R.id.image_browser_view_1) : viewer.findViewById(R.id.image_browser_view_2);
        assertEquals(second, shown.getTag());

        // OK on an APK hands it to the service, which gives it to the system installer; once the
        // package is installed the row is no longer marked as installing.
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(usb, "demo.apk");
        // The APK is copied from a test resource into the USB folder before the APK list opens, so
        // the list's scan finds it.
        try (InputStream in = getClass().getResourceAsStream("/apk/demo-2.apk")) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        ApkDownloadInstallTest.registerInstaller(app);
        CalvatixService service = Robolectric.buildService(CalvatixService.class).create().get();
        // Answers the list's bind to CalvatixService with this service's binder; without it the
        // list's service field would stay null.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalvatixService.class),
                service.onBind(new Intent()));
        FileManagerListAct apks = openCategory(enter, 0);
        assertEquals("1 APKs", apks.countView.getText().toString());
        FileItem item = (FileItem) apks.files.get(0);
        // The click hands the file to the bound service, so the test waits for the binding first.
        await(() -> apks.service != null);
        apks.gridView.getOnItemClickListener().onItemClick(apks.gridView, null, 0, 0);
        // The row is marked as installing as soon as the click is handled.
        assertTrue(item.selected);
        Intent install = ApkDownloadInstallTest.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Installing version 2 of the package and then sending PACKAGE_ADDED is what clears the
        // installing mark.
        ApkDownloadInstallTest.installPackage(app, item.packageName, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + item.packageName)));
        // This await returns once the supplier gives a non-null value, here once selected turns
        // false.
        ApkDownloadInstallTest.await(() -> item.selected ? null : item);

        // With a newer version installed the file can't be installed, and the dialog names the app.
        ApkDownloadInstallTest.installPackage(app, item.packageName, 3);
        // With version 3 already installed, this second click ends in a ServiceErrorDialog rather
        // than an install.
        apks.gridView.getOnItemClickListener().onItemClick(apks.gridView, null, 0, 0);
        Dialog failed = ApkDownloadInstallTest.await(() -> ShadowDialog.getLatestDialog() instanceof ServiceErrorDialog
                ? ShadowDialog.getLatestDialog() : null);
        assertEquals(app.getString(R.string.service_sign_error_dialog_title, item.appName),
                ((TextView) failed.findViewById(R.id.error_sign_dialog_title)).getText().toString());
    }

    @Test
    public void folderUpAndDelete() throws Exception {
        mount();
        FileMangerEnterAct enter = enterFromHome();
        FileManagerListAct list = openCategory(enter, 2);
        Intent sent = list.getIntent();
        // The list is started with a language extra holding one of three codes.
        assertTrue(sent.getStringExtra("language").matches("zhcn|zhtw|en"));
        // Position 2 opens the USB root itself, listed as docs, pics, note.txt, so index 0 is the
        // docs folder.
        assertEquals(3, list.files.size()); // docs, pics, note.txt

        // Into "docs" and back up: the selection of the parent folder is restored.
        list.gridView.getOnItemClickListener().onItemClick(list.gridView, null, 0, 0);
        await(() -> list.files.size() == 1);
        assertEquals("docs", list.backButton.getText().toString());
        // The stack depth is recorded while inside docs. BACK must pop exactly one level instead
        // of finishing the activity.
        int depth = list.pathStack.size();
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> list.files.size() == 3);
        // Runs the grid's pending pre-draw listeners, so work queued for the next draw takes place
        // before the checks.
        list.gridView.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(depth - 1, list.pathStack.size());
        assertFalse(list.isFinishing());

        // MENU on note.txt: delete, confirm. (Frames paused: the dialogs redraw on every frame.)
        ShadowChoreographer.setPaused(true);
        // Index 2 is note.txt, so MENU acts on that file.
        list.gridView.setSelection(2);
        list.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The delete button of the first dialog opens a confirmation dialog, and its confirm
        // button deletes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.file_delete_main_dialog_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_operation_dialog_confirm_btn).performClick();
        await(() -> list.files.size() == 2);
        assertFalse(new File(usb, "note.txt").exists());
    }

    @Test
    public void bootStartsTheServicesExplicitly() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Clears the queue, so the two services read next come from the boot broadcast, first
        // FileManagerService and then CalvatixService.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FileManagerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(com.calvatix.helper.CalvatixService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void removalClosesTheList() throws Exception {
        FileManagerService service = mount();
        FileManagerListAct list = openCategory(enterFromHome(), 2);
        // Paths sorted in reverse put children before their parents, so each folder is empty when
        // it is deleted.
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(usb.toPath())) {
            paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // The eject broadcast produces a remove command, which is passed to the service by hand as
        // in mount().
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("commond_remove_mount", command.getStringExtra("start_commond"));
        service.onStartCommand(command, 0, 2);
        await(list::isFinishing);
        // Once closed, the list no longer holds its binding to the helper service.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        list.onDestroy();
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
