// Stands in for the outside cleaning kit (com.qihoo.cleandroid): the WeChat and QQ folder scan.
// Folders are matched by name under the apps' storage roots; caches, temp files and the like are
// cleaned as a whole, chat media and received files are picked file by file.
package com.qihoo.cleandroid.cleanwx.sdk;

import android.os.Environment;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SpecialCleanScanner {
    public static final int TYPE_QQ = 2;
    public static final int TYPE_WX = 3;

    private static final String[] WX_ROOTS = {"tencent/MicroMsg", "Android/data/com.tencent.mm/MicroMsg"};
    private static final String[] QQ_ROOTS = {"tencent/MobileQQ", "tencent/QQfile_recv",
            "Android/data/com.tencent.mobileqq/Tencent/MobileQQ"};

    /** Per category: name, "q" (quick, cleaned whole) or "d" (detail), then the folder names. */
    private static final String[][] WX_RULES = {
            {"缓存", "q", "cache", "CheckResUpdate", "wxacache"},
            {"临时文件", "q", "temp", "tmp", "xlog"},
            {"朋友圈缓存", "q", "sns"},
            {"表情缓存", "q", "emoji"},
            {"聊天图片", "d", "image2", "image"},
            {"聊天视频", "d", "video"},
            {"语音", "d", "voice2"},
            {"接收的文件", "d", "Download"},
    };
    private static final String[][] QQ_RULES = {
            {"缓存", "q", "diskcache", "cache"},
            {"缩略图", "q", "thumb", "thumbnails"},
            {"临时文件", "q", "temp", "tmp"},
            {"头像缓存", "q", "head"},
            {"聊天图片", "d", "chatpic", "photo"},
            {"聊天视频", "d", "shortvideo"},
            {"语音", "d", "ptt"},
            {"接收的文件", "d", "QQfile_recv", "FileRecv"},
    };

    private SpecialCleanScanner() {
    }

    /** The non-empty categories of TYPE_WX or TYPE_QQ. Runs on the calling thread. */
    public static List<CategoryInfo> scan(int type) {
        String[][] rules = type == TYPE_WX ? WX_RULES : QQ_RULES;
        List<CategoryInfo> categories = new ArrayList<>();
        for (int i = 0; i < rules.length; i++) {
            categories.add(new CategoryInfo(i + 1, rules[i][0], rules[i][1].equals("d")));
        }
        File storage = Environment.getExternalStorageDirectory();
        for (String root : type == TYPE_WX ? WX_ROOTS : QQ_ROOTS) {
            walk(new File(storage, root), rules, categories);
        }
        List<CategoryInfo> found = new ArrayList<>();
        for (CategoryInfo category : categories) {
            if (!category.paths.isEmpty()) {
                found.add(category);
            }
        }
        return found;
    }

    private static void walk(File dir, String[][] rules, List<CategoryInfo> categories) {
        if (!dir.isDirectory()) {
            return;
        }
        for (int i = 0; i < rules.length; i++) {
            if (Arrays.asList(rules[i]).subList(2, rules[i].length).contains(dir.getName())) {
                List<File> files = new ArrayList<>();
                FileUtils.collectFiles(dir, null, files);
                CategoryInfo category = categories.get(i);
                for (File file : files) {
                    category.paths.add(file.getPath());
                    category.totalSize += file.length();
                }
                return;
            }
        }
        for (File child : FileUtils.list(dir)) {
            walk(child, rules, categories);
        }
    }
}
