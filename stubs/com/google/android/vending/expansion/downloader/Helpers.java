package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Part of the stand-in for the Play downloader library: names and places of expansion files. */
public class Helpers {
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The full path in the app's expansion folder, Android/obb/<package>/ on external storage. */
    public static String generateSaveFileName(Context c, String fileName) {
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + File.separator + fileName;
    }

    /** True when the file lies in the expansion folder with exactly fileSize bytes. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }
}
