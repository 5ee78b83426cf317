/*
 * Declares the client's calls to the remote service: login, version check, questionnaire list,
 * fetch and save, plans, tasks, profile edits, sign-ins and lookup lists. Every method returns
 * void and takes an xUtils CacheCallback<String> last, so a response arrives only through that
 * callback as raw text.
 */
package com.dravevel.android.hainan.http;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CacheCallback;

public interface WebServiceCommon {
    void login(String value, int type, String pass, Callback.CacheCallback<String> cacheCallback);

    void checkVersion(String version, CacheCallback<String> cacheCallback);

    /**
     * page and rows are ints here, while getWastList takes its paging values as Strings.
     */
    void questionList(int page, int rows, String userid, String usertype, Callback.CacheCallback<String> cacheCallback);

    void question(String naireid, String userid, Callback.CacheCallback<String> cacheCallback);

    void questionAll(String naireid, Callback.CacheCallback<String> cacheCallback);

    /**
     * Implementations may send either surveyId or plan_id depending on surveyId; see
     * WebServiceImpl.save.
     */
    void save(String data, String naireId, String userId, String userType, String addTime, String surveyId, String plan_id, Callback.CacheCallback<String> cacheCallback);

    void getQuestionData(String userid, CacheCallback<String> cacheCallback);

    void getPlan(String userid, CacheCallback<String> cacheCallback);

    void getHolidy(CacheCallback<String> cacheCallback);

    void getTask(String userid, String usertype, CacheCallback<String> cacheCallback);

    void editInfo(String userid, String name, String idcard, String phone, String bankType, String bankCard, String openBank, Callback.CacheCallback<String> cacheCallback);

    void getWastList(String userid, String usertype, String state, String page, String rows, Callback.CacheCallback<String> cacheCallback);

    void getLog(String surveyId, String naireId, CacheCallback<String> cacheCallback);

    void sign(String userid, String address, String longitude, String latitude, String image, Callback.CacheCallback<String> cacheCallback);

    void signList(String userid, Callback.CacheCallback<String> cacheCallback);

    void getSurveyInfo(String surveyId, String naireId, Callback.CacheCallback<String> cacheCallback);

    void getScenicInfo(Callback.CacheCallback<String> cacheCallback);

    void getBankType(Callback.CacheCallback<String> cacheCallback);

    void getUserInfo(String userId, Callback.CacheCallback<String> cacheCallback);


}
