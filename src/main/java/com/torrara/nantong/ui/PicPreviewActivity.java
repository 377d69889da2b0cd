/*
 * Photo gallery screen. It reads the title, the text and a comma-separated list of image names
 * from the intent extras. It adds one image view 200 dp tall for each name and loads BIG_URL plus
 * the trimmed name into it.
 */
package com.torrara.nantong.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torrara.nantong.R;
import com.torrara.nantong.ui.base.BaseActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

/**
 * 图集：标题、各张图片（filelistitem，逗号分隔）与文字
 */
public class PicPreviewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.pic_title)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.pic_content)).setText(bundle.getString("fileContent"));
        LinearLayout pictures = (LinearLayout) findViewById(R.id.pic_layout);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // With no "filelistitem", the split of "" gives one empty name, so one view loads BIG_URL
        // on its own. "a.jpg, b.jpg" gives two views.
        for (String name : bundle.getString("filelistitem", "").split(",")) {
            ImageView image = new ImageView(this);
            // The height is given in dp and converted, so the images look the same size on every
            // screen density.
            pictures.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, Utility.dip2px(this, 200));
            bitmapUtils.display(image, Constant.BIG_URL + name.trim());
        }
    }
}
