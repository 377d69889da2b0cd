/*
 * Gson target for a column's article response. The "obj" object holds the normal list and the list
 * of top (banner) items.
 */
package com.torrara.nantong.entity.jsonentity;

import java.util.List;

/**
 * 栏目文章列表接口返回：列表与置顶
 */
public class HeadlinesEntity {
    private HeadlinesObj obj;

    public HeadlinesObj getObj() {
        return obj;
    }

    public static class HeadlinesObj {
        /**
         * This feeds the article rows.
         */
        private List<HeadlinesListInfo> list;
        /**
         * This feeds the banner pager.
         */
        private List<HeadlinesTopInfo> top;

        public List<HeadlinesListInfo> getList() {
            return list;
        }

        public List<HeadlinesTopInfo> getTop() {
            return top;
        }
    }
}
