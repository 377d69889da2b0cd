/*
 * Topic screen. It shows the topic's image, title and text from the extras, then loads the topic's
 * articles into a list. Tapping an article opens the detail screen. The city version is used when
 * cityNo is non-empty and the plain version otherwise, and the image base is chosen to match. The
 * article list uses the same parse-then-instanceof pattern as the other screens.
 */
package com.torrara.nantong.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.adapter.HeadlinesListAdapter;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.entity.jsonentity.HeadlinesEntity;
import com.torrara.nantong.entity.jsonentity.HeadlinesListInfo;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专题：图片、标题、文字与专题下的文章，点击打开文章
 */
public class SeminarActivity extends BaseActivity {
    /**
     * Shared by reference with the adapter, so it is filled in place before the adapter is
     * notified.
     */
    private final List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();
    private HeadlinesListAdapter adapter;
    /**
     * Both come from the extras in onCreate. Every click handler reads them, so they must be set
     * before the list is filled.
     */
    private String title, cityNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seminar);
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        cityNo = bundle.getString("cityNo");
        ((TextView) findViewById(R.id.seminar_title)).setText(title);
        ((TextView) findViewById(R.id.seminar_content)).setText(bundle.getString("fileContent"));
        // filelistitem is used as one image name here, not as a list.
        new BitmapUtils(this).display((ImageView) findViewById(R.id.seminar_pic),
                Constant.BIG_URL + bundle.getString("filelistitem"));
        ListView listView = (ListView) findViewById(R.id.seminar_list);
        adapter = new HeadlinesListAdapter(this, entitiesList, cityNo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HeadlinesListInfo entity = entitiesList.get(position);
                Bundle bun = new Bundle();
                bun.putString("id", entity.getId());
                // Articles opened from a topic always get fun "1" and style "0", whatever the
                // parent column had.
                bun.putString("fun", "1");
                bun.putString("style", "0");
                bun.putString("columnid", entity.getColumnid());
                // The topic's title is passed on, not the article's own title.
                bun.putString("title", title);
                bun.putString("newsDes", entity.getSummary());
                // The same rule as HeadlinesListAdapter, so the shared image URL matches the
                // thumbnail shown in the row.
                if (TextUtils.isEmpty(cityNo)) {
                    bun.putString("imgUrl", Constant.SMALL_URL + entity.getSmallpic());
                    openActivity(NewDetailActivity.class, bun);
                } else {
                    bun.putString("imgUrl", Constant.getSmallImageUrl(cityNo) + entity.getSmallpic());
                    bun.putString("cityNo", cityNo);
                    openActivity(NewDetailCityNoActivity.class, bun);
                }
            }
        });
        // The request starts only after the adapter and listener are in place, so results always
        // have somewhere to go.
        getHttppData(bundle.getString("id"));
    }

    private void getHttppData(String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("cityNo", "16");
            params.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The topic id is sent both as the first argument to send and inside the parameter string.
        MyApplication.getInstance().getHttpUtils().send(id, HttpRequest.HttpMethod.POST,
                Constant.SEMINAR_URL + Utility.jsonToStr(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object result = JsonController.getInstance().getHeadlinesInfo(SeminarActivity.this,
                                responseInfo.result);
                        if (result instanceof HeadlinesEntity) {
                            entitiesList.clear();
                            // The old rows are cleared first, so a repeated load replaces them
                            // instead of adding duplicates.
                            entitiesList.addAll(((HeadlinesEntity) result).getObj().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            // The result here is JsonController's message String, such as the
                            // server's "msg".
                            showShortToast(String.valueOf(result));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showShortToast(getString(R.string.network_warn));
                    }
                });
    }
}
