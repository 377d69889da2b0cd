/*
 * Main screen. On create it asks the server for the column table, fills the side menu with the
 * column names, and shows the first column. Tapping a menu row replaces the content area with a
 * NewItemFragment for that column. The table is kept in the static Constant.tableEntity, which the
 * menu positions index into.
 */
package com.torrara.nantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.nantong.MyApplication;
import com.torrara.nantong.R;
import com.torrara.nantong.adapter.RemindSelectAdapter;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.entity.jsonentity.TableEntity;
import com.torrara.nantong.entity.jsonentity.TableObj;
import com.torrara.nantong.fragment.NewItemFragment;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页：左侧栏目列表，右侧所选栏目的新闻
 */
public class MainActivity extends BaseActivity {
    /**
     * Backs the menu adapter directly, so it is changed in place and the adapter is then notified.
     */
    private final List<String> names = new ArrayList<String>();
    private RemindSelectAdapter menuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        ListView menu = (ListView) findViewById(R.id.main_menu);
        menuAdapter = new RemindSelectAdapter(this, names);
        menu.setAdapter(menuAdapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Menu rows are built in the same order as tableEntity's list, so position maps
                // straight to a column.
                showColumn(Constant.tableEntity.getObj().get(position));
            }
        });
        getTableData();
    }

    private void getTableData() {
        JSONObject params = new JSONObject();
        try {
            // Fixed request parameters for the table query.
            params.put("cityNo", "16");
            params.put("os", "02");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parameters are turned into a string and put after the URL, so nothing goes in a
        // request body.
        MyApplication.getInstance().getHttpUtils().send(null, HttpRequest.HttpMethod.POST,
                Constant.TABLE_URL + Utility.jsonToStr(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = JsonController.getInstance().getTableInfo(MainActivity.this,
                                responseInfo.result);
                        if (object instanceof TableEntity) {
                            // Stored in the static field before the menu is rebuilt, so menu
                            // clicks always read the table that matches the names.
                            Constant.tableEntity = (TableEntity) object;
                            names.clear();
                            for (TableObj obj : Constant.tableEntity.getObj()) {
                                names.add(obj.getName());
                            }
                            menuAdapter.notifyDataSetChanged();
                            // The first column opens on its own only when the table has at least
                            // one entry.
                            if (!names.isEmpty()) {
                                showColumn(Constant.tableEntity.getObj().get(0));
                            }
                        } else {
                            // On failure, the result is the message String from JsonController,
                            // shown as is.
                            showShortToast(String.valueOf(object));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showShortToast(getString(R.string.network_warn));
                    }
                });
    }

    private void showColumn(TableObj obj) {
        Bundle args = new Bundle();
        args.putSerializable("arg", obj);
        args.putString("title", obj.getName());
        NewItemFragment fragment = new NewItemFragment();
        fragment.setArguments(args);
        // replace removes the fragment that was shown before, so only one column fragment is ever
        // in main_content.
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
