/*
 * Binds a list of article entries to rows from item_news. Each row shows the title, the summary
 * and a small image. The image URL is a base URL followed by the entry's smallpic name, and the
 * base depends on whether a cityNo was given.
 */
package com.torrara.nantong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torrara.nantong.R;
import com.torrara.nantong.entity.jsonentity.HeadlinesListInfo;
import com.torrara.nantong.util.constants.Constant;

import java.util.List;

/**
 * 新闻列表：小图、标题、摘要
 */
public class HeadlinesListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The wildcard type lets subclasses pass lists of HeadlinesListInfo subtypes, such as
     * SeminarListInfo.
     */
    private final List<? extends HeadlinesListInfo> list;
    private final String cityNo;
    private final BitmapUtils bitmapUtils;

    public HeadlinesListAdapter(Context context, List<? extends HeadlinesListInfo> list, String cityNo) {
        this.context = context;
        this.list = list;
        this.cityNo = cityNo;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every field is set again below, so old content never
        // shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        }
        HeadlinesListInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.item_summary)).setText(info.getSummary());
        // An empty or null cityNo uses the shared SMALL_URL. Any other value uses
        // Constant.getSmallImageUrl(cityNo). For example, cityNo "5" with smallpic "a.jpg" gives
        // getSmallImageUrl("5") + "a.jpg".
        String smallUrl = TextUtils.isEmpty(cityNo) ? Constant.SMALL_URL : Constant.getSmallImageUrl(cityNo);
        bitmapUtils.display(convertView.findViewById(R.id.item_pic), smallUrl + info.getSmallpic());
        return convertView;
    }
}
