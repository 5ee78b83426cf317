/*
 * Shows a loading dialog, starts two background downloads, and after a fixed delay sends the user
 * to either the main tab screen or the login screen. Holiday data is fetched only when the
 * "holidy" preference is empty, and the raw response is cached there. Scenic data replaces the
 * rows of the local sys_scenic table, but only when the response reports success and its array is
 * non-empty. Routing in init depends on the stored account, type and serialized user. For a stored
 * user it starts a questionnaire refresh through updateData, which hands the response to saveTable
 * to upsert one sys_list_question row per user id and user type pair.
 */
package com.dravevel.android.hainan.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.JsonUtils;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    private User user;
    private String account;
    private String result;
    private String type;
    /**
     * Writable database handle shared by the handler and getScenicInfo; each of them reassigns it
     * from the application's open helper before use.
     */
    SQLiteDatabase db;
    /**
     * For a what == 1 message, treats msg.obj as a scenic response string and rebuilds sys_scenic
     * from its "datas" array. The no-argument constructor binds the handler to the looper of the
     * thread that creates the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String result = (String) msg.obj;

                try {
                    JSONObject json = new JSONObject(result);

                    // Both checks must pass. A missing key makes getString or getInt throw a
                    // JSONException, which is caught below, so nothing is deleted or written.
                    if (json.getString("message").equals("success") && json.getInt("code") == 0) {
                        JSONArray array = json.getJSONArray("datas");
                        // An empty array leaves the existing rows in place, because the delete
                        // only runs inside this branch.
                        if (array.length() > 0) {

                            db = MyApplication.getContext().openHelper.getWritableDatabase();
                            //先删除再添加
                            db.execSQL("delete from sys_scenic");
                            // This check runs after the delete has already succeeded, so it only
                            // produces a log line and changes nothing.
                            if (DBUtils.tableIsExist("sys_scenic")) {
                                LogUtil.e("表已存在");
                            } else {
                                LogUtil.e("表不存在");
                            }

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Text fields go through escapeSql so that quotes inside them stay
                                // within the SQL literals; infoId is read with getInt and written
                                // unquoted.
                                String sql = "insert into sys_scenic (id,fid,grade,name,type,region) values" +
                                        " (1, " + object.getInt("infoId") + ",'" + escapeSql(object.getString("grade")) + "','" + escapeSql(object.getString("name")) + "','" + escapeSql(object.getString("type")) + "','" +
                                        escapeSql(object.getString("region")) + "')";
                                db.execSQL(sql);
                            }
                            // Reads every row back only to log its name column.
                            Cursor cursor = db.rawQuery("select * from sys_scenic", null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    LogUtil.e("景区酒店数据------>" + cursor.getString(cursor.getColumnIndex("name")));

                                }
                            } else {
                                LogUtil.e("景区酒店数据------> 为空");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The dialog is dismissed from updateData's onSuccess, which only runs on the logged-in
        // path.
        showWaittingDialog("数据加载中...", MyApplication.getContext().activity);
        // Both fetches run on their own threads and do not hold up the delayed routing below.
        getHolidy();
        getScenicInfo();

        // Routing fires after a fixed 1500 ms, whether or not the fetches have finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                init();
            }

        }, 1500);


    }

    /**
     * 跳转
     */

    public void init() {
        account = Share.getString("account");
        type = Share.getString("type");
        LogUtil.e(Share.getString("user"));
        // Both the account and the type must be non-empty. Otherwise, or when no serialized user
        // is stored, the login screen opens instead.
        if (Common.isNotNull(account) && Common.isNotNull(type)) {
            result = Share.getString("user");
            if (Common.isNotNull(result)) {
                Bundle bundle = new Bundle();
                // Parses the stored user JSON, then overwrites its user type with the separately
                // stored "type" value.
                User user = JsonUtils.jsonParse2Enity(result, User.class);
                user.setUserType(type);
                //数据处理--走接口
                updateData(this,user);
                //保存计划
                LoginActicity.getPlan(this,user.getId());

                bundle.putSerializable("user", user);
                // TabMainActivity later reads the "userid" key when it sends a sign-in request.
                Share.put("userid", user.getId());
                Share.put("name", user.getName());
                Utils.goToOtherClass(this, TabMainActivity.class, bundle);
                // Finishing removes the splash screen from the back stack, so pressing back on the
                // next screen does not return here.
                finish();

            } else {
                Utils.goToOtherClass(SplashActivity.this, LoginActicity.class);
                finish();
            }
        } else {


            Utils.goToOtherClass(SplashActivity.this, LoginActicity.class);
            finish();

        }
    }

    /**
     * 获取问卷
     */
    public static void updateData(Context context, User u) {
        // Without a network connection no request is made, and the saved questionnaire list stays
        // as it was.
        if (Common.getHaveNetWork(context)) {
            new Thread(new Runnable() {
                public void run() {
                    WebServiceImpl listImpl = new WebServiceImpl();
                    listImpl.questionList(1, 1000, u.getId(), u.getUserType(), new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            // Returning false declines the cached copy in xUtils, so the network
                            // response is the one delivered to onSuccess.
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("问卷列表--->" + result);
                            dissmissWaittingDialog();
                            // saveTable starts its own thread, so the database write does not run
                            // in this callback.
                            saveTable(result, u);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Failures are only logged; the stored list is left unchanged.
                            LogUtil.e(ex.toString());
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }

                    });
                }
            }).start();
        }

    }

    /**
     * 保存问卷列表数据
     */
    public static void saveTable(final String result, final User u) {
        // Database lookups and writes run on a separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the sys_list_question table does not exist, the response is discarded.
                if (DBUtils.tableIsExist("sys_list_question")) {
                    // Matches on both user id and user type, so each pair has at most one row,
                    // which is updated in place.
                    String where = "userid = '" + u.getId() + "' and usertype = '" + u.getUserType() + "'";
                    if (DBUtils.isExist("sys_list_question", where)) {
                        // The whole raw response is stored in the value column, with single quotes
                        // doubled.
                        String set = " value = '" + escapeSql(result) + "', userid = '" + u.getId() + "',usertype = '" + u.getUserType() + "'";
                        DBUtils.updateQuestionList("sys_list_question", set, where);
                        LogUtil.e("sys_question_list数据更新成功");
                    } else {
                        String sql = "insert into sys_list_question (value,userid,usertype) values ('" + escapeSql(result) + "','" + u.getId() + "','" + u.getUserType() + "')";
                        DBUtils.insert(sql);
                        LogUtil.e("sys_question_list数据保存成功");
                    }
                }
            }
        }).start();

    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles every single quote so the text stays inside one SQL literal: "O'Hare" becomes
        // "O''Hare". Null is returned unchanged, and string concatenation then writes it as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Only downloads when no holiday data is cached. Errors are ignored, so an empty preference
     * leads to another attempt on the next launch.
     */
    public void getHolidy() {
        if (!Common.isNotNull(Share.getString("holidy"))) {
            new Thread(new Runnable() {
                public void run() {
                    WebServiceImpl listImpl = new WebServiceImpl();
                    listImpl.getHolidy(new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {

                            Share.put("holidy", result);

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {


                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }

                    });
                }
            }).start();
        }
    }
    /**
     * Does nothing offline. Online, it creates the table on the calling thread first, so the
     * background callback can delete from it and insert into it.
     */
    public void getScenicInfo(){
        if(Common.getHaveNetWork(this)){

            if (!DBUtils.tableIsExist("sys_scenic")) {
                db = MyApplication.getContext().openHelper.getWritableDatabase();
                // The id column auto-increments, so inserts that omit it get sequential ids.
                db.execSQL("create table if not exists sys_scenic (id INTEGER PRIMARY KEY AUTOINCREMENT,fid INTEGER ,grade varchar(10) DEFAULT '',name varchar(50) DEFAULT '',type varchar(50) DEFAULT '' ,region varchar(50) DEFAULT '' )");
            }

            new Thread(new Runnable() {
                public void run() {
                    WebServiceImpl listImpl = new WebServiceImpl();
                    listImpl.getScenicInfo(new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("景区酒店信息----->"+result);
                            // Prepares a what == 1 message carrying the raw response, the format
                            // the handler above reads, and then parses the same response in place.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            try {
                                JSONObject json = new JSONObject(result);

                                if (json.getString("message").equals("success") && json.getInt("code") == 0) {
                                    JSONArray array = json.getJSONArray("datas");
                                    if (array.length() > 0) {

                                        db = MyApplication.getContext().openHelper.getWritableDatabase();
                                        //先删除再添加
                                        db.execSQL("delete from sys_scenic");
                                        if (DBUtils.tableIsExist("sys_scenic")) {
                                            LogUtil.e("表已存在");
                                        } else {
                                            LogUtil.e("表不存在");
                                        }

                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            // Leaves out id so the table assigns it. The rows go
                                            // through DBUtils.insert, while the read-back below
                                            // uses db.
                                            String sql = "insert into sys_scenic (fid,grade,name,type,region) values (" +
                                                    object.getInt("infoId") + ",'" + escapeSql(object.getString("grade")) + "','" + escapeSql(object.getString("name")) + "','" + escapeSql(object.getString("type")) + "','" +
                                                    escapeSql(object.getString("region")) + "')";
                                            DBUtils.insert(sql);
                                        }
                                        // Reads every row back only to log its name column.
                                        Cursor cursor = db.rawQuery("select * from sys_scenic", null);
                                        if (cursor != null) {
                                            while (cursor.moveToNext()) {
                                                LogUtil.e("景区酒店数据------>" + cursor.getString(cursor.getColumnIndex("name")));

                                            }
                                        } else {
                                            LogUtil.e("景区酒店数据------> 为空");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {


                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }

                    });
                }
            }).start();
        }
    }
}
