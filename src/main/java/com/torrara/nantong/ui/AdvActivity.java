/*
 * Shows one ad image for three seconds and then opens MainActivity and finishes. The intent extras
 * decide which image and link pair to use. Type 1 uses the cnml keys, and every other type uses
 * the plain keys. Tapping the image opens its link in a viewer when a link exists.
 */
package com.torrara.nantong.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.torrara.nantong.R;
import com.torrara.nantong.ui.base.BaseActivity;

/**
 * 广告页：type 2 为广告，1 为 CNML，0 两者都有（显示广告）；几秒后进入首页
 */
public class AdvActivity extends BaseActivity {
    private final Handler handler = new Handler();
    /**
     * Kept as a field so that onDestroy can remove exactly this callback.
     */
    private final Runnable enterMain = new Runnable() {
        @Override
        public void run() {
            openActivity(MainActivity.class);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        Bundle bundle = getIntent().getExtras();
        // A missing "type" reads as 0 and so selects the plain ad keys.
        boolean cnml = bundle.getInt("type") == 1;
        final String href = bundle.getString(cnml ? "cnmlHrefUrl" : "hrefUrl");
        ImageView image = (ImageView) findViewById(R.id.adv_img);
        new BitmapUtils(this).display(image, bundle.getString(cnml ? "cnmlImgUrl" : "imgUrl"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link, a tap does nothing.
                if (!TextUtils.isEmpty(href)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                }
            }
        });
        // The timer starts only after the image and the click handler are set.
        handler.postDelayed(enterMain, 3000);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops MainActivity from opening after this screen has been closed
        // early.
        handler.removeCallbacks(enterMain);
        super.onDestroy();
    }
}
