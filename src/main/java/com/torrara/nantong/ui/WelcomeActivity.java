/*
 * Runs the splash screen: it shows either a cached server splash image or the default background,
 * asks the server for a fresh splash image and for advertising entries, and after about five
 * seconds moves on. A Timer ticking each second adds to waitTime and, at 5000 ms, calls
 * enterNextActivity, which on its own thread compares the stored "VersionName" preference with the
 * app version to choose the guide, the ad page or the main page. The ad callback fills imageString
 * and hrefString, so whatever it has set when the timer fires decides the route. The
 * "open_image_url" preference carries the splash choice between launches.
 */
package com.torrara.nantong.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.entity.jsonentity.AdvEntity;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.LogUtil;
import com.torrara.nantong.util.PreferenceUtil;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;
import com.torrara.nantong.util.constants.FusionCode;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.upbest.cnml.CNMLManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private BitmapUtils bitmapUtils;
    private ImageView img_logo;
    private RelativeLayout rl;
    private TextView bottomTv;
    /**
     * Milliseconds counted by the timer; written only from the Timer's background thread.
     */
    private long waitTime = 0;

    private String imageString, hrefString, cnmlImageUrl, cnmlHrefUrl;
    private ImageButton upload;

    /**
     * Created with the activity on the main thread, so a message sent from enterNextActivity's
     * worker thread runs the CNML behaviour request here. It is sent only when the stored version
     * differs from the app's.
     */
    private Handler installHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CNMLManager.getInstance().doUserBehaviorRequest(CNMLManager.getInstance().getOperateType(WelcomeActivity.this)[13], "16", Constant.USERNAME, null);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Started before any network call, so the five-second countdown does not wait for the
        // server.
        startTimer();
        FusionCode.mainStartedFlag = true;
        bottomTv = (TextView) findViewById(R.id.one_bottom_tv);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_logo.getLayoutParams();
        // Pushes the logo down a fifth of the screen height, e.g. 1920 px gives a 384 px top
        // margin.
        params.topMargin = (int) (getResources().getDisplayMetrics().heightPixels / 5f);
        img_logo.setLayoutParams(params);
        rl = (RelativeLayout) findViewById(R.id.one_rl);
        upload = (ImageButton) findViewById(R.id.upload_ib);
        upload.setOnClickListener(this);
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.developerArg0 = "developerArg2";
        // Registers the custom notification layout with JPush under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);

