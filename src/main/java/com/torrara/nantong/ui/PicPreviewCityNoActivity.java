package com.torrara.nantong.ui;

/**
 * 区县栏目的图集
 */
public class PicPreviewCityNoActivity extends PicPreviewActivity {
}
