/*
 * Shows a list of strings, one per row, with the item_text layout.
 */
package com.torrara.nantong.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrara.nantong.R;

import java.util.List;

/**
 * 文字列表，一行一项
 */
public class RemindSelectAdapter extends ArrayAdapter<String> {
    public RemindSelectAdapter(Context context, List<String> list) {
        super(context, R.layout.item_text, list);
    }
}
