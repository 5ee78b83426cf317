/*
 * Static helpers: a test for whether a value is present, toasts shown through the application
 * context, connectivity and density conversion, day differences, and conversion between a list of
 * string maps and a JSON array string. ListToJson and JsonToList round-trip that list format.
 */
package com.dravevel.android.hainan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dravevel.android.hainan.base.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
public class Common {

    /**
     * 判断是否有值:null、空串、"null"与空的JSONArray都算无值
     */
    public static boolean isNotNull(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof String) {
            return !((String) o).isEmpty() && !"null".equals(o);
        }
        if (o instanceof JSONArray) {
            return ((JSONArray) o).length() > 0;
        }
        // Any other non-null type counts as a value, including an empty List or Map.
        return true;
    }

    public static void showToast(String msg) {
        // Uses the application context, so callers without an Activity can show toasts.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否有网络
     */
    public static boolean getHaveNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 14 dp at density 1.5 gives 21.5, truncated to
        // 21, and at density 2.0 gives 28.5, truncated to 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 两个日期相差的天数
     */
    public static int getGapCount(Date start, Date end) {
        // The result is rounded, not truncated, so 36 hours gives 1.5 and rounds to 2. It is
        // negative when end comes before start.
        return (int) Math.round((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000d));
    }

    /**
     * 答案列表转json数组
     */
    public static String ListToJson(List<HashMap<String, String>> list) {
        JSONArray array = new JSONArray();
        for (HashMap<String, String> map : list) {
            array.put(new JSONObject(map));
        }
        return array.toString();
    }

    /**
     * json数组转答案列表
     */
    public static List<HashMap<String, String>> JsonToList(String json) {
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns non-string values into their text form, so numbers and
                    // nested objects come back as strings.
                    map.put(key, object.getString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // On malformed input, the maps parsed before the error are still returned.
            e.printStackTrace();
        }
        return list;
    }
}
