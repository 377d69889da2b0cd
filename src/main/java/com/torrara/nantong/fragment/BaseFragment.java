/*
 * Base for column fragments. It keeps the attaching Context and reloads data on every resume
 * through the getViewData hook. It also gives helpers to size the banner, open activities and show
 * toasts. Subclasses override initView and getViewData.
 */
package com.torrara.nantong.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torrara.nantong.MyApplication;
import com.torrara.nantong.widget.bander.ViewFlow;

/**
 * 栏目页基类：视图建好后（onResume）取数据
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onAttach, and used by showShortToast.
     */
    protected Context context;
    // 轮播图，子类赋值
    protected ViewFlow viewFlow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so getViewData must be safe
        // to call again.
        getViewData();
    }

    public void initView(View view) {
    }

    public void getViewData() {
    }

    /** 轮播图高度为屏幕宽度的一半 */
    public void setViewFlowHeight() {
        // viewFlow must already be set by the subclass and laid out with params, or this throws.
        ViewGroup.LayoutParams lp = viewFlow.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives a 540-pixel banner.
        lp.height = MyApplication.screenWidth / 2;
        viewFlow.setLayoutParams(lp);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showShortToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
