// Stands in for the outside cleaning kit (com.clean.sdk): the deep-clean scan of external storage
// into large files, videos, audio, images and installation packages, for the user to pick.
package com.clean.sdk.deep;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class DeepScanner {
    static final long LARGE_FILE = 10L * 1024 * 1024;
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "3gp", "mov", "flv", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "wav", "flac", "m4a", "amr", "ogg");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private DeepScanner() {
    }

    /** The non-empty categories; runs on the calling thread. */
    public static List<CategoryInfo> scan(File root) {
        CategoryInfo[] categories = {
                new CategoryInfo(1, "视频", true), new CategoryInfo(2, "音频", true),
                new CategoryInfo(3, "图片", true), new CategoryInfo(4, "安装包", true),
                new CategoryInfo(5, "大文件", true)};
        List<File> files = new ArrayList<>();
        FileUtils.collectFiles(root, new File(root, "Android"), files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            int index = VIDEO.contains(ext) ? 0 : AUDIO.contains(ext) ? 1 : IMAGE.contains(ext) ? 2
                    : ext.equals("apk") ? 3 : file.length() >= LARGE_FILE ? 4 : -1;
            if (index >= 0) {
                categories[index].paths.add(file.getPath());
                categories[index].totalSize += file.length();
            }
        }
        List<CategoryInfo> found = new ArrayList<>();
        for (CategoryInfo category : categories) {
            if (!category.paths.isEmpty()) {
                found.add(category);
            }
        }
        return found;
    }
}
