/*
 * Wraps Gson to turn a JSON string into one object or a list; both methods return null for a null
 * or empty string.
 */
package com.dravevel.android.hainan.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 解析json的工具类
 */
public class JsonUtils {
    /** 
     * 获取json字符串中的实体类
     */
    public static <T> T jsonParse2Enity(String jsonString, Class<T> cls) {
        T t = null;
        // 如果Json为空直接返回null
        if (TextUtils.isEmpty(jsonString)) {
            return t;
        }
        // Parse errors are caught here and give null, whereas jsonParse2Array lets Gson's
        // exceptions reach the caller.
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
    
    /**
     * 获取json字符串中的集合
     * @param type 泛型
     */
    public static <T> ArrayList<T> jsonParse2Array(String jsonString, Type type) {
        ArrayList<T> ts = null;
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        ts = gson.fromJson(jsonString, type);
        return ts;
    }
}
