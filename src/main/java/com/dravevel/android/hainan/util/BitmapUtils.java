/*
 * Prepares sign-in photos. getSmallBitmap decodes a file at reduced size, and addTimePhoto stamps
 * the current time in red on a copy. saveBitmap writes a JPEG at quality 80 into
 * FileUtils.getSDDir, naming it with the current milliseconds, and returns null on an IOException.
 */
package com.dravevel.android.hainan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签到照片:压缩、加时间水印、保存
 */
public class BitmapUtils {

    /**
     * 按比例缩小读取图片
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Keeps doubling the power-of-two sample while halving once more still leaves at least
        // 480x800. For example, a 3000x4000 image stops at 4 and decodes at about 750x1000. If the
        // bounds could not be read, the loop does not run.
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 在图片上添加当前时间
     */
    public static Bitmap addTimePhoto(Context context, Bitmap bitmap) {
        // A mutable copy is needed because Canvas draws only into mutable bitmaps, and the
        // caller's bitmap stays unchanged.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(Common.dip2px(context, 14));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The text baseline sits 10 px above the bottom edge and 10 px from the left.
        canvas.drawText(time, 10, copy.getHeight() - 10, paint);
        return copy;
    }

    /**
     * 保存为jpg,失败返回null
     */
    public static File saveBitmap(Bitmap bitmap) {
        File file = new File(FileUtils.getSDDir(), "sign" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
