/*
 * Shows one article in a WebView, loading it from one of three backends chosen by the launch
 * extras: a GET keyed by op/sn/id, a GET keyed by a/id, or a default POST keyed by articleId. Each
 * response fills the title, a reformatted time and an HTML body whose inline widths are rewritten.
 * Each response also switches between the loading view, the refresh button and the scroll view.
 * Only the default path fills the like count, comment count, collect state, related list and more
 * links; the like, collect and comment actions post to their own endpoints with articleId,
 * deviceid and the credentials held in Constant. A top-right popup offers collect, text size and
 * share, and back navigation returns result 2000 after a collect request and may open
 * WelcomeActivity for pushed launches.
 */
package com.torrara.nantong.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.adapter.RelatedNewsAdapter;
import com.torrara.nantong.adapter.RemindSelectAdapter;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.controller.ShareManager;
import com.torrara.nantong.entity.jsonentity.NewDetailEntity;
import com.torrara.nantong.entity.jsonentity.NewDetailInfo;
import com.torrara.nantong.entity.jsonentity.NewDetailObj;
import com.torrara.nantong.entity.jsonentity.RuDongDetail;
import com.torrara.nantong.entity.jsonentity.RuGaoDetail;
import com.torrara.nantong.entity.jsonentity.RuGaoDetailEntity;
import com.torrara.nantong.entity.jsonentity.TableObj;
import com.torrara.nantong.entity.jsonentity.seminar.SeminarListInfo;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.ui.login.LoginActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;
import com.torrara.nantong.util.constants.FusionCode;
import com.torrara.nantong.widget.MarqueeText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.Util;
import com.torrara.nantong.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 新闻详情类
 */
public class NewDetailCityNoActivity extends BaseActivity {
    /**
     * Used as the request code when starting LoginActivity for a result; onActivityResult reloads
     * only when the result code also equals 100, and result 101 under the same request code first
     * restores the default text size.
     */
    private static final int LOGIN_CODE = 100;// 100:表示已经登陆
    /**
     * loading is shown while a request runs and refresh offers a retry; each response path hides
     * loading and then shows either refresh on failure or scrollView on success.
     */
    private View loading, refresh;
    private Button refreshBtn;
    public Dialog dialog;
    private LinearLayout layout;
    /**
     * Device id sent with the like and default detail requests; computed once in initView by
     * getUniqueDeviceId.
     */
    private String deviceid;

    private PopupWindow arrowPopupWindow;
    private View arrowView;
    /**
     * Becomes true once any collect request gets an HTTP response, whatever its code;
     * setResultCode then returns 2000 to the caller on back.
     */
    private boolean sendFavRequest = false;

    private ImageView zanimg;
    private TextView zan;

    private LinearLayout layout_news;
    private TextView detailTitleMT, mTimeTV, mSourceTV;
    private WebView mWebView = null;
    private ScrollView scrollView;
    /**
     * Default-mode keys, initialised to empty strings so that like, collect and comment requests
     * still send a non-null articleId when initView took the op/sn or a branch and never read
     * them.
     */
    private String articleId = "", fun = "", style = "", columnId = "";
    /**
     * cityNo is handed to RelatedNewsAdapter; imgUrl and newsDes only feed the share call and are
     * read in initView but not refreshed by onNewIntent; title is the header text and is forwarded
     * to screens opened from the related list.
     */
    private String cityNo, imgUrl, newsDes, title;
    private TextView collectTV, textSizeTV, fxbtn;
    private MarqueeText ivTitleName;
    private ImageView ivTitleBtnLeft, ivTitleBtnRight;
    private RelativeLayout ivTitleBg;
    private LinearLayout moreLayout;
    private LinearLayout moreTextLayout;
    /**
     * Share link from the default detail response; stays null until such a response has been
     * parsed.
     */
    private String shareURL;
    /**
     * When true, or when hideBtnFlag is set, the top-right button stays invisible, so the collect,
     * text size and share popup cannot be opened.
     */
    private boolean hideFavFlag = false;

    // 收藏状态
    private String iscollect = "0";

    /**
     * Extras of the intent delivered last, whether through initView or onNewIntent.
     */
    private Bundle bundle;

    private EditText commentET;
    private Button btnSend;
    /**
     * Size applied when the default row is picked in the text size dialog; onActivityResult writes
     * it into the WebView settings under result code 101.
     */
    private WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
    private ImageView commentIV;

    private TextView commentTV;

    /**
     * Labels for the text size dialog, filled from R.array.Typeface_Size_Array; itemClickListener
     * maps them by position, so row 0 must be the largest size and row 4 the smallest.
     */
    private List<String> textSizeBgList = new ArrayList<String>();

    /**
     * Hides the top-right button, the comment count and the bottom comment bar.
     */
    private boolean hideBtnFlag = false;
    /**
     * Like state, 1 liked and 0 not; flipped locally before the like request and then overwritten
     * by the isZan the server returns.
     */
    private int isZan = 0;
    private ListView mListView;
    private RelatedNewsAdapter mylistAdapter;
    /**
     * Backing list of RelatedNewsAdapter; it is cleared and refilled in place, so the adapter
     * keeps working on this same instance.
     */
    private List<SeminarListInfo> entitiesList = new ArrayList<SeminarListInfo>();// 相关推荐条目
    private Button commendRetryBtn;// 重试按钮
    /**
     * onBackClick combines it with FusionCode.mainStartedFlag to decide whether WelcomeActivity is
     * opened before finishing.
     */
    private boolean pushFlag = false;// 推送主体标识
    private LinearLayout linear_bottom_edit;
    private RelativeLayout loadLayout;
    private RelativeLayout noneLayout;

