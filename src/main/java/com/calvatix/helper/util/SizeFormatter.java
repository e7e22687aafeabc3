package com.calvatix.helper.util;

import java.text.DecimalFormat;

/**
 * The binary units of StorageUtils.formatSize, with the number and the unit apart: 1536 gives
 * {"1.50", "KB"}, 512 gives {"512", "B"}.
 */
public final class SizeFormatter {

    public static String[] formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#0.00");
        if (size < 1024L)
            return new String[]{String.valueOf(size), "B"};
        else if (size < 1048576L)
            return new String[]{format.format(size / 1024.0D), "KB"};
        else if (size < 1073741824L)
            return new String[]{format.format(size / 1024.0D / 1024.0D), "MB"};
        else
            return new String[]{format.format(size / 1024.0D / 1024.0D / 1024.0D), "GB"};
    }
}
