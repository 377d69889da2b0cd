/*
 * Opens the system chooser with a plain-text share intent built from the given title, text and
 * URL.
 */
package com.torrara.nantong.controller;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：系统分享面板
 */
public class ShareManager {
    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /** imageUrl 与 type 系统分享面板不用 */
    public void showShare(Context context, String title, String text, String url, String imageUrl, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text and the URL are joined with one space. A null in either one shows up as the
        // word "null".
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