//CNML统计调用
        FusionCode.IS_SHOW = true;
        // Initialised before the two requests below; the same city "16" and user name are passed
        // again in the install report.
        CNMLManager.getInstance().initCNML(WelcomeActivity.this, "16", Constant.USERNAME);
        sendGetResolution();
        getAdvRequest();
    }

    private void startTimer() {
        final Timer timer = new Timer();
        // First run after 1000 ms, then every 1000 ms. At the fifth tick waitTime reaches 5000,
        // enterNextActivity is called once, and cancel stops later ticks.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                waitTime = waitTime + 1000;
                if (waitTime >= 5000) {
                    enterNextActivity();
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * 点击回退键不退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the user on the splash until the timer moves on; other
        // keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取服务器String
     */
    private void sendGetResolution() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("cityNo", "16");
            jsonData.put("os", "02");
            // Sent as width_height, e.g. "1080_1920", taken from the sizes stored in
            // MyApplication.
            jsonData.put("imgResolution", MyApplication.screenWidth + "_" + MyApplication.screenHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created here and reused inside onSuccess, so it has to exist before the request is sent.
        bitmapUtils = new BitmapUtils(this);
        // The parameters are appended to the URL by Utility.jsonToStr, even though the request is
        // a POST.
        String url = Constant.GETRESOLUTION_URL + Utility.jsonToStr(jsonData);
        //直接读取本地保存地址数据
        String image = PreferenceUtil.getValue(this, Constant.NODE, "open_image_url", "");
        // The stored value is empty on first run, "1" after a failed or missing image, or an image
        // URL. The length check comes first, so "1" (length 1) falls through to the next branch,
        // while any URL longer than one character is shown at once, before the network reply. The
        // save button waits for onLoadCompleted, since there is no downloaded bitmap before it.
        if (image.length() > 1) {
            bitmapUtils.display(rl, image, null, null);
            bottomTv.setVisibility(View.GONE);
            img_logo.setVisibility(View.GONE);
            upload.setVisibility(View.INVISIBLE);
        } else if (image.equals("1")) {
            bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.welcome_bg));
            bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.welcome_bg));
            bottomTv.setVisibility(View.VISIBLE);
            img_logo.setVisibility(View.VISIBLE);
            rl.setBackgroundResource(R.drawable.welcome_bg);
        } else {
            bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.welcome_bg));
            bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.welcome_bg));
            bottomTv.setVisibility(View.VISIBLE);
            img_logo.setVisibility(View.VISIBLE);
        }
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(null, HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                LogUtil.e("XY", json + "");
                // A null URL makes the else branch store "1", so the next launch takes the
                // default-background branch.
                final String imagUrl = JsonController.getInstance().getOpenImagUrl(json);
                if (imagUrl != null) {
                    bitmapUtils.display(rl, imagUrl, new BitmapLoadCallBack<View>() {

                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            // The background is set as a BitmapDrawable directly, which is what
                            // onClick's cast depends on. The save button becomes visible only on
                            // this path.
                            rl.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            bottomTv.setVisibility(View.GONE);
                            img_logo.setVisibility(View.GONE);
                            upload.setVisibility(View.VISIBLE);
                            // The URL is stored only after a successful load, so the next launch
                            // displays it at once through the first branch above.
                            PreferenceUtil.saveValue(WelcomeActivity.this, Constant.NODE, "open_image_url", imagUrl);
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            // A failed load resets the cache to "1" and restores the default look.
                            PreferenceUtil.saveValue(WelcomeActivity.this, Constant.NODE, "open_image_url", "1");
                            bottomTv.setVisibility(View.VISIBLE);
                            img_logo.setVisibility(View.VISIBLE);
                            rl.setBackgroundResource(R.drawable.welcome_bg);
                            upload.setVisibility(View.INVISIBLE);
                        }

                    });
                } else {
                    PreferenceUtil.saveValue(WelcomeActivity.this, Constant.NODE, "open_image_url", "1");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The preference is left as is on a network failure, so a previously cached URL is
                // still used next launch.
                bottomTv.setVisibility(View.VISIBLE);
                img_logo.setVisibility(View.VISIBLE);
                rl.setBackgroundResource(R.drawable.welcome_bg);
                upload.setVisibility(View.INVISIBLE);
            }
        });


    }

    private void getAdvRequest() {

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("cityNo", "16");
            jsonData.put("type", 1);
            jsonData.put("os", "02");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.ADV_URL + Utility.jsonToStr(jsonData),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        Object object = JsonController.getInstance().getAdvInfo(WelcomeActivity.this, json);
                        if (object instanceof AdvEntity) {
                            AdvEntity entity = (AdvEntity) object;
                            // Each pass overwrites the two fields, so with three entries only the
                            // last one (index 2) is kept. An empty list leaves them unset, and the
                            // timer then opens MainActivity.
                            for (int i = 0; i < entity.getObj().getList().size(); i++) {
                                // The image path from the server is relative and is prefixed with
                                // Constant.BIG_URL.
                                imageString = Constant.BIG_URL + entity.getObj().getList().get(i).getImage();
                                hrefString = entity.getObj().getList().get(i).getLinkaddr();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    private void enterNextActivity() {
        new Thread() {
            @Override
            public void run() {
                // Runs on this new thread, off the timer thread, with both version strings read
                // once.
                final String appVersion = Utility.getVersionName(WelcomeActivity.this);
                final String value = PreferenceUtil.getValue(WelcomeActivity.this, Constant.NODE, "VersionName", "");
                // An empty stored value, as on first install, or any mismatch counts as a new
                // version and leads to the guide.
                if (!TextUtils.isEmpty(value) && value.equals(appVersion)) {
                    //版本号一致，则略过引导页，直接跳转到首页
                    if (!TextUtils.isEmpty(imageString) || !TextUtils.isEmpty(cnmlImageUrl)) {
                        enterAdvActivity();
                        finish();
                    } else {
                        openActivity(MainActivity.class);
                        finish();
                    }
                } else {
                    // Posted to installHandler so the CNML request runs on the main thread, not
                    // this worker thread.
                    installHandler.sendEmptyMessage(0);
                    //版本号不一致，说明是新版本，跳转到引导页
                    openActivity(GuideActivity.class);
                    finish();
                }
            }
        }.start();

    }

    private void enterAdvActivity() {
        int type = 0;
        Intent i = new Intent(this, AdvActivity.class);
        // Both URLs give type 0 with all four extras. Only imageString gives type 2, e.g. with
        // imgUrl and hrefUrl set. Only the CNML URL gives type 1. If neither is set, type stays 0
        // with no URL extras.
        if (!TextUtils.isEmpty(imageString) && !TextUtils.isEmpty(cnmlImageUrl)) {
            type = 0;
            i.putExtra("cnmlImgUrl", cnmlImageUrl);
            i.putExtra("cnmlHrefUrl", cnmlHrefUrl);
            i.putExtra("imgUrl", imageString);
            i.putExtra("hrefUrl", hrefString);
        } else if (!TextUtils.isEmpty(imageString)) {
            type = 2;
            i.putExtra("imgUrl", imageString);
            i.putExtra("hrefUrl", hrefString);
        } else if (!TextUtils.isEmpty(cnmlImageUrl)) {
            type = 1;
            i.putExtra("cnmlImgUrl", cnmlImageUrl);
            i.putExtra("cnmlHrefUrl", cnmlHrefUrl);
        }
        i.putExtra("type", type);
        startActivity(i);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush and Umeng resume calls are paired with the pause calls in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_ib:
                // The cast expects the BitmapDrawable set in onLoadCompleted; the button is only
                // made visible on that path.
                BitmapDrawable bd = (BitmapDrawable) rl.getBackground();
                final Bitmap bitmap = bd.getBitmap();
                rl.setDrawingCacheEnabled(true);
                // Created on the main thread, so the toast is shown there when the worker thread
                // signals success.
                final Handler saveSuccessHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Toast.makeText(WelcomeActivity.this, R.string.toast_save_success, Toast.LENGTH_LONG).show();
                    }
                };
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // insertImage returns the new item's URI string, or null on failure. The
                        // title and description are empty strings, and the success toast appears
                        // only for a non-null result.
                        String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                        if (saved != null) {
                            // External storage is rescanned so the saved picture appears in
                            // galleries (the media-mounted broadcast is the system's alone).
                            MediaScannerConnection.scanFile(WelcomeActivity.this,
                                    new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
                            saveSuccessHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();
                break;
            default:
                break;

        }
    }
}
