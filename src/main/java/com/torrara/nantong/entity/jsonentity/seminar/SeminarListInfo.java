/*
 * A related-news entry: all article-row fields plus a video name.
 */
package com.torrara.nantong.entity.jsonentity.seminar;

import com.torrara.nantong.entity.jsonentity.HeadlinesListInfo;

/**
 * 相关新闻条目：列表条目加视频名
 */
public class SeminarListInfo extends HeadlinesListInfo {
    private String video;

    public String getVideo() {
        return video;
    }
}
