package com.garrilix.walk.utils;

import unnamed.FormatUtil;

public class ByteFormatUtil {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * Bytes as text in the largest fitting unit, two decimals above bytes: 512 gives "512B",
     * 1536 gives "1.50KB", 3 GB gives "3.00GB". A negative value keeps its sign.
     */
    public static String formatBytes(long bytes) {
        long size = Math.abs(bytes);
        if (size < KB) return bytes + "B";
        if (size < MB) return FormatUtil.format((double) bytes / KB) + "KB";
        if (size < GB) return FormatUtil.format((double) bytes / MB) + "MB";
        return FormatUtil.format((double) bytes / GB) + "GB";
    }
}
