/*
 * Shows the finish screen after a questionnaire and either submits or stashes its answers.
 * onCreate calls clearData, which collects the field names whose rule value is "selectNoFill" and
 * posts message 2. The handler blanks those answers in the app-wide answerList and then calls
 * initData, which reads the intent extras and chooses a path by type. commitData sends the answers
 * to the web service. saveData writes a row to the local sys_temp_answer table on a worker thread
 * and posts message 1, so the views change on the main thread.
 */
package com.dravevel.android.hainan.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class ComplateActivity extends BaseActivity {

    @Bind(R.id.tv_complete_time)
    TextView tvCompleteTime;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.tv_thank)
    TextView tvThank;
    @Bind(R.id.activity_complete)
    LinearLayout activityComplete;

    /**
     * initData also handles type 2 (show the thank-you views only), type 3 (submit without
     * coordinates and without a fallback stash) and type 4 (submit a draft row).
     */
    private int type=0;//请求类型 0-提交 1-暂存
    private String time = "";//交卷或者暂存时间
    private User user;
    private List<HashMap<String, String>> dataList;
    /**
     * addTime and id keep their defaults unless type is 4, so every other submission sends an
     * empty addTime.
     */
    private String lon = "", lat = "", naireId = "", name = "",surveyId="",addTime="";
    private int id=0;
    /**
     * Holds the field names collected by clearData; their answers are set to an empty string
     * before anything is sent or stored.
     */
    private List<String> ruleList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complate);
        MyApplication.getContext().addActivity(this);
        ButterKnife.bind(this);
        // initData is not called here; it runs from the handler once the rule blanking is done.
        clearData();
    }

    /**
     * 清除规则后 对没值的项处理
     */
    public void clearData() {
        // If the app-wide rule map fails the not-null check, no message is posted, so neither
        // initData nor any submission runs.
        if (Common.isNotNull(MyApplication.getContext().ruleList)) {
            try {
                // The outer map's values are maps from field name to rule, and only the inner keys
                // are collected. A key marked "selectNoFill" in several inner maps is added once
                // per map, which only repeats the blanking.
                Iterator iterator=MyApplication.getContext().ruleList.entrySet().iterator();
                LogUtil.e(MyApplication.getContext().ruleList.toString());
                while (iterator.hasNext()) {
                    Map.Entry<String, HashMap<String, String>> entry = (Map.Entry<String, HashMap<String, String>>)iterator.next();
                    HashMap<String,String> val=entry.getValue();
                    Iterator it = val.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry me = (Map.Entry) it.next();
                        String kpp = (String) me.getKey();
                        if(me.getValue().equals("selectNoFill")){
                            ruleList.add(kpp);
                        }
                    }

                }
                // Message 2 is also sent from the catch block, so initData still runs after a
                // failure partway through, using only the keys collected so far.
                handler.sendEmptyMessage(2);

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }

        }
    }
    /**
     * Created when the activity is constructed on the main thread, so both cases update views
     * safely. Message 1 comes from saveData's worker thread and message 2 from clearData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dissmissWaittingDialog();
                tvComplete.setVisibility(View.VISIBLE);
                tvCompleteTime.setText(time);
                tvThank.setVisibility(View.VISIBLE);
                tvThank.setText("问卷暂存成功,感谢您的参与");
                ivComplete.setVisibility(View.VISIBLE);
            }
            if (msg.what == 2) {
                // Each collected key is compared with every answer's dbName. For example, keys [a]
                // and answers with dbName a and b empty only a's value.
                for(int j=0;j<ruleList.size();j++){
                    for(int i=0;i<MyApplication.getContext().answerList.size();i++){
                        if(MyApplication.getContext().answerList.get(i).get("dbName").equals(ruleList.get(j))){
                            MyApplication.getContext().answerList.get(i).put("value","");
                        }
                    }
                }
                // initData runs only after the blanking, so whatever is sent or stored already
                // reflects the rules.
                initData();
            }
        }
    };

    public void initData() {
        // The time is taken once and used both as the displayed finish time and as the stash row's
        // time column.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        time = sdf.format(date);
        // The intent must carry extras, or getExtras() returns null here. Latitude arrives under
        // the key "la".
        user = (User) getIntent().getExtras().getSerializable("user");
        type=getIntent().getIntExtra("type",0);//请求类型 0-提交 1-暂存
        name=getIntent().getStringExtra("name");
        surveyId=getIntent().getStringExtra("surveyId");
        // Type 2 matches none of the branches below, so only the finish views are shown and
        // nothing is sent.
        if(type==2){
            tvComplete.setVisibility(View.VISIBLE);
            tvCompleteTime.setText(time);
            tvThank.setVisibility(View.VISIBLE);
            tvThank.setText("感谢您的参与");
            ivComplete.setVisibility(View.VISIBLE);
        }
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("la");
        naireId = getIntent().getStringExtra("naireId");
        // This is the same list object as the shared answerList, so a successful submit that
        // clears answerList also empties dataList.
        dataList = MyApplication.getContext().answerList;
        if(type==0){
            commitData();
        }else if (type==1){
         saveData();
        }else if (type==3){
            commitData();
        }else if(type==4){//草稿箱调用
            addTime=getIntent().getStringExtra("time");
            id=getIntent().getIntExtra("id",0);
            commitData();
        }



    }

    /**
     * Does nothing unless there is at least one answer and a user. Each answer becomes a {dbName,
     * value} object. For types 0 and 4, longitude and latitude entries are appended, falling back
     * to TabMainActivity's stored coordinates when the extras are empty.
     */
    public void commitData() {
        if (Common.isNotNull(dataList) && dataList.size() > 0 && Common.isNotNull(user)) {
            JSONArray jsonArray = new JSONArray();
            LogUtil.e(dataList.toString());
            // 任一项出错时不再追加经纬度
            try {
                for (int i = 0, size = dataList.size(); i < size; i++) {
                    JSONObject tmpObj = new JSONObject();
                    tmpObj.put("dbName", dataList.get(i).get("dbName"));
                    tmpObj.put("value", dataList.get(i).get("value"));
                    jsonArray.put(tmpObj);
                }

                if (type==0||type==4) {//如果是提交上传经纬度
                    if (!Common.isNotNull(lon)) {
                        lon=TabMainActivity.Lon;
                    }
                    if (!Common.isNotNull(lat)) {
                        lat=TabMainActivity.La;
                    }
                    JSONObject tmpObj = new JSONObject();
                    tmpObj.put("dbName", "longitude");
                    tmpObj.put("value", lon);
                    jsonArray.put(tmpObj);
                    JSONObject tmpObj2 = new JSONObject();
                    tmpObj2.put("dbName", "latitude");
                    tmpObj2.put("value", lat);

                    jsonArray.put(tmpObj2);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog stays up until onSuccess or onError dismisses it.
            showWaittingDialog("问卷提交中~",this);
            WebServiceImpl webService=new WebServiceImpl();
            webService.save(jsonArray.toString(),naireId,user.getId(),
                    user.getUserType(), addTime, surveyId,
                    Share.getString("plan_id"),new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String s) {
                            // Returning false tells xUtils not to accept a cached reply as the
                            // result.
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("提交结果-----》"+result);
                            dissmissWaittingDialog();

                            try {
                                JSONObject json=new JSONObject(result);
                                // Success needs both the outer message and data.status to equal
                                // "success". The data message is shown whenever the outer message
                                // matches.
                                if(json.getString("message").equals("success")){
                                    JSONObject object=json.getJSONObject("data");
                                    Common.showToast(object.getString("message"));
                                    if(object.getString("status").equals("success")){
                                        // The shared answers are cleared only after the server
                                        // confirms, so a failed attempt keeps them for the
                                        // fallback stash.
                                        MyApplication.getContext().answerList.clear();
                                        tvComplete.setVisibility(View.VISIBLE);
                                        tvCompleteTime.setText(time);
                                        tvThank.setVisibility(View.VISIBLE);
                                        ivComplete.setVisibility(View.VISIBLE);
                                        // For a draft submission, the local row with the intent's
                                        // id is deleted and the database closed. A delete count of
                                        // zero is simply not logged.
                                        if(type==4) {//草稿箱调用上传了 则删除数据库的草稿项
                                            SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
                                            if (db.isOpen()) {
                                                // 删除记录
                                                String selection = "id=?";
                                                String[] whereValue = {String.valueOf(id)};
                                                int res = db.delete("sys_temp_answer", selection, whereValue);
                                                if (res > 0) {
                                                    LogUtil.e("数据删除成功");
                                                }
                                                db.close();
                                            }
                                        }
                                    }else{
                                        // A rejected submit falls back to stashing only for type
                                        // 0; other types leave the answers as they are.
                                        if(type==0) {
                                            saveData();
                                        }
                                    }
                                }else{
                                    if(type==0) {
                                        saveData();
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON, or lacks a key, lands here and
                                // is treated like a network error.
                                Common.showToast(type == 3 ? "问卷提交异常，请稍后再试！" : "问卷提交异常，已自动暂存问卷！");
                                if(type==0) {
                                    saveData();
                                }
                            }


                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            LogUtil.e(throwable.toString());
                            dissmissWaittingDialog();
                            Common.showToast(type == 3 ? "问卷提交异常，请稍后再试！" : "问卷提交异常，已自动暂存问卷！");
                            if(type==0) {
                                saveData();
                            }
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

        }
    }

    /**
     * Setting type to 1 first means any later type 0 check in the callbacks will not stash again.
     * The table is created if missing, then one row is inserted with the answers as JSON plus
     * questionnaire, user, time, coordinates, name and plan_id.
     */
    public void saveData() {
        type=1;
        showWaittingDialog("问卷暂存中~",this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!DBUtils.tableIsExist("sys_temp_answer")) {
                    SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
                    // id autoincrements. The other text columns default to empty strings, except
                    // usertype, which defaults to '0'.
                    db.execSQL("create table if not exists sys_temp_answer " + "" + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "value text DEFAULT '',naireid varchar(50) DEFAULT '',userid varchar(50) DEFAULT '' ," +
                            "usertype varchar(50) DEFAULT '0' ,time datetime ," +
                            "lng varchar(50) DEFAULT '',lat varchar(50) DEFAULT ''," +
                            "name varchar(100) DEFAULT '',plan_id varchar(20) DEFAULT '')");

                }
                String sql = "insert into sys_temp_answer (value,naireid,userid,usertype,time,lng,lat,name,plan_id) values (?,?,?,?,?,?,?,?,?)";
                // String.valueOf turns a null String extra into the text "null" rather than
                // leaving the column empty.
                String[] args = {String.valueOf(Common.ListToJson(MyApplication.getContext().answerList)),
                        String.valueOf(naireId), String.valueOf(user.getId()), String.valueOf(user.getUserType()),
                        String.valueOf(time), String.valueOf(lon), String.valueOf(lat), String.valueOf(name),
                        String.valueOf(Share.getString("plan_id"))};
                try {
                    MyApplication.getContext().openHelper.getWritableDatabase().execSQL(sql, args);
                } catch (Exception e) {
                    // An insert failure is only logged, and message 1 is still sent, so the screen
                    // reports a successful stash either way.
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();

    }


    /**
     * Continue just closes this screen. Exit opens TabMainActivity, passing the current user in a
     * bundle.
     */
    @OnClick({R.id.tv_continue, R.id.tv_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                finish();
                break;
            case R.id.tv_exit:
                Bundle bundle=new Bundle();
                bundle.putSerializable("user",user);
                Utils.goToOtherClass(this, TabMainActivity.class,bundle);
                break;
        }
    }
}
