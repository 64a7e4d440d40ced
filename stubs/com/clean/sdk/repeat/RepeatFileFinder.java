// Stands in for the outside cleaning kit (com.clean.sdk): the duplicate-file search. Files of equal
// size are compared by the MD5 of their content; names play no part.
package com.clean.sdk.repeat;

import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RepeatFileFinder {

    private RepeatFileFinder() {
    }

    /** Groups of two or more files with the same content, each in path order; Android/ is skipped. */
    public static List<List<File>> find(File root) {
        List<File> files = new ArrayList<>();
        FileUtils.collectFiles(root, new File(root, "Android"), files);
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        for (File file : files) {
            if (file.length() > 0) {
                bySize.computeIfAbsent(file.length(), k -> new ArrayList<>()).add(file);
            }
        }
        List<List<File>> groups = new ArrayList<>();
        for (List<File> sameSize : bySize.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            Map<String, List<File>> byHash = new LinkedHashMap<>();
            for (File file : sameSize) {
                String hash = md5(file);
                if (hash != null) {
                    byHash.computeIfAbsent(hash, k -> new ArrayList<>()).add(file);
                }
            }
            for (List<File> group : byHash.values()) {
                if (group.size() > 1) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
