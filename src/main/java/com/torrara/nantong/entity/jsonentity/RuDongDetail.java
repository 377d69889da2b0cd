/*
 * Gson target for one entry of the Rudong detail array, read by
 * JsonController.getRuDongDetailInfo.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 如东新闻详情
 */
public class RuDongDetail {
    private String title, content, publish_time_format;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_time_format() {
        return publish_time_format;
    }
}
