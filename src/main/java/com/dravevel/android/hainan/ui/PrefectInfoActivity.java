/*
 * Screen where the user views and edits personal and bank details. On creation it reads the stored
 * user id and loads the current profile into the inputs. Tapping the bank type fetches the list of
 * types and opens a single-choice dialog, and the choice sets bankType. OK validates the inputs in
 * a fixed order, submits them with bankType, and reloads the profile when the response reports
 * success. The network callbacks share userId, bankType, typeId and the two parallel arrays with
 * the dialog, and a Handler opens the dialog on the main thread.
 */
package com.dravevel.android.hainan.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.CheckUtils;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class PrefectInfoActivity extends BaseActivity{
    @Bind(R.id.tv_title_name)
    AlwaysMarqueeTextView tvTitleName;
    @Bind(R.id.tv_title_exit)
    TextView tvTitleExit;
    @Bind(R.id.tv_title_right)
    ImageView tvTitleRight;
    @Bind(R.id.activity_base)
    RelativeLayout activityBase;
    @Bind(R.id.et_info_name)
    EditText etInfoName;
    @Bind(R.id.et_info_idCard)
    EditText etInfoIdCard;
    @Bind(R.id.et_info_phone)
    EditText etInfoPhone;
    @Bind(R.id.et_info_open_bank)
    EditText etInfoOpenBank;
    @Bind(R.id.et_info_bank_card)
    EditText etInfoBankCard;
    @Bind(R.id.btn_info_ok)
    Button btnInfoOk;
    @Bind(R.id.btn_info_cancel)
    Button btnInfoCancel;
    @Bind(R.id.activity_prefect_info)
    LinearLayout activityPrefectInfo;
    @Bind(R.id.tv_bank_type)
    TextView tvBankType;
    @Bind(R.id.tv_title_left)
    ImageView tvTitleLeft;
    /**
     * Read from Share in onCreate and sent with both the profile load and the submission.
     */
    private String userId;//用户id
    private WebServiceImpl webService;//接口请求类
    private String name;//调查员姓名
    private String idCard;//身份证
    private String phone;//手机号
    /**
     * Holds the bank type id, not its display name. It is filled from the profile response or from
     * the dialog choice, and commit checks and submits it.
     */
    private String bankType;//银行卡类型
    private String openBank;//开户行
    private String bankCard;//银行卡卡号
    /**
     * Index of the item preselected in the bank type dialog. It keeps its last value, starting at
     * 0, when no fetched id equals bankType.
     */
    private int typeId=0;
    /**
     * nameList and idList are filled together, so one index gives both a type's display name and
     * its id.
     */
    private String[] nameList=null;
    private String[] idList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        // Binding must come before initView, which writes to tvTitleName.
        setContentView(R.layout.activity_prefect_info);

        ButterKnife.bind(this);

        initView();
        // userId and webService are both assigned before getUserInfo, which uses them right away.
        userId= Share.getString("userid");
        webService=new WebServiceImpl();
        getUserInfo();
    }

    public void initView(){
        tvTitleName.setText("完善个人信息");
    }

    //获取个人信息
    public void getUserInfo(){
        showWaittingDialog("数据加载中~",this);

        // Returning false from onCache declines cached content, so the request's own response
        // decides the result. The waiting dialog is dismissed in onSuccess or onError and again in
        // onFinished.
        webService.getUserInfo(userId, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("个人信息--->" + result);
                dissmissWaittingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The inputs are filled only when code is 0 and message is exactly success. A
                    // missing key makes getString throw, which reaches the catch and shows the
                    // failure toast, possibly after some inputs were already filled.
                    if(jsonObject.getInt("code")==0&&jsonObject.getString("message").equals("success")){
                        JSONObject json=jsonObject.getJSONObject("data");
                        if(Common.isNotNull(json)){
                            etInfoName.setText(json.getString("name"));//调查员姓名
                            etInfoIdCard.setText(json.getString("idCard"));//身份证
                            etInfoPhone.setText(json.getString("phone"));//手机号
                            // The displayed type name is replaced only when the response carries
                            // one. bankType is stored either way, so commit can send the id even
                            // if the label stays unchanged.
                            if(Common.isNotNull(json.getString("bankTypeName"))){//银行卡类型
                                tvBankType.setText(json.getString("bankTypeName"));
                            }
                            bankType=json.getString("bankType");
                            etInfoOpenBank.setText(json.getString("openBank"));//开户行
                            etInfoBankCard.setText(json.getString("bankCard"));//银行卡卡号
                        }
                    }else{
                        Common.showToast("个人信息获取失败，请稍后重试！");
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("个人信息--->" + e.toString());
                    Common.showToast("个人信息获取失败，请稍后重试！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("个人信息--->" + ex.toString());
                dissmissWaittingDialog();
                Common.showToast("个人信息获取失败，请稍后重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dissmissWaittingDialog();
            }
        });
    }

    /**
     * 获取银行卡类型
     */
    public void getBankType(){
        // Runs without a waiting dialog; each tap on the bank type text fetches the list again.
        webService.getBankType(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("银行卡类型--->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("code")==0&&jsonObject.getString("message").equals("success")){
                        JSONArray array=jsonObject.getJSONArray("datas");
                        // An empty list leaves the arrays and typeId unchanged and opens no
                        // dialog.
                        if(array.length()>0){
                            idList=new String[array.length()];
                            nameList=new String[array.length()];
                            // Example: datas of [{id:3,name:A},{id:7,name:B}] with bankType 7
                            // gives nameList [A,B], idList [3,7] and typeId 1, so B is
                            // preselected.
                            for(int i=0;i<array.length();i++){
                                JSONObject json=array.getJSONObject(i);
                                nameList[i]=json.getString("name");
                                idList[i]=json.getString("id");
                                if (json.getString("id").equals(bankType)){
                                    typeId=i;
                                }
                            }
                            // The dialog is opened through the handler with message code 1 rather
                            // than directly from the callback.
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Common.showToast("获取银行卡类型失败，请稍后重试！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("银行卡类型--->" + ex.toString());
                Common.showToast("获取银行卡类型失败，请稍后重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Created with no Looper argument, so it is tied to the thread that constructs the activity,
     * where the dialog is then shown. It acts only on what equal to 1.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                showBankTypeDialog();
            }
        }
    };

    @OnClick({R.id.tv_title_left,R.id.btn_info_ok, R.id.btn_info_cancel,R.id.tv_bank_type})
    public void onClick(View view){
        // Cancel and the left title icon both close the screen without saving.
        switch (view.getId()){
            case R.id.tv_bank_type:
                    getBankType();
                break;
            case R.id.btn_info_ok:
                commit();
                break;
            case R.id.btn_info_cancel:
                finish();
                break;
            case R.id.tv_title_left:
                finish();
                break;

        }
    }
    //提交数据
    public void commit(){
        // Inputs are trimmed before the checks, so surrounding spaces never reach validation or
        // the request.
        name=etInfoName.getText().toString().trim();
        idCard=etInfoIdCard.getText().toString().trim();
        phone=etInfoPhone.getText().toString().trim();
        openBank=etInfoOpenBank.getText().toString().trim();
        bankCard=etInfoBankCard.getText().toString().trim();

        // Checks run in order, and only the first failing one shows its toast. The ID card and
        // phone are checked for presence before format. bankType is checked as a field rather than
        // read from tvBankType.
        if (!Common.isNotNull(name)){
            Common.showToast("请输入调查员名称！");
        }else if(!Common.isNotNull(idCard)){
            Common.showToast("请输入您的身份证号码！");
        }else if(!CheckUtils.isCard(idCard)){
            Common.showToast("请输入正确格式的身份证号码！");
        }else if(!Common.isNotNull(phone)){
            Common.showToast("请输入您的手机号码！");
        }else if(!CheckUtils.isPhoneLegal(phone)){
            Common.showToast("请输入正确格式的手机号码！");
        } else if(!Common.isNotNull(bankType)){
            Common.showToast("请选择银行卡类型！");
        }else if(!Common.isNotNull(openBank)){
            Common.showToast("请输入您银行卡的开户行！");
        }else if(!Common.isNotNull(bankCard)){
            Common.showToast("请输入您的银行卡卡号！");
        }else {
            showWaittingDialog("数据提交中~",this);
            // The argument order differs from the field order above: bankCard comes before
            // openBank.
            webService.editInfo(userId, name, idCard, phone, bankType, bankCard, openBank,
                    new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    dissmissWaittingDialog();
                    LogUtil.e("数据修改--->" + result);
                    try {
                        JSONObject json=new JSONObject(result);
                        // The server message is shown whatever the code. Only code 0 triggers
                        // getUserInfo, which reloads the saved values and shows its own waiting
                        // dialog.
                        Common.showToast(json.getString("message"));
                        if(json.getInt("code")==0){
                            getUserInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.showToast("完善个人信息失败，请稍后重试！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.e("数据修改--->" + ex.toString());
                    Common.showToast("完善个人信息失败，请稍后重试！");
                    dissmissWaittingDialog();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    dissmissWaittingDialog();
                }
            });
        }
    }

    //银行卡类型选择弹框
    private void showBankTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("银行卡类型");
        // typeId preselects the entry that getBankType matched to the current bankType.
        builder.setSingleChoiceItems(nameList, typeId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                final int which) {

                // The same index picks the label and the id from the parallel arrays. typeId is
                // not updated here; the next getBankType recomputes it from the new bankType.
                tvBankType.setText(nameList[which]);
                bankType=idList[which];
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
