/*
 * Static helpers for opening an Activity with a slide transition, parsing and reformatting date
 * strings, checking regular expressions, and uploading an image as a blocking multipart request.
 */
package com.dravevel.android.hainan.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravevel.android.hainan.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 页面跳转、日期与上传等工具
 */
public class Utils {

    public static void goToOtherClass(Activity activity, Class<?> cla) {
        goToOtherClass(activity, cla, null);
    }

    public static void goToOtherClass(Activity activity, Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(activity, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // Must follow startActivity directly so that the push-left animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static boolean isNotNull(List<HashMap<String, String>> list) {
        return list != null && list.size() > 0;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒
     */
    public static long getLong(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Returns 0 when the string does not match the pattern.
            return 0;
        }
    }

    /**
     * 日期选择结果 "yyyy-MM-dd HH:mm" 转为指定格式
     */
    public static String getDateType(String time, String pattern) {
        try {
            // Expects the format that CalarDialog produces, so a pattern such as "yyyy" keeps only
            // the year. Input that cannot be parsed comes back unchanged.
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 校验输入值是否符合正则
     */
    public static boolean checkValve(String value, String regx) {
        // The whole string must match, because String.matches anchors the pattern at both ends.
        return value.matches(regx);
    }

    /**
     * 同步上传图片,返回服务器结果
     */
    public static String uploadFile(File file) {
        RequestParams params = new RequestParams(Constant.UPLOAD_IMG_URL);
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        try {
            // Blocks the calling thread until the server answers, so it must run off the main
            // thread, and any error returns an empty string.
            return x.http().postSync(params, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
