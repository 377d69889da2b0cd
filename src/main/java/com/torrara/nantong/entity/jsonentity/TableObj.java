/*
 * Gson target for one column. It is Serializable so that it can be passed in a Bundle to the
 * column fragment.
 */
package com.torrara.nantong.entity.jsonentity;

import java.io.Serializable;

/**
 * 栏目
 */
public class TableObj implements Serializable {
    /**
     * The fun, style and cityNo values travel on with article clicks and decide which screens
     * open.
     */
    private String id, name, fun, style, cityNo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFun() {
        return fun;
    }

    public String getStyle() {
        return style;
    }

    public String getCityNo() {
        return cityNo;
    }
}
