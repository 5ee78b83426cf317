/*
 * Main menu screen that routes its tiles to other screens and runs a photo-based sign-in. Tapping
 * the sign tile launches the camera. The photo is then compressed, stamped with the time, saved
 * and uploaded on a background thread, and the upload result comes back through the handler on the
 * main thread. There the sign request is sent with the latest location, which an AMap client
 * started in onCreate keeps refreshing in the static Lon, La and address fields. Pressing back
 * twice within 2 s exits the app.
 */
package com.dravevel.android.hainan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.BitmapUtils;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.FileUtils;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;
import com.dravevel.android.hainan.util.VersionCheck;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class TabMainActivity extends BaseActivity {
    /**
     * Static and therefore shared; they stay empty until the first successful location fix, and
     * sign-in refuses to proceed while any of them is empty.
     */
    public static String Lon = "",La = "",address = "";  // 经纬度与地址
    /**
     * Request code sent with the camera intent and matched in onActivityResult.
     */
    private static final int TAKE_PHOTO = 0;
    @Bind(R.id.ll_question)
    LinearLayout llQuestion;
    @Bind(R.id.ll_account)
    LinearLayout llAccount;
    @Bind(R.id.ll_task)
    LinearLayout llTask;
    @Bind(R.id.ll_sign)
    LinearLayout llSign;
    @Bind(R.id.ll_temp)
    LinearLayout llTemp;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_error)
    LinearLayout llError;
    private User user;
    /**
     * Set when the camera is launched and read when the result arrives, so it must survive between
     * the two calls.
     */
    private Uri imageUri;
    /**
     * Handles the what == 1 message posted after an upload, whose "img" extra holds the upload
     * response or is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //解析图片上传结果后签到
                String path = "";
                String img = msg.getData().getString("img");
                try {
                    if (Common.isNotNull(img)) {
                        JSONObject json = new JSONObject(img);
                        // A path is only taken when the code is 0. Any other code, bad JSON or an
                        // empty response leaves the path empty, which ends in the upload-failed
                        // toast.
                        if (json.getInt("code") == 0) {
                            JSONObject o = json.getJSONObject("data");
                            path = o.getString("path");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                if (Common.isNotNull(path)) {

                    // Closes the upload dialog, then signs in only if longitude, latitude and
                    // address are all non-empty; otherwise it asks the user to enable location.
                    dissmissWaittingDialog();
                    //请求网络
                    if(Common.isNotNull(Lon) && Common.isNotNull(La) &&Common.isNotNull(address)){
                        showWaittingDialog("签到数据上传中~", TabMainActivity.this);
                        WebServiceImpl sign = new WebServiceImpl();
                        // Sends the "userid" stored by SplashActivity together with the current
                        // location and the uploaded image path.
                        sign.sign(Share.getString("userid"), address, Lon, La, path, new org.xutils.common.Callback.CacheCallback<String>() {
                            @Override
                            public boolean onCache(String result) {
                                return false;
                            }

                            @Override
                            public void onSuccess(String result) {
                                dissmissWaittingDialog();
                                LogUtil.e(result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // Only code 0 counts as success; any other code or unparsable
                                    // JSON shows the failure toast.
                                    if (json.getInt("code") == 0) {
                                        Common.showToast("签到成功！");

                                    } else {
                                        Common.showToast("签到失败！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Common.showToast("签到失败！");
                                }


                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Common.showToast("签到失败！");
                                dissmissWaittingDialog();

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                // Runs after success and after failure, so the dialog is closed
                                // whatever the outcome.
                                dissmissWaittingDialog();
                            }
                        });
                    }else{
                        Common.showToast("获取位置失败，请开启位置信息");
                    }

                } else {
                    dissmissWaittingDialog();
                    Common.showToast("上传图片失败");
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        MyApplication.getContext().addActivity(this);
        ButterKnife.bind(this);
        VersionCheck.checkUpdate(this);
        initLocation();
        // Requires a "user" extra; SplashActivity supplies one, and a missing extras bundle would
        // throw here.
        user = (User) getIntent().getExtras().getSerializable("user");

    }


    @OnClick({R.id.ll_question, R.id.ll_account, R.id.ll_task, R.id.ll_sign, R.id.ll_temp, R.id.ll_back, R.id.ll_error})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_question:
                bundle = new Bundle();
                bundle.putSerializable("user", user);
                Utils.goToOtherClass(this, QuestionListActicity.class, bundle);
                break;
            case R.id.ll_account:
                Utils.goToOtherClass(this, AccountActivity.class);
                break;
            case R.id.ll_task:
                Utils.goToOtherClass(this, TaskActivity.class);
                break;
            case R.id.ll_sign:
                // Creates a file URI for the photo, then starts the camera with it as the output
                // target; the result returns to onActivityResult with TAKE_PHOTO.
                new Thread(new Runnable() {
                    public void run() {
                        //创建fileUri
                        imageUri = FileUtils.getFileUri(TabMainActivity.this, ".jpg");
                        // 启动拍照Intent
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, TAKE_PHOTO);

                    }
                }).start();

                break;
            case R.id.ll_temp:
                bundle = new Bundle();
                bundle.putSerializable("user", user);
                Utils.goToOtherClass(this, TempQuestionActivity.class, bundle);
                break;
            case R.id.ll_back:
                bundle = new Bundle();
                // The back tile and the error tile open the same screen and differ only in the
                // "state" value: -2 here, -3 below.
                bundle.putInt("state", -2);
                bundle.putSerializable("user", user);
                Utils.goToOtherClass(this, ErrorBackActivity.class, bundle);
                break;
            case R.id.ll_error:
                bundle = new Bundle();
                bundle.putInt("state", -3);
                bundle.putSerializable("user", user);
                Utils.goToOtherClass(this, ErrorBackActivity.class, bundle);
                break;


        }
    }

    /**
     * 处理拍照结果并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // A cancelled capture leaves through this check without uploading anything.
                if (resultCode == RESULT_OK) {
                    LogUtil.e("图片路径为--->" + imageUri.getPath());
                    // Compresses the photo, draws the time onto it and saves it to a file before
                    // any upload.
                    Bitmap bm = BitmapUtils.getSmallBitmap(imageUri.getPath());//压缩图片
                    Bitmap nBitmap = BitmapUtils.addTimePhoto(this, bm);//添加时间
                    final File file = BitmapUtils.saveBitmap(nBitmap);
                    // The network is only checked after the photo has been processed and saved.
                    if (Common.getHaveNetWork(this)) {
                        if (Common.isNotNull(file)) {
                            showWaittingDialog("图片上传中~", this);
                            new Thread(new Runnable() {
                                public void run() {
                                    // The upload call blocks, so it runs off the main thread, and
                                    // its result is posted to the handler.
                                    String img = Utils.uploadFile(file);
                                    LogUtil.e("上传图片---->" + img);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("img", img);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            }).start();
                        }
                    } else {
                        Common.showToast("请检查您的网络！");
                    }
                }
                break;

        }
    }

    /**
     * 监听返回键
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Worked example: with exitTime 0, a press at 10000 ms shows the toast and stores
            // 10000. A press at 11500 ms is 1500 ms later and exits. A press at 12500 ms instead
            // is over 2000 ms later, so it only shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Common.showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getContext().exit();
            }
            // The back key is always consumed, so the default finish never runs on this screen.
            result = true;
        }

        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 初始化定位
     */
    private AMapLocationClient locationClient = null;

    /**
     * Starts continuous location updates that feed locationListener until onDestroy.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        // Requests a fix every 2000 ms rather than a single one, so the sign-in uses a recent
        // position.
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    @Override
    protected void onDestroy() {
        // Releases the location client; the static fields keep their last values after this.
        locationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * 定位回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {

                // Error code 0 means a valid fix; any failed update keeps the previous coordinates
                // and address.
                if (loc.getErrorCode() == 0) {
                    Lon = "" + loc.getLongitude();
                    La = "" + loc.getLatitude();
                    address = loc.getAddress();
                }

            }
        }
    };

}
