/*
 * Fills an eight-column white grid with one CommonEmoji per code point from U+1F600 to U+1F64F
 * inclusive, which is 80 items or ten full rows. It reports the tapped item to the listener when
 * one is set.
 */
package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrozo.videobox.util.EmojiHelper;

/**
 * The full emoji panel: the faces of the emoticons block (U+1F600 to U+1F64F) in a grid.
 */
public class CommonEmojiPanelView extends GridView {
    private OnCommonEmojiClickListener listener;

    public CommonEmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(8);
        setBackgroundColor(0xFFFFFFFF);
        final ArrayAdapter<CommonEmoji> adapter = new ArrayAdapter<CommonEmoji>(context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock ArrayAdapter row would show the item's toString(), so the row's text
                // is replaced with the emoji's output string; convertView reuse is left to the
                // superclass.
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setText(getItem(position).getOutput());
                return v;
            }
        };
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            adapter.add(new CommonEmoji(cp));
        }
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the same adapter, so the listener gets the CommonEmoji
                    // drawn in the tapped cell.
                    listener.onCommonEmojiClick(adapter.getItem(position));
                }
            }
        });
    }

    public void setOnCommonEmojiClickListener(OnCommonEmojiClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommonEmojiClickListener {
        void onCommonEmojiClick(CommonEmoji item);

        void onEmojiItemClick(EmojiHelper.EmojiItem item);
    }
}
