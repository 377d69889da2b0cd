/*
 * Gson target for the Rugao detail object found under "info" in its response.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 如皋新闻详情
 */
public class RuGaoDetail {
    private String subject, content, releasetime;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getReleasetime() {
        return releasetime;
    }
}
