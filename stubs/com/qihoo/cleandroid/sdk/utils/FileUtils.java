// Stands in for the outside cleaning kit (com.qihoo.cleandroid): file helpers of its scanners.
package com.qihoo.cleandroid.sdk.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    /** Children sorted by name, never null. */
    public static File[] list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : list(file)) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes a file or a whole folder; returns the bytes of the files actually deleted. */
    public static long delete(File file) {
        long freed = 0;
        if (file.isDirectory()) {
            for (File child : list(file)) {
                freed += delete(child);
            }
            file.delete();
            return freed;
        }
        long length = file.length();
        return file.delete() ? length : 0;
    }

    public static long delete(List<String> paths) {
        long freed = 0;
        for (String path : paths) {
            freed += delete(new File(path));
        }
        return freed;
    }

    /** Adds every regular file under dir to out, leaving out the folder skip. */
    public static void collectFiles(File dir, File skip, List<File> out) {
        for (File child : list(dir)) {
            if (child.isDirectory()) {
                if (!child.equals(skip)) {
                    collectFiles(child, skip, out);
                }
            } else {
                out.add(child);
            }
        }
    }
}
