/*
 * Gson target for a recommended-article link: id, title and column.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 更多推荐条目
 */
public class NewDetailInfo {
    private String id, title, columnid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColumnid() {
        return columnid;
    }
}
