/*
 * Comment list screen. It reuses a dialog layout with a list, posts the "flage" and "conId" extras
 * to the review URL, and turns each returned comment into a "loginname：summary" line. The server's
 * "code" is not checked. Any missing key or malformed JSON shows a parse error toast.
 */
package com.torrara.nantong.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.adapter.RemindSelectAdapter;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表：extras flage、conId
 */
public class ReviewListActivity extends BaseActivity {
    /**
     * Lines shown by the adapter. It is cleared and refilled on each successful response.
     */
    private final List<String> reviews = new ArrayList<String>();
    private RemindSelectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog layout is used as a full screen, and its title is set to "comments".
        setContentView(R.layout.dialog_area_list_layout);
        ((TextView) findViewById(R.id.dialog_title)).setText("评论");
        adapter = new RemindSelectAdapter(this, reviews);
        ((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
        Bundle bundle = getIntent().getExtras();
        JSONObject params = new JSONObject();
        try {
            // The same fixed city parameter is used in every request in this app.
            params.put("cityNo", "16");
            params.put("flage", bundle.getString("flage"));
            params.put("conId", bundle.getString("conId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().getHttpUtils().send(null, HttpRequest.HttpMethod.POST,
                Constant.REVIEW_URL + Utility.jsonToStr(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // These are strict getters, so a response without obj.list throws and
                            // falls to the catch below.
                            JSONArray list = new JSONObject(responseInfo.result).getJSONObject("obj")
                                    .getJSONArray("list");
                            reviews.clear();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject review = list.getJSONObject(i);
                                // optString turns missing fields into "", so a comment with no
                                // name shows as "：text".
                                reviews.add(review.optString("loginname") + "：" + review.optString("summary"));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            showShortToast("解析数据异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showShortToast(getString(R.string.network_warn));
                    }
                });
    }
}
