/*
 * Registers a LocaleManager on the application and sends it language-change broadcasts. The main
 * looper is drained so the receiver runs, then the test reads back the saved setting, the
 * resources' locale and AppConfig.language.
 */
package com.calvatix.helper.util.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A language picked in the settings is applied and kept; a change without one keeps the saved one. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    public void languageChangeIsSavedAndAppliedAndAnEmptyOneKeepsIt() {
        Context app = RuntimeEnvironment.getApplication();
        LocaleManager manager = new LocaleManager(app);
        manager.register();

        // zhtw must be saved under config_language_db and give the configuration a locale whose
        // country is TW.
        app.sendBroadcast(new Intent(AppConfig.languageChangeAction)
                .putExtra(AppConfig.languageChangeExtra, AppConfig.Language.zhtw.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zhtw", SettingsProvider.getString(app, "config_language_db", null));
        assertEquals("TW", app.getResources().getConfiguration().locale.getCountry());

        // This broadcast has no language extra, and both the saved value and AppConfig.language
        // must stay zhtw.
        app.sendBroadcast(new Intent(AppConfig.languageChangeAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zhtw", SettingsProvider.getString(app, "config_language_db", null));
        assertEquals("zhtw", AppConfig.language);
    }
}
