/*
 * Holds the server addresses every request is built from, the layout codes of list entries and the
 * logged-in user as mutable static state shared across screens. All addresses derive from SERVER,
 * which the nantong.server system property replaces at class load; a replacement needs its
 * trailing slash, because paths are appended directly. Most addresses end in param= so a
 * URL-encoded JSON string can follow.
 */
package com.torrara.nantong.util.constants;

import com.torrara.nantong.entity.jsonentity.TableEntity;

/**
 * 常量：服务器地址、栏目版式、登录用户
 */
public class Constant {
    /** 服务器地址，由系统属性 nantong.server 给出，默认本机 */
    public static final String SERVER = System.getProperty("nantong.server", "http://localhost:8765/");

    // 登录用户，LoginActivity 登录成功后赋值
    public static String USERNAME = "";
    /**
     * Plain static fields, filled by LoginActivity on a code 2000 reply and cleared by the tests
     * before each run.
     */
    public static String PASSWORS = "";
    // 偏好文件名
    public static final String NODE = "nantong";
    // 版式：三小图、通栏、微视
    public static final String SANXIAOTU = "9";
    public static final String TONGLAN = "10";
    public static final String WEISHI = "11";
    // 栏目表，MainActivity 加载
    public static TableEntity tableEntity;

    // 以下地址均以 param= 结尾，后接 Utility.jsonToStr 的结果；带密码的请求不接，参数由 Utility.jsonToParams 放进请求体
    public static final String GETRESOLUTION_URL = SERVER + "app/openImage?param=";
    public static final String ADV_URL = SERVER + "app/adv?param=";
    public static final String TABLE_URL = SERVER + "app/table?param=";
    public static final String GETARTICLE_URL = SERVER + "news/list?param=";
    public static final String GETDETAILS_URL = SERVER + "news/detail?param=";
    public static final String ZAN_URL = SERVER + "news/zan?param=";
    public static final String COLLECT_URL = SERVER + "news/collect?param=";
    public static final String COMMENT_URL = SERVER + "news/comment?param=";
    public static final String REVIEW_URL = SERVER + "news/review?param=";
    public static final String SEMINAR_URL = SERVER + "news/seminar?param=";
    public static final String WEIBO_SHARE_URL = SERVER + "weibo/comment?param=";
    public static final String LOGIN_URL = SERVER + "user/login?param=";
    // 如皋、如东县级服务器，后接 key=value&... 参数
    public static final String SERVER_URL_RUGAO = SERVER + "rugao/api.php?";
    public static final String SERVER_URL_RUDONG = SERVER + "rudong/api.php?";
    // 图片与视频
    public static final String BIG_URL = SERVER + "upload/big/";
    public static final String SMALL_URL = SERVER + "upload/small/";
    public static final String VIDEO_URL = SERVER + "upload/video/";

    /**
     * Per-county thumbnail folder: cityNo 1601 gives SERVER + "upload/1601/small/", after which
     * the picture name is appended.
     */
    public static String getSmallImageUrl(String cityNo) {
        return SERVER + "upload/" + cityNo + "/small/";
    }
}
