/*
 * Mutable width and height pair, with no units or checks applied.
 */
package com.calvatix.helper.filemanager.storage;

/**
 * 尺寸.
 *
 */
public final class Dimension {
    public int width;
    public int height;
}
