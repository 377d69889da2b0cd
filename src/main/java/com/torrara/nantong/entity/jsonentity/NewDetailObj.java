/*
 * Gson target for an article detail: the body and metadata, counters and flags kept as strings,
 * and two lists of linked articles.
 */
package com.torrara.nantong.entity.jsonentity;

import com.torrara.nantong.entity.jsonentity.seminar.SeminarListInfo;

import java.util.List;

/**
 * 新闻详情：正文、点赞、评论数、收藏状态、相关新闻与更多推荐
 */
public class NewDetailObj {
    private String title, ctime, source, content, shareUrl, isZan, zanCount, cmtCount, iscollect;
    /**
     * Related news, read as SeminarListInfo so the rows can go into RelatedNewsAdapter.
     */
    private List<SeminarListInfo> list;
    /**
     * Recommendations, read from the "pcollectList" key.
     */
    private List<NewDetailInfo> pcollectList;

    public String getTitle() {
        return title;
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String getCtime() {
        return ctime;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** "0"/"1" */
    public String getIsZan() {
        return isZan;
    }

    public String getZanCount() {
        return zanCount;
    }

    public String getCmtCount() {
        return cmtCount;
    }

    /** "0"/"1" */
    public String getIscollect() {
        return iscollect;
    }

    public List<SeminarListInfo> getList() {
        return list;
    }

    public List<NewDetailInfo> getPcollectList() {
        return pcollectList;
    }
}
