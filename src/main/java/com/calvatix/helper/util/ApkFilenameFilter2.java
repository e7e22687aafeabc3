package com.calvatix.helper.util;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFilenameFilter2 implements FilenameFilter {
    final LocalAppManager manager;

    ApkFilenameFilter2(LocalAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        // The check is case-sensitive, so a name ending in .APK is rejected.
        return filename.endsWith(".apk");
    }

}
