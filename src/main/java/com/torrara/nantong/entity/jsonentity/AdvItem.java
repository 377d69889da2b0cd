/*
 * Gson target for one ad: its image name and link address.
 */
package com.torrara.nantong.entity.jsonentity;

/**
 * 广告条目：图片名与链接
 */
public class AdvItem {
    private String image, linkaddr;

    public String getImage() {
        return image;
    }

    public String getLinkaddr() {
        return linkaddr;
    }
}
