/*
 * Guide screen with one enter button. Pressing it saves the current version name under the
 * "VersionName" preference key, then opens MainActivity and finishes.
 */
package com.torrara.nantong.ui;

import android.os.Bundle;
import android.view.View;

import com.torrara.nantong.R;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.PreferenceUtil;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

/**
 * 引导页：新版本首次启动时显示
 */
public class GuideActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记下当前版本，下次启动略过引导页
                PreferenceUtil.saveValue(GuideActivity.this, Constant.NODE, "VersionName",
                        Utility.getVersionName(GuideActivity.this));
                // finish removes the guide from the back stack, so Back from the main screen does
                // not come back here.
                openActivity(MainActivity.class);
                finish();
            }
        });
    }
}
