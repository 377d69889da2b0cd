/*
 * Gson target for the article detail response, which wraps one NewDetailObj under "obj".
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 新闻详情接口返回
 */
public class NewDetailEntity {
    private NewDetailObj obj;

    public NewDetailObj getObj() {
        return obj;
    }
}
