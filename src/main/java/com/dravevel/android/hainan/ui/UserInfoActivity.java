/*
 * Shows a user's profile and three counts. onCreate binds the views, reads a serialized User from
 * the launching intent's "user" extra and starts getData. getData shows a waiting dialog and asks
 * the web service for data keyed by the user's id. Only when the JSON reply's message is "success"
 * does the callback reveal the content layout and fill in the name, phone, account, type and the
 * three counts. Tapping the back view finishes the activity.
 */
package com.dravevel.android.hainan.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class UserInfoActivity extends BaseActivity {

    private User user;

    @Bind(R.id.tv_userName)TextView tv_userName;
    @Bind(R.id.tv_userPhone)TextView tv_userPhone;
    @Bind(R.id.tv_userAcount)TextView tv_userAcount;
    @Bind(R.id.tv_userType)TextView tv_userType;
    @Bind(R.id.tv_tjNum)TextView tv_tjNum;
    @Bind(R.id.tv_hgNum)TextView tv_hgNum;
    @Bind(R.id.tv_zfNum)TextView tv_zfNum;
    @Bind(R.id.ll_user_content)LinearLayout ll_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        MyApplication.getContext().addActivity(this);
        ButterKnife.bind(this);
        // The caller must put a User under "user", since getData reads user.getId() straight away.
        user = (User) getIntent().getSerializableExtra("user");
        getData();
    }

    private void getData(){
        showWaittingDialog("正在加载数据...",UserInfoActivity.this);
        WebServiceImpl webService = new WebServiceImpl();
        webService.getQuestionData(user.getId(), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returns false, declining the cached string; the reply is handled only in
                // onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dissmissWaittingDialog();
                Log.e("userInfo",result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Any other message leaves the fields untouched and does not make ll_content
                    // visible here.
                    if(json.getString("message").equals("success")){

                        ll_content.setVisibility(View.VISIBLE);
                        tv_userName.setText(user.getName());
                        tv_userPhone.setText(user.getPhone());
                        tv_userAcount.setText(user.getAccount());
                        // Type "0" shows 调查员 and "1" shows 企业; any other value leaves tv_userType
                        // with its layout text.
                        if(user.getUserType().equals("0")) tv_userType.setText("调查员");
                        else if(user.getUserType().equals("1")) tv_userType.setText("企业");

                        // Each count comes from the first element of "datas", and a missing or
                        // JSON-null key shows "0": {"singleTotal":null} sets tv_tjNum to "0". A
                        // missing "message" or "datas" key, or an empty "datas" array, throws
                        // JSONException and ends in the failure toast.
                        if(!json.getJSONArray("datas").getJSONObject(0).isNull("singleTotal")){
                            tv_tjNum.setText(json.getJSONArray("datas").getJSONObject(0).getString("singleTotal"));
                        }else tv_tjNum.setText("0");
                        if(!json.getJSONArray("datas").getJSONObject(0).isNull("singleTotal2")){
                            tv_hgNum.setText(json.getJSONArray("datas").getJSONObject(0).getString("singleTotal2"));
                        }else tv_hgNum.setText("0");
                        if(!json.getJSONArray("datas").getJSONObject(0).isNull("singleTotal3")){
                            tv_zfNum.setText(json.getJSONArray("datas").getJSONObject(0).getString("singleTotal3"));
                        }else tv_zfNum.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.showToast("数据加载失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error path dismisses the dialog too, so it closes whether the request
                // succeeds or fails.
                dissmissWaittingDialog();
                Common.showToast("数据加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @OnClick({R.id.tv_userinfo_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_userinfo_back:
                finish();
                break;
        }
    }
}
