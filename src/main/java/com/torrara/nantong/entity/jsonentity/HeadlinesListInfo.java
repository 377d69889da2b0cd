/*
 * Gson target for one article row. Adapters combine smallpic with a base URL, and the fields are
 * filled from matching JSON keys.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 列表条目
 */
public class HeadlinesListInfo {
    /**
     * The image fields hold file names only, and each caller adds the base URL.
     */
    private String id, title, summary, smallpic, originalpic, fileContent, edition, columnid;
    private int isTopic;// 专题(0不是/1是)

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public String getOriginalpic() {
        return originalpic;
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getEdition() {
        return edition;
    }

    public int getIsTopic() {
        return isTopic;
    }

    public String getColumnid() {
        return columnid;
    }
}
