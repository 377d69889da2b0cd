/*
 * Logs a user in: the button sends the trimmed name and the raw password as JSON in the body of a
 * POST to the login address, with a progress dialog up while waiting. A reply with code 2000
 * stores both in Constant and finishes with result 100; any other code toasts the server's msg, an
 * unparseable reply toasts a parse warning and a network failure toasts the network warning.
 */
package com.torrara.nantong.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import org.json.JSONObject;

/**
 * 登录页：成功后记下用户，返回 100
 */
public class LoginActivity extends BaseActivity {
    /**
     * The result code the calling screen receives after a successful login.
     */
    private static final int LOGIN_CODE = 100;
    private EditText nameET, passwordET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameET = (EditText) findViewById(R.id.login_name);
        passwordET = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; the password is sent exactly as typed, spaces
                // included.
                login(nameET.getText().toString().trim(), passwordET.getText().toString());
            }
        });
    }

    private void login(final String name, final String password) {
        JSONObject params = new JSONObject();
        try {
            params.put("loginname", name);
            params.put("pwd", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog();
        // jsonToParams puts the JSON into the body as "param", so the password never appears in
        // the request address, and nothing is appended after its param=.
        MyApplication.getInstance().getHttpUtils().send(null, HttpRequest.HttpMethod.POST,
                Constant.LOGIN_URL, Utility.jsonToParams(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both callbacks close the dialog first, so it does not stay up whatever
                        // the outcome.
                        dissDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // A reply without a numeric code makes getInt throw, which lands in
                            // the parse warning below.
                            if (2000 == json.getInt("code")) {
                                Constant.USERNAME = name;
                                Constant.PASSWORS = password;
                                setResult(LOGIN_CODE);
                                finish();
                            } else {
                                showShortToast(json.optString("msg"));
                            }
                        } catch (Exception e) {
                            showShortToast("解析数据异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissDialog();
                        showShortToast(getString(R.string.network_warn));
                    }
                });
    }
}