    /**
     * Mode keys: op with sn and id selects the RuGao request, a with id selects the RuDong
     * request; when op and a are both empty getHttppData falls back to the default request.
     */
    private String op;
    private String action;
    private String sn;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_detailsl);
        // initView looks views up in this layout, so setContentView has to run first.
        initView();
    }

    /**
     * Reuses this instance for another article. Every key is read unconditionally, so a key
     * missing from the new extras becomes null and the mode in getHttppData follows the new intent
     * only. imgUrl, newsDes and the hide flags keep their earlier values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        pushFlag = bundle.getBoolean("pushFlag", false);
        articleId = bundle.getString("id");
        fun = bundle.getString("fun");
        style = bundle.getString("style");
        columnId = bundle.getString("columnid");
        title = bundle.getString("title");
        cityNo = bundle.getString("cityNo");
        op = bundle.getString("op");
        action = bundle.getString("a");
        sn = bundle.getString("sn");
        id = bundle.getString("id");
        // Reloads with the new keys; the old content stays on screen until the response replaces
        // it.
        getHttppData();
    }

    /**
     * Single dispatcher, switched on view id, for the title buttons, the popup entries, the like
     * icon, the comment count and the send button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivTitleBtnLeft:
                    onBackClick();
                    break;
                case R.id.commetncount_tv:
                    // Needs both username and password; otherwise LoginActivity is opened without
                    // a result, so nothing is reloaded when the user returns.
                    if (TextUtils.isEmpty(Constant.USERNAME)
                            || TextUtils.isEmpty(Constant.PASSWORS)) {
                        openActivity(LoginActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("flage", "1");
                        bundle.putString("conId", articleId);
                        openActivity(ReviewListActivity.class, bundle);
                    }
                    break;
                case R.id.details_inpop_collect_tv:
                    // Only the username is checked here; after LoginActivity returns result 100
                    // the article reloads, which also refreshes the collect state. With a username
                    // the progress dialog is shown and the server decides whether this call
                    // collects or uncollects.
                    if (TextUtils.isEmpty(Constant.USERNAME)) {
                        Intent intent = new Intent(NewDetailCityNoActivity.this,
                                LoginActivity.class);
                        startActivityForResult(intent, LOGIN_CODE);
                    } else {
                        showDialog();
                        getCollectHttppData();
                    }
                    break;
                case R.id.ivTitleBtnRight:
                    initPopupWindow();
                    break;
                case R.id.details_inpop_textsize_tv:
                    ShowRemindDialog("字体大小", textSizeBgList);
                    break;
                case R.id.details_inpop_fx:
                    // The title is taken from the title view as displayed; newsDes and imgUrl come
                    // from the launch extras and shareURL from the last default detail response.
                    String shareShortTitle = detailTitleMT.getText().toString();
                    ShareManager.getInstance().showShare(NewDetailCityNoActivity.this,
                            shareShortTitle,
                            newsDes, shareURL, imgUrl, 0);
                    break;
                case R.id.zan_img:
                    // Flips isZan first so the request carries the wanted state, e.g. 0 becomes 1
                    // and isClick=1 is sent; the response then sets the icon and the count.
                    if (isZan == 1) {
                        isZan = 0;
                        getZantHttppData();
                    } else {
                        isZan = 1;
                        getZantHttppData();
                    }
                    break;
                case R.id.xwzx_sendcomment_iv:
                    // A missing login opens LoginActivity for a result; an empty comment box is
                    // rejected locally before any request is made.
                    if (TextUtils.isEmpty(Constant.USERNAME)) {
                        Intent intent = new Intent(NewDetailCityNoActivity.this,
                                LoginActivity.class);
                        startActivityForResult(intent, LOGIN_CODE);
                    } else {
                        if (TextUtils.isEmpty(commentET.getText().toString())) {
                            showShortToast("请输入评论内容");
                        } else {
                            showDialog();
                            getCommentHttppData();
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Reads the launch extras, binds views and listeners, prepares the popup and the WebView, then
     * starts the first detail request; onCreate calls it after the layout is set.
     */
    @Override
    public void initView() {
        super.initView();
        // Computed before getHttppData below, which sends it in the default request.
        deviceid = getUniqueDeviceId();

        bundle = this.getIntent().getExtras();
        pushFlag = bundle.getBoolean("pushFlag", false);
        imgUrl = bundle.getString("imgUrl");
        newsDes = bundle.getString("newsDes");
        cityNo = bundle.getString("cityNo");

        // The key set chooses the mode: sn, op and id together mean RuGao, a alone means RuDong,
        // and anything else means the default article; in the first two branches articleId, fun,
        // style and columnId keep their empty defaults.
        if (bundle.containsKey("sn") && bundle.containsKey("op") && bundle.containsKey("id")) {
            sn = bundle.getString("sn");
            op = bundle.getString("op");
            id = bundle.getString("id");
        } else if (bundle.containsKey("a")) {
            action = bundle.getString("a");
            id = bundle.getString("id");
        } else {
            articleId = bundle.getString("id");
            fun = bundle.getString("fun");
            style = bundle.getString("style");
            columnId = bundle.getString("columnid");
        }

        title = bundle.getString("title");
        hideBtnFlag = bundle.getBoolean("hideBtnFlag", false);
        hideFavFlag = bundle.containsKey("hideflag") ? bundle.getBoolean("hideflag", false) : false;
        detailTitleMT = (TextView) findViewById(R.id.detail_title_martext);
        mTimeTV = (TextView) findViewById(R.id.detail_time_tv);
        mWebView = (WebView) findViewById(R.id.webView);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        ivTitleName = (MarqueeText) findViewById(R.id.ivTitleName);
        // An empty or missing title falls back to a fixed string resource.
        if (TextUtils.isEmpty(title)) {
            ivTitleName.setText(getString(R.string.tuisong_title));
        } else {
            ivTitleName.setText(title);
        }
        ivTitleBtnLeft = (ImageView) findViewById(R.id.ivTitleBtnLeft);
        ivTitleBtnRight = (ImageView) findViewById(R.id.ivTitleBtnRight);
        ivTitleBtnLeft.setOnClickListener(clickListener);

        linear_bottom_edit = (LinearLayout) findViewById(R.id.linear_bottom_edit);
        // Either flag leaves the button invisible and without a listener, so the popup can never
        // be shown from it.
        if (hideFavFlag || hideBtnFlag) {
            ivTitleBtnRight.setVisibility(View.INVISIBLE);
        } else {
            ivTitleBtnRight.setOnClickListener(clickListener);
        }
        ivTitleBg = (RelativeLayout) findViewById(R.id.ivTitleBg);
        moreLayout = (LinearLayout) findViewById(R.id.details_moreCommend_layout);
        moreTextLayout = (LinearLayout) findViewById(R.id.details_morecommend_tv_layout);
        commentET = (EditText) findViewById(R.id.xwzx_writecomment_et);
        btnSend = (Button) findViewById(R.id.xwzx_sendcomment_iv);
        btnSend.setOnClickListener(clickListener);
        commentTV = (TextView) findViewById(R.id.commetncount_tv);
        // hideBtnFlag removes the comment entry points; otherwise they are made visible here, and
        // the RuGao and RuDong handlers hide linear_bottom_edit again later.
        if (hideBtnFlag) {
            commentTV.setVisibility(View.GONE);
            linear_bottom_edit.setVisibility(View.GONE);
        } else {
            commentTV.setOnClickListener(clickListener);
            commentTV.setVisibility(View.VISIBLE);
            linear_bottom_edit.setVisibility(View.VISIBLE);
        }
        // Built once per activity; collectTV, textSizeTV and fxbtn from this single popup are what
        // the response handlers and initPopupWindow refer to.
        if (arrowPopupWindow == null) {
            arrowView = LayoutInflater.from(this).inflate(R.layout.details_inpop_layout, null);
            collectTV = (TextView) arrowView.findViewById(R.id.details_inpop_collect_tv);
            textSizeTV = (TextView) arrowView.findViewById(R.id.details_inpop_textsize_tv);
            fxbtn = (TextView) arrowView.findViewById(R.id.details_inpop_fx);
            // The content view given to the constructor is replaced by arrowView below;
            // WRAP_CONTENT sizes the popup to its entries.
            arrowPopupWindow = new PopupWindow(ivTitleBtnRight, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.details_inpop_bg));
            // A background drawable together with outside touch and focus lets a tap outside or
            // the back key dismiss the popup.
            arrowPopupWindow.setOutsideTouchable(true);
            arrowPopupWindow.setFocusable(true);
            arrowPopupWindow.setContentView(arrowView);
        }

        // JavaScript must be on for pages to call the android bridge added below; SINGLE_COLUMN
        // fits the layout to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setBackgroundColor(0);
        mWebView.setBackgroundResource(R.drawable.main_bg);
        // 表示支持缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.canGoBack();
        // Every navigation is consumed by returning true: a URL containing :// goes to an external
        // ACTION_VIEW activity, and the WebView loads the URL itself only when it has no :// or
        // that launch throws.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null && url.contains("://")) {
                    try {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
                // Also reached when the external launch fails, e.g. when no app handles the
                // scheme, so the page tries to load the URL itself.
                view.loadUrl(url);
                return true;
            }
        });
        // The like bar starts visible; the RuGao and RuDong handlers hide it because those items
        // carry no like data.
        layout = (LinearLayout) findViewById(R.id.layout_zan);
        layout.setVisibility(View.VISIBLE);

        zan = (TextView) findViewById(R.id.zan);
        zanimg = (ImageView) findViewById(R.id.zan_img);
        zanimg.setOnClickListener(clickListener);// 点赞
        // Page scripts can call android.goMarket(url) to open the video player.
        mWebView.addJavascriptInterface(new VideoBridge(), "android");
        loading = findViewById(R.id.loading);
        refresh = findViewById(R.id.refreshBtn);
        refreshBtn = (Button) findViewById(R.id.refresh);
        refreshBtn.setOnClickListener(refreshOnClickListener);
        // The order of this array decides which text size each dialog row sets.
        String[] typefaceSizeArray = getResources().getStringArray(R.array.Typeface_Size_Array);
        for (String temp : typefaceSizeArray) {
            textSizeBgList.add(temp);
        }
        // The callbacks use mSourceTV, mylistAdapter and layout_news, which are assigned below;
        // send returns first and the callbacks run afterwards on this thread, once initView has
        // finished.
        getHttppData();
        // 相关推荐
        mSourceTV = (TextView) findViewById(R.id.detail_source_tv);
        // Empties the shared list before the adapter wraps it.
        entitiesList.clear();
        mListView = (ListView) findViewById(R.id.mListView1);
        mylistAdapter = new RelatedNewsAdapter(this, entitiesList, cityNo);
        mListView.setAdapter(mylistAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        layout_news = (LinearLayout) findViewById(R.id.layout_head);
        layout_news.setVisibility(View.GONE);

    }

    /**
     * Returns the telephony device id, or a UUID built from hashes when that id is empty or
     * fifteen zeros. Reading the device id needs the phone-state permission.
     */
    private String getUniqueDeviceId() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();// 获取智能设备唯一编号
        if (TextUtils.isEmpty(deviceId) || deviceId.trim().equals("000000000000000")) {
            // Prefixing with "" turns a null id, serial or ANDROID_ID into the text null, so the
            // hashCode calls below never run on null.
            deviceId = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();// 获取SIM卡的序列号
            String androidId = "" + Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID);
            // High 64 bits come from the ANDROID_ID hash; low 64 bits are the device id hash
            // shifted into the top 32 bits, OR'd with the SIM serial hash. Equal inputs always
            // give the same UUID.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) deviceId.hashCode() << 32) | tmSerial.hashCode());
            deviceId = deviceUuid.toString();
        }
        return deviceId;
    }

    /**
     * Result 2000 tells the caller that a collect request was answered during this visit;
     * otherwise no result is set.
     */
    private void setResultCode() {
        if (sendFavRequest) {
            setResult(2000);
        }
    }

    /**
     * 点赞功能 POST contentId 新闻id deviceId 设备号 isClick 0取消点赞 1点赞
     */
    public void getZantHttppData() {
        // contentId is articleId, which is empty outside the default mode; isClick carries the
        // state the click handler already flipped.
        JSONObject params = new JSONObject();
        try {
            params.put("contentId", articleId);
            params.put("deviceId", deviceid);
            params.put("isClick", isZan);

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        // The parameters are serialized by Utility.jsonToStr and appended to ZAN_URL; no parameter
        // object is passed with the POST.
        httpUtils.send(null, HttpRequest.HttpMethod.POST,
                Constant.ZAN_URL + Utility.jsonToStr(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Code 2000 means accepted; obj is a JSON string nested in the
                            // response that holds the server's isZan and zanCount.
                            if (2000 == jsonObject.getInt("code")) {
                                JSONObject json = new JSONObject(jsonObject.getString("obj"));
                                // The server value replaces the local flip, so the icon shows the
                                // stored state.
                                isZan = json.getInt("isZan");
                                String zancount = json.getString("zanCount");
                                if (isZan == 1) {
                                    zanimg.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.z_1));

                                } else {
                                    zanimg.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.z));
                                }
                                // Renders, e.g., zanCount 12 as a red 12 followed by the black
                                // label.
                                setTextColour(zancount);

                            } else {
                                // Any other code only shows a toast; the icon and count stay as
                                // they were while isZan keeps the flipped value, and a parse error
                                // below does the same.
                                showToast(NewDetailCityNoActivity.this, "请求参数出错,请联系厂商");
                            }
                        } catch (Exception e) {
                            showToast(NewDetailCityNoActivity.this, "解析数据异常");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(NewDetailCityNoActivity.this, "网络异常");
                        dissDialog();
                    }
                });

    }

    /**
     * Builds the RuGao query without URL encoding, e.g. op news_detail, sn ab and id 7 give
     * op=news_detail&sn=ab&id=7; a null field appears as the text null.
     */
    private String getParamsRuGao() {
        StringBuffer params = new StringBuffer();
        params.append("op").append("=").append(op);
        params.append("&");
        params.append("sn").append("=").append(sn);
        params.append("&");
        params.append("id").append("=").append(id);

        return params.toString();
    }

    /**
     * Builds the RuDong query as appid=1, the appkey, count=1, then id and a, e.g. id 7 and a
     * get_content_by_rid end with &id=7&a=get_content_by_rid.
     */
    private String getParamsRuDong() {
        StringBuffer params = new StringBuffer();
        params.append("appid").append("=").append("1");
        params.append("&");
        params.append("appkey").append("=").append("YOUR_APP_KEY");
        params.append("&");
        params.append("count").append("=").append("1");
        params.append("&");
        params.append("id").append("=").append(id);
        params.append("&");
        params.append("a").append("=").append(action);
        return params.toString();
    }

    /**
     * Sends the detail request for the current mode and fills the screen from its response. A
     * non-empty op is checked first, then a non-empty a, and only when both are empty does the
     * default POST run. Each path ends by hiding loading and showing either scrollView or the
     * refresh button.
     */
    public void getHttppData() {

        if (op != null && op.length() > 0) { // RuGao 详情
            // Any other op value sends nothing, so loading and refresh keep their current
            // visibility.
            if ("news_detail".equals(op)) {
                String params = getParamsRuGao();
                HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
                httpUtils.send(null, HttpRequest.HttpMethod.GET,
                        Constant.SERVER_URL_RUGAO + params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // A String result is shown as a toast; any other non-null result
                                // is cast to RuGaoDetailEntity, and a null result or a failing
                                // cast or parse shows refresh.
                                Object object = JsonController.getInstance().getRuGaoDetailInfo(
                                        responseInfo.result);
                                LogUtil.e("RuGao", "----》" + responseInfo.result);
                                if (object instanceof String) {
                                    showShortToast(object.toString());
                                    loading.setVisibility(View.GONE);
                                    refresh.setVisibility(View.VISIBLE);
                                } else {
                                    try {


                                        if (object != null) {
                                            RuGaoDetailEntity ruGaoDetailEntity = (RuGaoDetailEntity) object;
                                            RuGaoDetail obj = ruGaoDetailEntity.getInfo();

                                            String title = obj.getSubject();
                                            String content = obj.getContent();
                                            // The popup button is hidden for RuGao items; only the
                                            // default path fills shareURL and the collect state.
                                            ivTitleBtnRight.setVisibility(View.GONE);

                                            detailTitleMT.setText(title);
                                            // Release time arrives as yyyy-MM-dd HH:mm:ss and is
                                            // shown as MM-dd HH:mm, dropping year and seconds; any
                                            // other format throws and the catch shows refresh.
                                            SimpleDateFormat sdf = new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss");
                                            Date data = sdf.parse(obj.getReleasetime());
                                            SimpleDateFormat sdf1 = new SimpleDateFormat(
                                                    "MM-dd HH:mm");
                                            String formattedTime = sdf1.format(data);
                                            mTimeTV.setText(formattedTime);
                                            // Finds each text between width: and ;" and replaces
                                            // it everywhere in content, e.g.
                                            // style="width:600px;height:400px;" becomes
                                            // style="width:100%;height:auto;", so the element
                                            // takes the full WebView width. The matcher scans the
                                            // original string while content is rewritten.
                                            Pattern pat = Pattern
                                                    .compile("(?<=width:).*?(?=;\")");
                                            Matcher mat = pat.matcher(content);
                                            while (mat.find()) {

                                                content = content.replace(mat.group(),
                                                        "100%;height:auto");
                                            }

                                            // Wraps the fragment in a minimal html, head and body
                                            // document before loading it.
                                            content = "<html><head><title>ffff</title><meta http-equiv='Content-Type' content='text/html; charset=gb2312'></head><body>"
                                                    + content;

                                            content += "</body></html>";


                                            // A null base URL makes relative links and images
                                            // resolve against about:blank; the string is passed as
                                            // UTF-8.
                                            mWebView.loadDataWithBaseURL(null, content,
                                                    "text/html", "utf-8", null);

                                            // RuGao items get no like bar, related list or comment
                                            // bar.
                                            layout.setVisibility(View.GONE);
                                            layout_news.setVisibility(View.GONE);
                                            linear_bottom_edit.setVisibility(View.GONE);
                                            scrollView.setVisibility(View.VISIBLE);
                                            loading.setVisibility(View.GONE);
                                            refresh.setVisibility(View.GONE);

                                        } else {
                                            loading.setVisibility(View.GONE);
                                            refresh.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception ex) {
                                        loading.setVisibility(View.GONE);
                                        refresh.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                showLongToast(getResources().getString(R.string.network_warn));
                                loading.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            }
                        });
            }
        } else if (action != null && action.length() > 0) { // RuDong 详情

            // Only get_content_by_rid is handled; any other a value sends nothing.
            if ("get_content_by_rid".equals(action)) {
                String params = getParamsRuDong();
                HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
                httpUtils.send(null, HttpRequest.HttpMethod.GET,
                        Constant.SERVER_URL_RUDONG + params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Same handling as RuGao, except that a non-String result is cast
                                // to a list of RuDongDetail.
                                Object object = JsonController.getInstance().getRuDongDetailInfo(
                                        responseInfo.result);
                                LogUtil.e("RuDong", "----》" + responseInfo.result);
                                if (object instanceof String) {
                                    showShortToast(object.toString());
                                    loading.setVisibility(View.GONE);
                                    refresh.setVisibility(View.VISIBLE);
                                } else {
                                    try {


                                        if (object != null) {
                                            ArrayList<RuDongDetail> listInfos = (ArrayList<RuDongDetail>) object;
                                            // Only the first item is shown; an empty list throws
                                            // and the catch shows refresh.
                                            RuDongDetail ruDongDetail = listInfos.get(0);

                                            String title = ruDongDetail.getTitle();
                                            String content = ruDongDetail.getContent();
                                            ivTitleBtnRight.setVisibility(View.GONE);

                                            detailTitleMT.setText(title);
                                            SimpleDateFormat sdf = new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss");
                                            // Same reformatting as RuGao, taken from the formatted
                                            // publish time.
                                            Date data = sdf.parse(ruDongDetail.getPublish_time_format());
                                            SimpleDateFormat sdf1 = new SimpleDateFormat(
                                                    "MM-dd HH:mm");
                                            String formattedTime = sdf1.format(data);
                                            mTimeTV.setText(formattedTime);
                                            Pattern pat = Pattern
                                                    .compile("(?<=width:).*?(?=;\")");
                                            Matcher mat = pat.matcher(content);
                                            while (mat.find()) {

                                                content = content.replace(mat.group(),
                                                        "100%;height:auto");
                                            }

                                            content = "<html><head><title>ffff</title><meta http-equiv='Content-Type' content='text/html; charset=gb2312'></head><body>"
                                                    + content;

                                            content += "</body></html>";


                                            mWebView.loadDataWithBaseURL(null, content,
                                                    "text/html", "utf-8", null);

                                            layout.setVisibility(View.GONE);
                                            layout_news.setVisibility(View.GONE);
                                            linear_bottom_edit.setVisibility(View.GONE);
                                            scrollView.setVisibility(View.VISIBLE);
                                            loading.setVisibility(View.GONE);
                                            refresh.setVisibility(View.GONE);

                                        } else {
                                            loading.setVisibility(View.GONE);
                                            refresh.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception ex) {
                                        loading.setVisibility(View.GONE);
                                        refresh.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                showLongToast(getResources().getString(R.string.network_warn));
                                loading.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            }
                        });
            }
        } else { //正常新闻详情
            // Default path: the fields are collected in a JSONObject and sent as form parameters
            // through Utility.jsonToParams.
            JSONObject params = new JSONObject();
            try {
                // cityNo is sent as the fixed value "16", not the cityNo field read from the
                // extras.
                params.put("cityNo", "16");
                params.put("fun", fun);
                params.put("style", style);
                params.put("deviceId", deviceid);
                params.put("articleId", articleId);
                params.put("ip", Utility.getIp(this));

                // Credentials are added only when logged in, and only in that case is a collect
                // state applied below.
                if (!TextUtils.isEmpty(Constant.USERNAME)) {
                    params.put("loginname", Constant.USERNAME);
                    params.put("pwd", Constant.PASSWORS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
            httpUtils.send(articleId, HttpRequest.HttpMethod.POST,
                    Constant.GETDETAILS_URL, Utility.jsonToParams(params),
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Returns a String shown as a toast, a NewDetailEntity, or null; a
                            // failing cast, number parse or date parse in the block below lands in
                            // the catch, which shows refresh instead of the article.
                            Object object = JsonController.getInstance().getNewDetailInfo(
                                    NewDetailCityNoActivity.this, responseInfo.result);
                            LogUtil.e("XY", "----》" + responseInfo.result);
                            if (object instanceof String) {
                                showShortToast(object.toString());
                                loading.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                    String formattedTime, content;

                                    if (object != null) {
                                        NewDetailEntity newDetailEntity = (NewDetailEntity) object;
                                        NewDetailObj obj = newDetailEntity.getObj();
                                        // isZan must be numeric; only 1 switches the icon to z_1,
                                        // and any other value leaves the current icon.
                                        isZan = Integer.parseInt(obj.getIsZan());
                                        if (isZan == 1) {
                                            zanimg.setImageDrawable(getResources().getDrawable(
                                                    R.drawable.z_1));
                                        }

                                        String count = obj.getZanCount();

                                        setTextColour(count);
                                        // Kept for the share entry in the popup.
                                        shareURL = obj.getShareUrl();
                                        content = obj.getContent();
                                        Pattern pat = Pattern
                                                .compile("(?<=width:).*?(?=;\")");
                                        Matcher mat = pat.matcher(content);
                                        while (mat.find()) {

                                            content = content.replace(mat.group(),
                                                    "100%;height:auto");
                                        }
                                        // 推荐阅读
                                        List<SeminarListInfo> listInfos = obj
                                                .getList();
                                        // The related header is shown only for a non-empty list; a
                                        // null list leaves the previous entries in place, while an
                                        // empty one clears them and sets the list height to 0.
                                        if (listInfos != null && listInfos.size() > 0) {
                                            layout_news
                                                    .setVisibility(View.VISIBLE);
                                        }
                                        if (listInfos != null) {
                                            entitiesList.clear();
                                            entitiesList.addAll(listInfos);
                                            // Sets an explicit ListView height from the new entry
                                            // count.
                                            setListViewHeight();
                                        }
                                        mylistAdapter.notifyDataSetChanged();
                                        // 去掉视频等媒体文件链接
                                        Pattern pat1 = Pattern
                                                .compile("href=\"([^\"]+.(swf|fla|mp4|flv|avi|wma|rmvb|rm|flash|mid|3GP))\"");
                                        // Deletes each href="..." whose target ends in one of the
                                        // listed media extensions, e.g. href="clip.mp4" is removed
                                        // while the anchor keeps its other attributes.
                                        Matcher mat1 = pat1.matcher(content);
                                        while (mat1.find()) {
                                            content = content.replace(mat1.group(),
                                                    "");
                                        }

                                        LogUtil.e("DH", content);
                                        detailTitleMT.setText(obj.getTitle());
                                        // Creation time uses the same yyyy-MM-dd HH:mm:ss to MM-dd
                                        // HH:mm conversion as the other modes.
                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss");
                                        Date data = sdf.parse(obj.getCtime());
                                        SimpleDateFormat sdf1 = new SimpleDateFormat(
                                                "MM-dd HH:mm");
                                        formattedTime = sdf1.format(data);
                                        mTimeTV.setText(formattedTime);
                                        // The source line appears only when a source is given,
                                        // substituted for #### in the detail_source string.
                                        if (!TextUtils.isEmpty(obj.getSource())) {
                                            mSourceTV.setVisibility(View.VISIBLE);
                                            mSourceTV.setText(getText(
                                                    R.string.detail_source).toString()
                                                    .replace("####", obj.getSource()));
                                        } else {
                                            mSourceTV.setVisibility(View.GONE);
                                        }
                                        // Wrapped and loaded after the width and href rewrites,
                                        // with the same document shell and null base URL as the
                                        // other modes.
                                        content = "<html><head><title>ffff</title><meta http-equiv='Content-Type' content='text/html; charset=gb2312'></head><body>"
                                                + content;

                                        content += "</body></html>";

                                        mWebView.loadDataWithBaseURL(null, content,
                                                "text/html", "utf-8", null);

                                        // Shows the comment count followed by the label, e.g. 5评论.
                                        commentTV.setText(obj
                                                .getCmtCount()
                                                + "评论");

                                        // 是否收藏
                                        if (!TextUtils.isEmpty(Constant.USERNAME)
                                                && !Constant.USERNAME.equals("null")) {
                                            // Collect state is applied only for a real username,
                                            // neither empty nor the text null; 1 and 0 pick the
                                            // two backgrounds, and any other value leaves
                                            // collectTV as it was.
                                            iscollect = obj.getIscollect();
                                            if ("1".equals(iscollect)
                                                    && collectTV != null) {
                                                collectTV
                                                        .setBackgroundResource(R.drawable.collected);// 已收藏
                                            } else if ("0".equals(iscollect)
                                                    && collectTV != null) {
                                                collectTV
                                                        .setBackgroundResource(R.drawable.details_inpop_no_collect_xml);// 未收藏
                                            }
                                        }

                                        // 更多推荐
                                        final List<NewDetailInfo> pcollectList = obj
                                                .getPcollectList();
                                        // The more entries are rebuilt on each load: old TextViews
                                        // are removed and one gray, tappable title is added per
                                        // entry; a null or empty list leaves moreLayout as it was.
                                        if (pcollectList != null
                                                && !pcollectList.isEmpty()) {
                                            moreLayout
                                                    .setVisibility(View.VISIBLE);
                                            moreTextLayout.removeAllViews();
                                            for (int i = 0; i < pcollectList.size(); i++) {
                                                final NewDetailInfo info = pcollectList
                                                        .get(i);
                                                TextView textView = new TextView(
                                                        NewDetailCityNoActivity.this);
                                                textView.setText(info
                                                        .getTitle());
                                                textView.setTextColor(getResources()
                                                        .getColor(R.color.gray));
                                                // Padding is in pixels, 5 above and 5 below.
                                                textView.setPadding(0, 5, 0, 5);
                                                textView.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            // Opens another instance of this activity in the
                                                            // default mode, since the bundle has no sn, op or a
                                                            // keys.
                                                            Bundle tttjBundle = new Bundle();
                                                            tttjBundle
                                                                    .putString(
                                                                            "id",
                                                                            info.getId());
                                                            // An empty columnid becomes 0; a non-numeric one
                                                            // throws, so the tap only logs the exception.
                                                            int columnid = 0;
                                                            if (TextUtils
                                                                    .isEmpty(info
                                                                            .getColumnid())) {
                                                                columnid = 0;
                                                            } else {
                                                                columnid = Integer
                                                                        .parseInt(info
                                                                                .getColumnid());
                                                            }

                                                            tttjBundle
                                                                    .putString(
                                                                            "columnid",
                                                                            columnid
                                                                                    + "");
                                                            // Copies fun and style from the Constant.tableEntity
                                                            // entry whose id equals the column id, e.g. columnid
                                                            // 5 takes them from the entry with id "5". Without a
                                                            // match the bundle has neither key and the new
                                                            // screen reads null for both; a later match
                                                            // overwrites an earlier one.
                                                            List<TableObj> obj = Constant.tableEntity
                                                                    .getObj();
                                                            for (int i = 0; i < obj
                                                                    .size(); i++) {
                                                                if (columnid == Integer
                                                                        .parseInt(obj
                                                                                .get(i)
                                                                                .getId())) {
                                                                    tttjBundle
                                                                            .putString(
                                                                                    "fun",
                                                                                    obj.get(
                                                                                            i).getFun());
                                                                    tttjBundle
                                                                            .putString(
                                                                                    "style",
                                                                                    obj.get(
                                                                                            i).getStyle());
                                                                }
                                                            }
                                                            tttjBundle
                                                                    .putString(
                                                                            "columnTitle",
                                                                            "更多推荐");
                                                            // The new screen reads id, columnid, fun and style
                                                            // in its own initView.
                                                            openActivity(NewDetailCityNoActivity.class,
                                                                    tttjBundle);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                                moreTextLayout
                                                        .addView(textView);
                                            }
                                        }
                                        // Only a fully parsed default response reaches this point
                                        // and swaps loading for the article.
                                        scrollView.setVisibility(View.VISIBLE);
                                        loading.setVisibility(View.GONE);
                                        refresh.setVisibility(View.GONE);

                                    } else {
                                        loading.setVisibility(View.GONE);
                                        refresh.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ex) {
                                    loading.setVisibility(View.GONE);
                                    refresh.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showLongToast(getResources().getString(R.string.network_warn));
                            loading.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                        }
                    });
        }


    }

    /**
     * Builds two font-tagged spans, the count in red and the fixed label in black, and sets the
     * parsed HTML on the like text; a null count shows as null.
     */
    public void setTextColour(String count) {
        // 改变字体的颜色
        String likedText = "人赞过";
        String countHtml = "<font color='#FF0000'>" + count + "</font>";
        String likedHtml = "<font color='#000000'>" + likedText + "</font>";
        zan.setText(Html.fromHtml(countHtml + likedHtml));
    }

    /**
     * 计算listView相关新闻条目的高度
     */
    public void setListViewHeight() {

        // Gives the ListView a height of entry count times a row height: 110dp when any entry has
        // edition SANXIAOTU or TONGLAN, else 95dp. Once edition is set it is never cleared, e.g.
        // three entries with one TONGLAN give 3 × 110dp; an empty list sets height 0.
        int col = entitiesList.size();

        String edition = null;

        int tempHeight = 0;
        for (int i = 0; i < entitiesList.size(); i++) {
            SeminarListInfo listInfo = entitiesList
                    .get(i);
            if (listInfo.getEdition().equals(Constant.SANXIAOTU)
                    || listInfo.getEdition().equals(Constant.TONGLAN)) {
                edition = listInfo.getEdition();
            }

            // tempHeight is recomputed on every pass from the whole count, so only the value from
            // the last pass is used.
            if (edition != null && Constant.SANXIAOTU.equals(edition)
                    || edition != null && Constant.TONGLAN.equals(edition)) {
                tempHeight = col * Utility.dip2px(NewDetailCityNoActivity.this, 110);

            } else {
                tempHeight = col * Utility.dip2px(NewDetailCityNoActivity.this, 95);

            }
        }

        // The pixel height from Utility.dip2px is applied through the ListView's existing layout
        // params.
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        lp.height = tempHeight;
        mListView.setLayoutParams(lp);
    }

    /**
     * listview点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        // Routes by entry type: topics open SeminarActivity, SANXIAOTU and TONGLAN open
        // PicPreviewActivity, WEISHI plays Constant.VIDEO_URL plus the video in VideoPlayActivity,
        // and everything else opens a new default-mode detail screen.
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {

            SeminarListInfo info = entitiesList
                    .get(position);
            String edition = info.getEdition();
            // isTopic is checked before edition, so a topic with a picture edition still goes to
            // SeminarActivity; it gets this screen's title, not the entry's.
            if (info.getIsTopic() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getId());
                bundle.putString("filelistitem", info.getOriginalpic());
                bundle.putString("title", title);
                bundle.putString("fileContent", info.getFileContent());
                openActivity(SeminarActivity.class, bundle);
            } else if (Constant.SANXIAOTU.equals(edition) || Constant.TONGLAN.equals(edition)) {

                // Picture entries pass the entry's own title, picture and content.
                Bundle bundle = new Bundle();
                bundle.putString("filelistitem", info.getOriginalpic());
                bundle.putString("title", info.getTitle());
                bundle.putString("fileContent", info.getFileContent());
                openActivity(PicPreviewActivity.class, bundle);

            } else if (Constant.WEISHI.equals(edition)) {
                // The player starts with FLAG_ACTIVITY_NEW_TASK, the same way VideoBridge starts
                // it.
                Bundle bundle = new Bundle();
                bundle.putString("name", getString(R.string.app_name));
                bundle.putString("url", Constant.VIDEO_URL + info.getVideo());
                Intent intent = new Intent(NewDetailCityNoActivity.this, VideoPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                // Shows loading and refresh on this screen, then opens the new detail screen with
                // fun 1, style 0, the entry's columnid and summary, and a thumbnail URL of
                // Constant.SMALL_URL plus smallpic.
                loading.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getId() + "");
                bundle.putString("fun", "1");
                bundle.putString("style", "0");
                bundle.putString("columnid", info.getColumnid());
                bundle.putString("title", title);
                bundle.putString("newsDes", info.getSummary());
                bundle.putString("imgUrl", Constant.SMALL_URL
                        + info.getSmallpic());
                openActivity(NewDetailCityNoActivity.class, bundle);
                // Scrolls this screen back to the top.
                scrollView.scrollTo(0, 0);

            }

        }

    };

    /**
     * 收藏/取消收藏 POST
     */
    public void getCollectHttppData() {
        // Sends the credentials, the fixed cityNo "16", columnId and articleId; the request does
        // not say whether to collect or uncollect, and the reply code tells which happened.
        JSONObject params = new JSONObject();
        try {
            params.put("loginname", Constant.USERNAME);
            params.put("pwd", Constant.PASSWORS);
            params.put("cityNo", "16");
            params.put("columnId", columnId);
            params.put("conId", articleId);
            params.put("ip", Utility.getIp(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(articleId, HttpRequest.HttpMethod.POST,
                Constant.COLLECT_URL, Utility.jsonToParams(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Set before parsing, so any answered request, even one with an error
                        // code, makes back return 2000.
                        sendFavRequest = true;
                        dissDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            Util.LOG("=================收藏返回code", jsonObject.getInt("code"));
                            // 2000 means now collected and 1003 now uncollected; both update
                            // iscollect and the popup background and close the popup. 1004 means
                            // bad credentials and leaves the state alone.
                            if (2000 == jsonObject.getInt("code")) {
                                showToast(NewDetailCityNoActivity.this, "收藏成功");
                                iscollect = "1";
                                collectTV.setBackgroundResource(R.drawable.collected);
                                if (arrowPopupWindow != null) {
                                    arrowPopupWindow.dismiss();
                                }
                            } else if (1003 == jsonObject.getInt("code")) {
                                showToast(NewDetailCityNoActivity.this, "取消收藏");
                                iscollect = "0";
                                collectTV.setBackgroundResource(R.drawable.details_inpop_no_collect_xml);
                                if (arrowPopupWindow != null) {
                                    arrowPopupWindow.dismiss();
                                }
                            } else if (1004 == jsonObject.getInt("code")) {
                                showToast(NewDetailCityNoActivity.this, "用户名密码错误");
                            } else {
                                showToast(NewDetailCityNoActivity.this, "请求参数出错,请联系厂商");
                            }
                        } catch (Exception e) {
                            showToast(NewDetailCityNoActivity.this, "解析数据异常");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(NewDetailCityNoActivity.this, "网络异常");
                        dissDialog();
                    }
                });
    }

    /**
     * Posts the comment text with articleId, plus the credentials when logged in; the click
     * handler has already checked login and non-empty text and shown the dialog that this callback
     * dismisses.
     */
    public void getCommentHttppData() {
        JSONObject params = new JSONObject();
        try {
            params.put("ip", Utility.getIp(this));
            params.put("cityId", "16");
            params.put("conId", articleId);
            params.put("summary", commentET.getText().toString());
            if (!TextUtils.isEmpty(Constant.USERNAME)) {
                params.put("loginname", Constant.USERNAME);
                params.put("pwd", Constant.PASSWORS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(articleId, HttpRequest.HttpMethod.POST,
                Constant.COMMENT_URL, Utility.jsonToParams(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dissDialog();
                        try {
                            // A null body is reported as a network problem rather than parsed.
                            if (responseInfo.result == null) {
                                showToast(NewDetailCityNoActivity.this, "网络访问异常");
                            } else {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // 1003 means accepted for moderation and clears the box; 1004 asks
                                // the user to log in; for any other code the text stays in the
                                // box.
                                if (1003 == jsonObject.getInt("code")) {
                                    showToast(NewDetailCityNoActivity.this,
                                            "评论成功，请等待管理员审核");
                                    commentET.setText("");
                                } else if (1004 == jsonObject.getInt("code")) {
                                    showToast(NewDetailCityNoActivity.this,
                                            getString(R.string.toast_please_login));
                                } else {
                                    showToast(NewDetailCityNoActivity.this, "请求参数出错,请联系厂商");
                                }
                            }
                        } catch (Exception e) {
                            showToast(NewDetailCityNoActivity.this, "解析数据异常");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(NewDetailCityNoActivity.this, "网络异常");
                        dissDialog();
                    }
                });
    }

    /**
     * Shared by the title back button and the hardware back key: sets the result first, then
     * finishes.
     */
    private void onBackClick() {
        setResultCode();

        // A push-opened screen with no main screen started opens WelcomeActivity first, so
        // finishing does not leave the app without a screen.
        if (pushFlag && !FusionCode.mainStartedFlag) {
            // 没有开启主页面时，跳转到欢迎页面
            Intent intent = new Intent(NewDetailCityNoActivity.this, WelcomeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Attaches the entry listeners each time the button is tapped, then shows the popup 20px right
     * of and 15px below the button unless it is already showing.
     */
    private void initPopupWindow() {
        textSizeTV.setOnClickListener(clickListener);
        collectTV.setOnClickListener(clickListener);
        fxbtn.setOnClickListener(clickListener);
        arrowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        if (!arrowPopupWindow.isShowing()) {
            arrowPopupWindow.showAsDropDown(ivTitleBtnRight, 20, 15);
        }

    }

    /**
     * Retries the current mode: swaps refresh for loading and repeats getHttppData with the same
     * keys.
     */
    private View.OnClickListener refreshOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loading.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            getHttppData();
        }

    };

    /**
     * Builds a new dialog on each call from the list layout and keeps it in dialog, which
     * itemClickListener dismisses after a pick; any inflate or style error is only logged.
     */
    public void ShowRemindDialog(String textStr, List<String> list) {
        try {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_area_list_layout, null);
            // 初始化成员
            ((TextView) v.findViewById(R.id.dialog_title)).setText(textStr);
            ((ListView) v.findViewById(R.id.listView1)).setAdapter(new RemindSelectAdapter(this,
                    list));
            ((ListView) v.findViewById(R.id.listView1)).setOnItemClickListener(itemClickListener);
            dialog = new Dialog(this, R.style.dialogNeed);
            dialog.setContentView(v);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps rows 0 to 4 to LARGEST, LARGER, NORMAL, SMALLER and SMALLEST; only the NORMAL row also
     * reloads the article.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    System.out.println(mWebView.getHeight());
                    break;
                case 1:
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    System.out.println(mWebView.getHeight());
                    break;
                case 2:
                    textSize = WebSettings.TextSize.NORMAL;
                    // Goes through onActivityResult rather than setting the size directly, so the
                    // WebView gets NORMAL and the article is requested again.
                    onActivityResult(LOGIN_CODE, 101, null);
                    System.out.println(mWebView.getHeight());
                    break;
                case 3:
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    System.out.println(mWebView.getHeight());
                    break;
                case 4:
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                    break;
                default:
                    break;
            }
            // dialog is the one created by the latest ShowRemindDialog call.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    /**
     * 登录返回后重新加载；101 表示恢复默认字体大小并重新加载
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Result 100 under request code 100 reloads after login; 101 applies textSize and then
            // reloads; any other combination only reaches super.
            if (resultCode == LOGIN_CODE && LOGIN_CODE == requestCode) {
                getHttppData();
            } else if (resultCode == 101 && LOGIN_CODE == requestCode) {
                mWebView.getSettings().setTextSize(textSize);
                getHttppData();
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the back key-down and sends it through onBackClick so the result code and push
     * handling apply; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackClick();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }



    private class VideoBridge {
        /**
         * 播放视频
         *
         * @param url
         */
        @JavascriptInterface
        public void goMarket(String url) {
            // Passes the page's URL unchanged to VideoPlayActivity, with the app name under the
            // key name.
            Bundle bundle = new Bundle();
            bundle.putString("name", getString(R.string.app_name));
            bundle.putString("url", url);
            Intent intent = new Intent(NewDetailCityNoActivity.this, VideoPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }
}
