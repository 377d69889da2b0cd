/*
 * Lets the user type a comment on one weibo item and posts it to the server. The item id comes
 * from the launching intent's extras, and initView wires the two buttons and a TextWatcher that
 * keeps a remaining-characters label current. Pressing send with non-blank text shows a progress
 * dialog and calls getHttppData. Its callback dismisses the dialog on every outcome, then turns
 * the server's numeric code into a toast, and finishes the activity only on code 2000.
 */
package com.torrara.nantong.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微说评论页
 */
public class WeiboSendActivity extends BaseActivity  {
    private Bundle bundle;
    private Button btn_cancle,btn_send;
    private EditText editText_content;
    private TextView textView_left,textView_nickname;
    /**
     * leftString holds the resource template whose "###" placeholder is replaced with the
     * remaining count. The send handler reads the text into its own local variable instead of the
     * content field.
     */
    private String content = "",leftString,id;
    /**
     * Only feeds the label text, so typing 150 characters shows -10 rather than stopping input.
     */
    private int maxCount = 140;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cancle:
                    WeiboSendActivity.this.finish();
                    break;
                case R.id.button_send:
                    // The trim only decides emptiness, so whitespace-only input is rejected.
                    // getHttppData re-reads the field and sends the text as typed, including
                    // surrounding spaces.
                    String content = editText_content.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast(WeiboSendActivity.this,"请输入评论内容");
                    } else {
                        // The dialog opened here is closed by dissDialog in both the success and
                        // failure callbacks.
                        showDialog();
                        getHttppData();
                    }
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_share_layout);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        leftString = getResources().getString(R.string.reading_wordsleft);
        bundle = getIntent().getExtras();
        // The intent must carry extras, or bundle is null here. The "id" value is sent as webId.
        id = bundle.getString("id");
        btn_cancle = (Button) findViewById(R.id.button_cancle);
        btn_cancle.setTypeface(MyApplication.typeface);
        btn_send = (Button) findViewById(R.id.button_send);
        btn_send.setTypeface(MyApplication.typeface);
        btn_cancle.setOnClickListener(clickListener);
        btn_send.setOnClickListener(clickListener);
        textView_left = (TextView) findViewById(R.id.textview_share_left);
        textView_left.setTypeface(MyApplication.typeface);
        textView_nickname = (TextView) findViewById(R.id.textview_username);
        textView_nickname.setTypeface(MyApplication.typeface);
        editText_content = (EditText) findViewById(R.id.editText_content);
        // Shows the full budget before any typing, e.g. "###" becomes "140".
        textView_left.setText(leftString.replace("###", maxCount + ""));
        editText_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the change, so 25 characters gives 140 - 25 = 115 in
                // the label.
                textView_left.setText(leftString.replace("###", (maxCount - s.toString().length()) + ""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getHttppData() {
        JSONObject jsonData= new JSONObject();
        try {
            jsonData.put("ip", Utility.getIp(this));
            // City "16" is the same fixed value WelcomeActivity sends as cityNo.
            jsonData.put("cityId", "16");
            jsonData.put("webId", id);
            jsonData.put("summary", editText_content.getText().toString());
            jsonData.put("loginname", Constant.USERNAME);
            jsonData.put("pwd", Constant.PASSWORS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        // The JSON payload, password included, goes in the POST body through Utility.jsonToParams.
        // Each send builds a fresh payload from the current text.
        httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.WEIBO_SHARE_URL, Utility.jsonToParams(jsonData),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissed before parsing so that no outcome leaves the dialog on screen.
                        dissDialog();
                        String json = responseInfo.result;
                        try {
                            if (TextUtils.isEmpty(json)) {
                                showToast(WeiboSendActivity.this, "请求参数出错,请联系厂商");
                            } else {
                                JSONObject jsonObject = new JSONObject(json);
                                // A missing "code" key throws JSONException here, which the outer
                                // catch turns into the network error toast.
                                String returnCode = jsonObject.getString("code");
                                if (TextUtils.isEmpty(returnCode)) {
                                    showToast(WeiboSendActivity.this, "请求参数出错,请联系厂商");
                                } else {
                                    try {
                                        // getInt re-reads the same key as a number: 2000 means
                                        // success, 1004 asks the user to log in, and anything else
                                        // is a parameter error. A non-numeric code lands in the
                                        // inner catch instead.
                                        if (2000 == jsonObject.getInt("code")) {
                                            showToast(WeiboSendActivity.this, "评论成功");
                                            // Only a successful post closes the page, so on any
                                            // other result the typed text stays for a retry.
                                            WeiboSendActivity.this.finish();
                                        } else if (1004 == jsonObject.getInt("code")) {
                                            showToast(WeiboSendActivity.this, getString(R.string.toast_please_login));
                                        }else {
                                            showToast(WeiboSendActivity.this, "请求参数出错,请联系厂商");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast(WeiboSendActivity.this, "解析数据异常");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            showToast(WeiboSendActivity.this, "网络访问异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dissDialog();
                        showToast(WeiboSendActivity.this, "网络访问异常");
                    }
                });
    }
}
