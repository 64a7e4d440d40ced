// Stands in for the outside cleaning kit (com.qihoo.cleandroid): one junk item found by a scan.
package com.qihoo.cleandroid.sdk.i.trashclear;

public class TrashInfo {
    public static final int TYPE_APP_CACHE = 1;
    public static final int TYPE_TEMP_FILE = 2;
    public static final int TYPE_EMPTY_FOLDER = 3;
    public static final int TYPE_APK = 4;

    public int type;
    public String desc;
    /** File or folder that clear() deletes. */
    public String path;
    public long size;
    public boolean isSelected = true;
}
