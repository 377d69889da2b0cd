package com.torrara.nantong.ui;

/**
 * 区县栏目的专题
 */
public class SeminarCityNoActivity extends SeminarActivity {
}
