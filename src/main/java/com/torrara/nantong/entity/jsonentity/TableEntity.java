/*
 * Gson target for the column table, which is an array under "obj".
 */
package com.torrara.nantong.entity.jsonentity;

import java.util.List;

/**
 * 栏目表接口返回
 */
public class TableEntity {
    private List<TableObj> obj;

    public List<TableObj> getObj() {
        return obj;
    }
}
