/*
 * Implements each call the same way. It builds an xUtils RequestParams for a URL from Constant,
 * adds named parameters, and hands it to x.http() with the caller's callback. The request runs
 * asynchronously, so each method returns before any response arrives. login and save use POST;
 * every other call uses GET. The params field is overwritten by each call and holds only the most
 * recent request.
 */
package com.dravevel.android.hainan.http;

import android.util.Log;

import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Constant;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebServiceImpl implements WebServiceCommon {
    /**
     * Shared by all methods of an instance; each call assigns a fresh RequestParams before adding
     * parameters.
     */
    private RequestParams params = null;

    @Override
    public void checkVersion(String version, CacheCallback<String> cacheCallback) {
        // AppId, Method and AppType are fixed; only VersionCode varies with the argument.
        params = new RequestParams(Constant.VERSION_URL);
        params.addBodyParameter("AppId", Constant.APPID);
        params.addBodyParameter("Method", "AppVersion");
        params.addBodyParameter("token", "YOUR_TOKEN");
        params.addBodyParameter("AppType", "1");
        params.addBodyParameter("VersionCode", version);
        x.http().get(params, cacheCallback);

    }

    @Override
    public void login(String account, int loginType, String password, Callback.CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.LOGIN_URL);
        params.addBodyParameter("account", account);
        // The int is turned into text by concatenation, so 2 is sent as "2".
        params.addBodyParameter("loginType", loginType + "");
        params.addBodyParameter("password", password);
        x.http().post(params, cacheCallback);
    }

    @Override
    public void questionList(int page, int rows, String userid, String usertype, Callback.CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.QUESTION_LIST_URL);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", rows + "");
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("userType", usertype);
        // Logs the assembled request before sending it.
        Log.e("列表---", params.toString());
        x.http().get(params, cacheCallback);
    }

    @Override
    public void question(String naireid, String userid, Callback.CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.QUESTION_URL);
        // Only question, questionAll and save set this 60-second connect timeout; the other calls
        // keep the library default.
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("naireId", naireid);
        params.addBodyParameter("userId", userid);
        Log.e("问卷---", params.toString());
        x.http().get(params, cacheCallback);
    }

    @Override
    public void questionAll(String naireid, Callback.CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.QUESTION_ALL_URL);
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("naireId", naireid);
        Log.e("naireId", naireid);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void save(String data, String naireId, String userId, String userType, String addTime, String surveyId, String plan_id, CacheCallback<String> cacheCallback) {
        // When userType fails Common.isNotNull, "0" is sent instead.
        if (!Common.isNotNull(userType)) {
            userType = "0";
        }
        params = new RequestParams(Constant.SAVE_URL);
        params.setMethod(HttpMethod.POST);
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("naireId", naireId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        // addTime and surveyId are added only when they pass Common.isNotNull.
        if (Common.isNotNull(addTime)) {
            params.addBodyParameter("addTime", addTime);
        }
        if (Common.isNotNull(surveyId)) {
            params.addBodyParameter("surveyId", surveyId);
        }
        // This check is the negation of the one above, so exactly one of surveyId and plan_id is
        // sent with each save.
        if (!Common.isNotNull(surveyId)) {
            params.addBodyParameter("plan_id", plan_id);
        }
        Log.e("----------------------------》", "提交执行");
        // The answer payload is always added, after the identifying fields.
        params.addBodyParameter("data", data);
        x.http().post(params, cacheCallback);
    }

    @Override
    public void getQuestionData(String userid, CacheCallback<String> cacheCallback) {
        // Only the user id is sent; the response is handed to the callback as text.
        params = new RequestParams(Constant.QUESTION_COUNT_URL);
        params.addBodyParameter("userId", userid);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getPlan(String userid, CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.PLAN_URL);
        params.addBodyParameter("userId", userid);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getHolidy(CacheCallback<String> cacheCallback) {
        // Takes no parameters; the URL alone selects the data.
        params = new RequestParams(Constant.HOLIDY_URL);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getTask(String userid, String usertype, CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.TASK_URL);
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("userType", usertype);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void editInfo(String userid, String name, String idcard, String phone, String bankType, String bankCard, String openBank, Callback.CacheCallback<String> cacheCallback) {
        // Each value goes out under its own parameter name, so the order bankType, openBank,
        // bankCard here does not need to match the argument order.
        params = new RequestParams(Constant.EDIT_INFO_URL);
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("idCard", idcard);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("bankType", bankType);
        params.addBodyParameter("openBank", openBank);
        params.addBodyParameter("bankCard", bankCard);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getWastList(String userid, String usertype, String state, String page, String rows, Callback.CacheCallback<String> cacheCallback) {
        // page and rows arrive as Strings and are sent unchanged.
        params = new RequestParams(Constant.WAST_LIST_URL);
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("userType", usertype);
        params.addBodyParameter("state", state);
        params.addBodyParameter("page", page);
        params.addBodyParameter("rows", rows);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getLog(String surveyId, String naireId, CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.LOG_URL);
        params.addBodyParameter("surveyId", surveyId);
        params.addBodyParameter("naireId", naireId);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void sign(String userid, String address, String longitude, String latitude, String image, Callback.CacheCallback<String> cacheCallback) {
        // The coordinates and image are passed through as the caller gives them, with no
        // conversion, and the full request is logged before sending.
        params = new RequestParams(Constant.SIGN_URL);
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("address", address);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("image", image);
        LogUtil.e(params.toString());
        x.http().get(params, cacheCallback);
    }

    @Override
    public void signList(String userId, Callback.CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.SIGN_LIST_URL);
        params.addBodyParameter("userId", userId);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getSurveyInfo(String surveyId, String naireId, Callback.CacheCallback<String> cacheCallback) {
        // Sends the same two keys as getLog, but to SUEVEY_INFO_URL.
        params = new RequestParams(Constant.SUEVEY_INFO_URL);
        params.addBodyParameter("surveyId", surveyId);
        params.addBodyParameter("naireId", naireId);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getScenicInfo(Callback.CacheCallback<String> cacheCallback) {
        // getScenicInfo and getBankType send no parameters.
        params = new RequestParams(Constant.SCENIC_INFO_URL);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getBankType(Callback.CacheCallback<String> cacheCallback) {
        params = new RequestParams(Constant.BANK_TYPE_URL);
        x.http().get(params, cacheCallback);
    }

    @Override
    public void getUserInfo(String userId, Callback.CacheCallback<String> cacheCallback) {
        // Sends the single userId key.
        params = new RequestParams(Constant.USER_INFO_URL);
        params.addBodyParameter("userId", userId);
        x.http().get(params, cacheCallback);
    }
}
