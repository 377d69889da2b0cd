/*
 * Gson target for one banner item. originalpic is put after BIG_URL when it is shown and shared.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 置顶（轮播）条目
 */
public class HeadlinesTopInfo {
    private String id, title, originalpic, columnid, summary;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalpic() {
        return originalpic;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getSummary() {
        return summary;
    }
}
