/*
 * Gson target for the ad response: an "obj" object that wraps a list of ad items.
 */
package com.torrara.nantong.entity.jsonentity;

import java.util.List;

/**
 * 广告接口返回
 */
public class AdvEntity {
    private AdvObj obj;

    public AdvObj getObj() {
        return obj;
    }

    public static class AdvObj {
        private List<AdvItem> list;

        public List<AdvItem> getList() {
            return list;
        }
    }
}
