/*
 * Wrapper for the Rugao detail JSON. A missing "info" leaves this field null.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 如皋新闻详情接口返回
 */
public class RuGaoDetailEntity {
    private RuGaoDetail info;

    public RuGaoDetail getInfo() {
        return info;
    }
}
