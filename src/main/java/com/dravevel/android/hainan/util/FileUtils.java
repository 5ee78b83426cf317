package com.dravevel.android.hainan.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡文件工具
 */
public class FileUtils {

    public static String getSDDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 目录不存在则创建
     */
    public static boolean isFilemak(String dirPath) {
        File dir = new File(dirPath);
        // Short-circuit: mkdirs runs only when the path is absent, and the result is false only if
        // creating it fails.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 把答案写入SD卡文件
     */
    public static void writeFile(String content) {
        isFilemak(getSDDir());
        try (FileOutputStream fos = new FileOutputStream(new File(getSDDir(), "answer.txt"))) {
            // getBytes encodes with the platform default charset.
            fos.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新建拍照文件
     */
    public static Uri getFileUri(Context context, String suffix) {
        isFilemak(getSDDir());
        // The name is the current time in milliseconds plus the suffix, so ".jpg" gives a name
        // like "<millis>.jpg".
        File file = new File(getSDDir(), System.currentTimeMillis() + suffix);
        try {
            // If the file already exists, createNewFile just returns false, and the Uri is still
            // returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
}
