/*
 * Runs the app-backup screens end to end under Robolectric. HomeActivity2 starts AppBackAct, which
 * starts CalvatixAccountAct2 for login and AppBackDetailAct for backup, restore and manage, and
 * the account and backup requests go to VendorServer. Started screens are not launched by
 * themselves: started() takes the next started intent, checks its target class, and the test
 * builds that activity from it. Every test begins with two fake installed packages and a bound
 * CalvatixService. Because answers arrive on other threads, waits go through await, which idles
 * the main looper until a condition holds or 10 seconds pass.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.calvatix.helper.account.AccountManager;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.view.Keyboard;
import com.calvatix.helper.view.dialog.WXQrcodeDlg;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.VendorServer;

/**
 * App backup through the stand-in account and backup servers: from home, login on the on-screen
 * keyboard, backup of two apps, the restore list, a delete in manage; an empty pick; a failed
 * backup and logout; a restore run and an app installed meanwhile; the QR code login; the
 * keyboard's delete, shift and symbol keys.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackupTest {
    /**
     * A new folder for each test holds the server's files, so a backup list written by one test is
     * not seen by the next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;
    private APPGlobal app;
    /**
     * Kept so tearDown can destroy the service after each test.
     */
    private ServiceController<CalvatixService> service;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start(data.getRoot());
        app = (APPGlobal) RuntimeEnvironment.getApplication();
        // The two packages the backup checks count on; backup and restore both expect exactly two
        // entries.
        install("org.example.chess", "Chess");
        install("org.example.radio", "Radio");
        // The app binds CalvatixService at start (MarketProvider); complete that binding with the
        // service's real binder, as the system does.
        service = Robolectric.buildService(CalvatixService.class).create();
        ComponentName name = new ComponentName(app, CalvatixService.class);
        // Every connection recorded so far gets the same binder; a connection made after this loop
        // would get none.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, service.get().onBind(new Intent()));
        }
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    @Test
    public void loginBackUpTwoRestoreListAndDeleteOne() throws Exception {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // The home tile must start AppBackAct; started() checks that and yields the intent to
        // build it from.
        home.findViewById(R.id.back_up).performClick();
        ActivityController<AppBackAct> entry = Robolectric.buildActivity(AppBackAct.class,
                started(home, AppBackAct.class)).setup();
        AppBackAct back = entry.get();

        // Logged out, a tile only asks for a login; the login button opens the login screen.
        back.backupView.performClick();
        // toast() reads the text from the toast's own view, so the login hint is compared with the
        // string resource itself.
        assertEquals(app.getString(R.string.calvatix_back_login_hint), toast());
        back.loginButton.performClick();
        final CalvatixAccountAct2 login = Robolectric.buildActivity(CalvatixAccountAct2.class,
                started(back, CalvatixAccountAct2.class)).setup().get();
        login.accountInput.performClick();
        type(login.keyboard, "alice"); // its Next key moves on to the password field
        type(login.keyboard, "pw");
        // The registerButton click sends the typed name and password; loginInRoot turns visible
        // only after the reply arrives on another thread, hence the wait.
        login.registerButton.performClick();
        await(() -> login.loginInRoot.getVisibility() == View.VISIBLE);
        assertEquals("alice", login.userNameText.getText().toString());
        login.confirmButton.performClick();
        // Confirming closes the login screen.
        assertTrue(login.isFinishing());

        // Pausing and resuming the backup screen makes it read the account again, showing the user
        // name and turning the button into logout.
        entry.pause().resume();
        await(() -> "alice".equals(back.userView.getText().toString()));
        assertEquals(app.getString(R.string.calvatix_back_btn_logout), back.loginButton.getText().toString());

        // Backup: both installed apps, all picked, then started.
        final AppBackDetailAct backup = open(back, back.backupView);
        // open() waits until the list has loaded, and it must hold both packages installed in
        // setUp.
        assertEquals(2, backup.appList.size());
        // The right detail button selects every listed app, and the left one starts the backup;
        // working stays true until the server replies.
        backup.findViewById(R.id.calvatix_back_detail_right_btn).performClick();
        backup.findViewById(R.id.calvatix_back_detail_left_btn).performClick();
        await(() -> !backup.working);
        assertEquals(app.getString(R.string.calvatix_back_back_end), toast());
        // After a successful backup each picked entry is marked as backed up.
        assertTrue(backup.appList.get(0).backedUp && backup.appList.get(1).backedUp);

        // Restore lists the two backed-up apps.
        AppBackDetailAct restore = open(back, back.recoveryView);
        // Restore reads the account's list from the server, so it shows exactly the two apps just
        // backed up.
        assertEquals(2, restore.appList.size());
        assertEquals("Chess", titleOf(restore, "org.example.chess"));

        // Manage: OK on the first grid item picks it; start deletes it from the account's list.
        final AppBackDetailAct manage = open(back, back.manageView);
        String first = manage.appList.get(0).packageName;
        // Moves focus off the grid and back; the 1100 ms idle runs anything the grid posted with a
        // delay before the OK key arrives.
        manage.findViewById(R.id.back_detail_back_btn).requestFocus();
        manage.gridView.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A full down and up pair of the center key acts as OK on the grid's current item, adding
        // it to appMap.
        manage.gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        manage.gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, manage.appMap.size());
        manage.findViewById(R.id.calvatix_back_detail_left_btn).performClick();
        await(() -> !manage.working);
        assertEquals(app.getString(R.string.calvatix_back_manage_end), toast());
        // The delete leaves one app, and it is not the one that was picked.
        assertEquals(1, manage.appList.size());
        assertFalse(first.equals(manage.appList.get(0).packageName));
        // A fresh restore screen sees the shortened list on the server too.
        assertEquals(1, open(back, back.recoveryView).appList.size());
    }

    @Test
    public void emptyPickOnlyTellsSo() throws Exception {
        // Logs in through AccountManager directly, skipping the login screens.
        loginOnServer("bob");
        AppBackAct back = Robolectric.buildActivity(AppBackAct.class).setup().get();
        AppBackDetailAct backup = open(back, back.backupView);
        // Starting with nothing picked must only show the no-selection toast and never set
        // working.
        backup.findViewById(R.id.calvatix_back_detail_left_btn).performClick();
        assertEquals(app.getString(R.string.calvatix_back_no_app_select), toast());
        assertFalse(backup.working);
        // After pending main-thread work runs, the server log must hold no request to the backup
        // add path.
        idle();
        for (String request : server.requests()) {
            assertFalse(request, request.contains("/backup/add"));
        }
    }

    @Test
    public void failedBackupKeepsThePickAndLogoutEndsTheSession() throws Exception {
        loginOnServer("carol");
        AppBackAct back = Robolectric.buildActivity(AppBackAct.class).setup().get();
        final AppBackDetailAct backup = open(back, back.backupView);
        // Picks both apps, then stops the server so that the backup request fails.
        backup.findViewById(R.id.calvatix_back_detail_right_btn).performClick();
        server.stop();
        backup.findViewById(R.id.calvatix_back_detail_left_btn).performClick();
        await(() -> !backup.working);
        assertEquals(app.getString(R.string.calvatix_back_back_retry), toast());
        // The failure keeps both picks and marks no entry as backed up, so the user can retry.
        assertEquals(2, backup.appMap.size());
        assertFalse(backup.appList.get(0).backedUp);

        // While logged in, the same button logs out, which clears the account and brings back the
        // login label.
        back.loginButton.performClick();
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertEquals(app.getString(R.string.calvatix_back_btn_login), back.loginButton.getText().toString());
    }

    @Test
    public void restoreMarksAnAppInstalledWhenItArrives() throws Exception {
        loginOnServer("dave");
        // The account's backup list is written straight into the server's files, named after the
        // login token, and lists one app that is not installed.
        File list = server.file("backup.calvatix.example",
                "lists/" + AccountManager.getInstance(app).getToken() + ".json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("[{\"package_name\":\"org.example.maps\",\"title\":\"Maps\","
                + "\"download_url\":\"http://backup.calvatix.example/apk/org.example.maps.apk\"}]").getBytes("UTF-8"));
        AppBackAct back = Robolectric.buildActivity(AppBackAct.class).setup().get();
        final AppBackDetailAct restore = open(back, back.recoveryView);
        // The app is not installed yet, so its entry starts unmarked.
        assertFalse(restore.appList.get(0).installed);
        // Its APK is not on the server: the service's recovery gives up on it and ends the run.
        restore.findViewById(R.id.calvatix_back_detail_right_btn).performClick();
        restore.findViewById(R.id.calvatix_back_detail_left_btn).performClick();
        // The run is in progress right after the click.
        assertTrue(restore.working);
        await(() -> !restore.working); // only the recover-over broadcast clears it in restore
        // Registering the package and sending PACKAGE_ADDED with its package URI mimics the
        // system's install notice, after which the screen must mark the entry installed.
        install("org.example.maps", "Maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.maps")));
        idle();
        assertTrue(restore.appList.get(0).installed);
    }

    @Test
    public void qrCodeLoginShowsTheWeixinUser() throws Exception {
        final CalvatixAccountAct2 login = Robolectric.buildActivity(CalvatixAccountAct2.class).setup().get();
        // The QR code dialog appears only after a request, hence the wait for WXQrcodeDlg.
        login.wxEnterButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof WXQrcodeDlg);
        ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The WebView is the first child of the content view's first child, so this lookup depends
        // on the dialog's layout.
        WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        // The page loaded must be the account server's QR code page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://account.calvatix.example/account/qrcode"));
        // The scan signs "erin" in through the authcode broadcast; then the page closes itself.
        app.sendBroadcast(new Intent("com.calvatix.helper.account.login").putExtra("calvatix_account_authcode", "erin"));
        await(() -> AccountManager.getInstance(app).isLoggedIn());
        ((WXQrcodeDlg.JSCallback) shadowOf(web).getJavascriptInterface("js2java")).back();
        // back() was called through the js2java interface the page registered, as its script
        // would; the login screen then shows the logged-in panel.
        await(() -> login.loginInRoot.getVisibility() == View.VISIBLE);
        assertEquals("erin", login.userNameText.getText().toString());
    }

    @Test
    public void refusedAuthcodeLoginIsShown() throws Exception {
        // The broadcast alone drives this login, with no screen open; an empty authcode must end
        // in a toast and no session.
        app.sendBroadcast(new Intent("com.calvatix.helper.account.login").putExtra("calvatix_account_authcode", ""));
        await(() -> toast() != null);
        assertEquals("no user name", toast());
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void keyboardDeletesShiftsAndTypesSymbols() {
        CalvatixAccountAct2 login = Robolectric.buildActivity(CalvatixAccountAct2.class).setup().get();
        login.accountInput.performClick();
        Keyboard keyboard = login.keyboard;
        // Typing a and b, then delete, leaves "a"; shift makes the next letter key read Q; symbols
        // mode relabels key 40 to "~", giving "aQ~".
        key(keyboard, "a").performClick();
        key(keyboard, "b").performClick();
        keyboard.getChildAt(10).performClick(); // delete
        keyboard.getChildAt(40).performClick(); // shift
        key(keyboard, "Q").performClick();
        keyboard.getChildAt(41).performClick(); // symbols, where key 40 types "~"
        keyboard.getChildAt(40).performClick();
        assertEquals("aQ~", login.accountInput.getText().toString());
        login.onBackPressed(); // Back closes the keyboard before the screen
        // Back hides the keyboard, leaving it INVISIBLE rather than GONE, and the activity stays
        // open.
        assertEquals(View.INVISIBLE, login.keyboardLayout.getVisibility());
        assertFalse(login.isFinishing());
    }

    /**
     * The login finishes on another thread, so it waits for isLoggedIn before returning.
     */
    private void loginOnServer(String name) throws Exception {
        AccountManager.getInstance(app).login(name);
        await(() -> AccountManager.getInstance(app).isLoggedIn());
    }

    /** Clicks a tile and opens the detail screen it starts, once its list has loaded. */
    private AppBackDetailAct open(AppBackAct back, View tile) throws Exception {
        tile.performClick();
        // The detail screen loads its list off the main thread, and appList stays null until then.
        final AppBackDetailAct detail = Robolectric.buildActivity(AppBackDetailAct.class,
                started(back, AppBackDetailAct.class)).setup().get();
        await(() -> detail.appList != null);
        return detail;
    }

    /**
     * Returns the title of the entry with the given package, or null when the package is not
     * listed.
     */
    private static String titleOf(AppBackDetailAct detail, String pkg) {
        for (BackAppBean bean : detail.appList) {
            if (pkg.equals(bean.packageName)) return bean.title;
        }
        return null;
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Each started intent can be taken once; when nothing was started, intent is null and the
        // next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types on the on-screen keyboard by clicking the keys, then its Next/Enter key. */
    private static void type(Keyboard keyboard, String text) {
        // Each character needs a key labelled exactly with it, or key() fails; child 42 is then
        // clicked as Next or Enter.
        for (char c : text.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
        ((ViewGroup) keyboard).getChildAt(42).performClick();
    }

    private static View key(ViewGroup keyboard, String label) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View key = keyboard.getChildAt(i);
            // Every child is cast to TextView, so a child of another type would fail the lookup.
            if (label.equals(((TextView) key).getText().toString())) return key;
        }
        throw new AssertionError("no key " + label);
    }

    private void install(String pkg, String label) {
        // Registers the package with Robolectric's package manager; nonLocalizedLabel gives the
        // screens the plain title without any resource.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.versionName = "1.3";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The text of the last toast (Toaster shows it in a view of its own). */
    private static String toast() {
        // Idles first so that toasts posted to the main thread have been shown; the text sits in
        // the TextView stored as the toast view's tag.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().getTag()).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the servers answer on other threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The 10 second limit fails the test; each round idles before sleeping so that main-thread
        // callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            Thread.sleep(10);
        }
    }
}
