/*
 * Holds process-wide state. onCreate stores the single instance behind getContext(), then sets up
 * the xUtils library, the Share helper, uncaught-exception logging, the SQLite helper and a region
 * hierarchy. The region text is read from an asset in getAddressData and handed as a message to a
 * main-thread Handler, which parses it into the static addrList after onCreate returns.
 * BaseActivity feeds the activity field and activityList through addActivity and removeActivity,
 * and exit() finishes that list before ending the process.
 */
package com.dravevel.android.hainan.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dravevel.android.hainan.bean.Address;
import com.dravevel.android.hainan.db.HaiNanSQLiteOpenHelper;
import com.dravevel.android.hainan.util.ErrorLog;
import com.dravevel.android.hainan.util.Share;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyApplication extends Application {

    public boolean isDebug = false;
    private static MyApplication context;
    /**
     * Activity most recently created or resumed, written by BaseActivity; the waiting dialog is
     * built on it.
     */
    public Activity activity;
    /**
     * Registered screens in creation order; exit() finishes them from the front.
     */
    public List<Activity> activityList;
    public HaiNanSQLiteOpenHelper openHelper;

    public List<HashMap<String,String>> answerList;//answer queue
    public HashMap<String,HashMap<String,String>> ruleList;//rule queue
    public static List<HashMap<String,String>> snfList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext() returns this instance to everything initialised below.
        context = this;
        //xutils init
        x.Ext.init(this);
        x.Ext.setDebug(true); // 是否输出debug日志
        //address-data init
        addrList = new ArrayList<>();
        getAddressData();
        //init share tools
        Share.initShare(this,"hainan");
        activityList = new ArrayList<>();
        answerList = new ArrayList<>();
        ruleList = new HashMap<>();
        snfList = new ArrayList<>();
        //未捕获异常的错误采集
        Thread.currentThread().setUncaughtExceptionHandler(new ErrorLog());
        // sqlite init
        openHelper = new HaiNanSQLiteOpenHelper(this);
    }

    //获得context
    public static MyApplication getContext() {
        return context;
    }

    /**
     * Created when the application object is constructed on the main thread, so its messages are
     * handled on the main looper, after onCreate has finished.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                String result = ""+msg.obj;
                JSONArray jsonArray;
                try{
                    // Parses three levels: each top entry and each of its "childs" gets its own
                    // child list, while third-level entries get none. For example,
                    // [{"name":"A","region":"1","childs":[{"name":"B","region":"2","childs":[{"name":"C","region":"3"}]}]}]
                    // yields addrList [A], with A's list [B] and B's list [C]. A JSONException
                    // stops the parse, and entries already added stay in addrList.
                    jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject json = jsonArray.getJSONObject(i);
                        Address address = new Address(json.getString("name"),json.getString("region"));
                        JSONArray array = json.getJSONArray("childs");
                        List<Address> pList = new ArrayList<>();
                        for(int j=0;j<array.length();j++){
                            List<Address> muniList = new ArrayList<>();
                            JSONObject muniJson = array.getJSONObject(j);
                            Address muniAddress = new Address(muniJson.getString("name"),muniJson.getString("region"));
                            JSONArray areaArray = muniJson.getJSONArray("childs");
                            for(int k=0;k<areaArray.length();k++){
                                JSONObject areaJson = areaArray.getJSONObject(k);
                                Address areaAddress = new Address(areaJson.getString("name"),areaJson.getString("region"));
                                muniList.add(areaAddress);
                            }
                            muniAddress.setList(muniList);
                            pList.add(muniAddress);
                        }
                        address.setList(pList);
                        addrList.add(address);
                    }
                    Log.e("addrss",addrList.toString());
                }catch(JSONException exception){
                    exception.printStackTrace();
                }

            }
        }
    };

    public static List<Address> addrList;
    public void getAddressData(){
        //获取json数据并转化为后续操作可用的格式
        InputStreamReader inputReader;
        try {
            // Lines are joined without separators, so the asset's JSON must not depend on line
            // breaks.
            inputReader = new InputStreamReader(getResources().getAssets().open("region1.txt"));
            BufferedReader br = new BufferedReader(inputReader);
            String line;
            String result = "";
            while ((line = br.readLine()) != null) {
                result +=line;
            }
            Message msg = new Message();
            // what=1 is the only message code that handleMessage parses.
            msg.what = 1 ;
            msg.obj = result;
            handler.sendMessage(msg);
            inputReader.close();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //增加
    public void addActivity(Activity activity) {
        if (activityList == null) {
            // Lazy creation covers calls made before onCreate has set the list.
            activityList = new ArrayList<Activity>();
        }
        activityList.add(activity);
    }

    //移除
    public void removeActivity(Activity activity){
        synchronized (activityList) {
            if(activityList!=null&&activityList.size()>0){
                try {
                    // Removes the first matching entry; an activity that isn't in the list leaves
                    // it unchanged.
                    activityList.remove(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //关闭
    public void exit() {
        synchronized (activityList) {
            if(activityList!=null){
                // Size is read once because each BaseActivity entry's finish() removes itself and
                // shrinks the list, so get(0) then reaches the next screen. For example, with 3
                // entries, the three passes each finish the current head.
                int activitySize = activityList.size();
                for(int i=0;i<activitySize;i++){
                    activityList.get(0).finish();
                }
                System.exit(0);
            }
        }
    }
}
