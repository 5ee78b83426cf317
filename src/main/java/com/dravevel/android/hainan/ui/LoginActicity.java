/*
 * Runs the login screen. It checks the account and password, sends them with the selected account
 * type to the login web service, and on a success reply stores the user's details in Share. It
 * then starts the plan download and opens the main tab screen. The radio group listener keeps
 * loginType in step with the checked button, and onClick reads that value both when sending and
 * when storing the reply.
 */
package com.dravevel.android.hainan.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.User;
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

public class LoginActicity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @Bind(R.id.et_login_pwd)
    EditText etLoginPwd;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.rbtn_login_person)
    RadioButton rbtnLoginPerson;
    @Bind(R.id.rbtn_login_business)
    RadioButton rbtnLoginBusiness;
    @Bind(R.id.activity_login)
    LinearLayout activityLogin;
    @Bind(R.id.rg_login)
    RadioGroup rgLogin;
    @Bind(R.id.et_login_account)
    EditText etLoginAccount;

    // 0 = personal account, 1 = business account
    private int loginType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_acticity);
        MyApplication.getContext().addActivity(this);
        // setContentView has to come before ButterKnife.bind, because the binder looks up each
        // field's view in the inflated layout. bind has to come before the listener is set, since
        // rgLogin is null until then.
        ButterKnife.bind(this);
        rgLogin.setOnCheckedChangeListener(this);

    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // Both inputs are trimmed, so a field holding only spaces fails the check below. On either
        // failure a toast is shown and no dialog or request is started.
        final String account = etLoginAccount.getText().toString().trim();
        final String password = etLoginPwd.getText().toString().trim();
        if (!Common.isNotNull(account)) {
            Common.showToast("请输入您的账号");
            return;
        }
        if (!Common.isNotNull(password)) {
            Common.showToast("请输入您的密码");
            return;
        }
        showWaittingDialog("登录中...", this);
        WebServiceImpl webService = new WebServiceImpl();
        webService.login(account, loginType, password, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false declines any cached reply, so the result comes from the network
                // request.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(s);
                // The wait dialog is dismissed before parsing, so a failed parse, a non-success
                // message and a success all leave it closed.
                dissmissWaittingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    LogUtil.e(message);
                    Common.showToast(message.equals("success") ? "登录成功" : message);
                    if (message.equals("success")) {
                        Share.put("account", account);
                        // The type is stored as text, so a business login writes "1" and a
                        // personal one "0".
                        Share.put("type", loginType + "");
                        // getJSONObject throws when data is missing or is not an object. That
                        // exception lands in the catch below, which shows the failure toast.
                        final JSONObject data = jsonObject.getJSONObject("data");
                        if (Common.isNotNull(data)) {
                            Share.put("user", data.toString());
                            final Bundle bundle = new Bundle();
                            User user = JsonUtils.jsonParse2Enity(data.toString(), User.class);
                            // The user type comes from the local radio choice, not from the reply,
                            // and it is set before the user goes into the bundle.
                            user.setUserType(loginType + "");
                            bundle.putSerializable("user", user);
                            Share.put("userid", user.getId());
                            Share.put("name", user.getName());
                            Share.put("region",user.getRegion());
                            Share.put("regionName",user.getRegionName());
                            // All Share writes finish before the main screen is opened. finish
                            // then removes this screen, so going back does not return to login.
                            SplashActivity.updateData(LoginActicity.this, user);
                            getPlan(LoginActicity.this, user.getId());
                            Utils.goToOtherClass(LoginActicity.this, TabMainActivity.class, bundle);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.showToast("登录失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.e("错误" + b);
                dissmissWaittingDialog();
                // Network failures close the dialog and show the same toast as a parse error.
                Common.showToast("登录失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Checked ids other than the two buttons leave loginType as it was.
        switch (i) {
            case R.id.rbtn_login_person:
                loginType = 0;
                break;
            case R.id.rbtn_login_business:
                loginType = 1;
                break;
        }
    }

    /**
     * The context is used only for the network check. With no network the method returns without a
     * request, and any stored plan is kept.
     */
    public static void getPlan(Context context, final String userid) {
        final WebServiceImpl webService = new WebServiceImpl();
        if (Common.getHaveNetWork(context)) {
            // The request is started from a new thread, so the caller returns at once; the result
            // is only written to Share.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    webService.getPlan(userid, new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String s) {
                            return false;
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                LogUtil.e("用户调查计划为--->"+s);
                                JSONObject json = new JSONObject(s);
                                // The message must equal success and the code must be 0. An empty
                                // datas array is not stored, so an earlier value under the plan
                                // key is not overwritten.
                                if (json.getString("message").equals("success") && json.getInt("code") == 0) {
                                    JSONArray array = json.getJSONArray("datas");
                                    if (array.length() > 0) {
                                        Share.put("plan", array.toString());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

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
