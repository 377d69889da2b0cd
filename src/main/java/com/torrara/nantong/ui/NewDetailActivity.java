package com.torrara.nantong.ui;

/**
 * 新闻详情（不带区县）
 */
public class NewDetailActivity extends NewDetailCityNoActivity {
}
