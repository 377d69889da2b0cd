/*
 * Article list adapter for related-news entries. It reuses the parent's rows and image URL rule
 * unchanged.
 */
package com.torrara.nantong.adapter;

import android.content.Context;

import com.torrara.nantong.entity.jsonentity.seminar.SeminarListInfo;

import java.util.List;

/**
 * 相关新闻列表，行与新闻列表相同
 */
public class RelatedNewsAdapter extends HeadlinesListAdapter {
    public RelatedNewsAdapter(Context context, List<SeminarListInfo> list, String cityNo) {
        super(context, list, cityNo);
    }
}
