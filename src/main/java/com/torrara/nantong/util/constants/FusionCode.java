/*
 * Request-type codes sent as the isrefsh value, a page size of ten and two global flags that other
 * screens read and set.
 */
package com.torrara.nantong.util.constants;

/**
 * 请求类型与全局标识
 */
public class FusionCode {
    // 请求类型，以 isrefsh 发送：首次加载、刷新、加载更多
    public static final String INIT = "0";
    public static final String REFSH = "1";
    public static final String MORE = "2";
    public static final int PAGE_SIZE = 10;
    // 欢迎页已启动（推送打开详情后返回时用）
    public static boolean mainStartedFlag = false;
    public static boolean IS_SHOW = false;
}
