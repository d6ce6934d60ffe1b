/*
 * Selects which destination CopyFileAsynctask copies its source file to.
 */
package com.talrozo.blackpink.wallpaper.util;

public enum CopyType {
    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
