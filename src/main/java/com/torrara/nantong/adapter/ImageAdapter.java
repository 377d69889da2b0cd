/*
 * Feeds a banner pager with a count that is effectively endless and maps each position back onto
 * the real list of top items. Each page shows a title and a large image. Tapping a page packs the
 * article's id, column, summary and image URL, plus the fun, style and title given to the
 * constructor, into a Bundle. It then starts the city detail screen when cityNo is non-empty, and
 * the plain detail screen otherwise.
 */
package com.torrara.nantong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torrara.nantong.R;
import com.torrara.nantong.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.nantong.ui.NewDetailActivity;
import com.torrara.nantong.ui.NewDetailCityNoActivity;
import com.torrara.nantong.util.constants.Constant;

import java.util.List;

/**
 * 轮播图：无限循环，点击打开文章
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<HeadlinesTopInfo> list;
    /**
     * These values come from the constructor and are copied unchanged into every launched detail
     * screen.
     */
    private final String fun, style, title, cityNo;
    private final boolean hideBtnFlag;
    private final BitmapUtils bitmapUtils;

    public ImageAdapter(Context context, List<HeadlinesTopInfo> list, String fun, String style, String title,
            String cityNo, boolean hideBtnFlag) {
        this.context = context;
        this.list = list;
        this.fun = fun;
        this.style = style;
        this.title = title;
        this.cityNo = cityNo;
        this.hideBtnFlag = hideBtnFlag;
        bitmapUtils = new BitmapUtils(context);
    }

    /** 无限循环；翻页器会把位置与总数相加，取 int 上限的一半以免溢出 */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position around the real list, so with 3 items position 7 maps to index 1. The
        // list must not be empty, because position % 0 throws.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw unwrapped position, so pages that show the same item still have
        // different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        }
        // The item comes through getItem, so the wrap-around also applies here.
        final HeadlinesTopInfo info = (HeadlinesTopInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.banner_title)).setText(info.getTitle());
        bitmapUtils.display(convertView.findViewById(R.id.banner_pic), Constant.BIG_URL + info.getOriginalpic());
        // A new listener is attached on every bind, so a recycled view always opens the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("id", info.getId());
                bun.putString("fun", fun);
                bun.putString("style", style);
                bun.putString("columnid", info.getColumnid());
                bun.putString("title", title);
                bun.putString("newsDes", info.getSummary());
                bun.putString("imgUrl", Constant.BIG_URL + info.getOriginalpic());
                Intent intent;
                // cityNo and hideBtnFlag are passed on only for the city screen. The plain screen
                // gets neither.
                if (!TextUtils.isEmpty(cityNo)) {
                    bun.putString("cityNo", cityNo);
                    bun.putBoolean("hideBtnFlag", hideBtnFlag);
                    intent = new Intent(context, NewDetailCityNoActivity.class);
                } else {
                    intent = new Intent(context, NewDetailActivity.class);
                }
                // context 为应用上下文
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
