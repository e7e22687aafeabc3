/*
 * Converts a File into a list item, or returns null when the loader rejects it.
 */
package com.calvatix.helper.filemanager.scan.loader;

import java.io.File;

/**
 * 文件加载器.
 *
 */
public interface FileLoader {
    Object load(File file, boolean showAll);
}
