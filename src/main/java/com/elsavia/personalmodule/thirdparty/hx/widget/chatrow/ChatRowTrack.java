/*
 * Draws a helpdesk chat row whose layout and content depend on message direction. Received
 * messages use the plain received layout and show the text body. Sent messages use the track
 * layout and fill title, description, price and image from the VisitorTrack read out of the
 * message. The view lookups in onFindViewById must match the layout chosen in onInflatView,
 * because the track views exist only in the sent layout.
 */
package com.elsavia.personalmodule.thirdparty.hx.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.elsavia.personalmodule.R;

/**
 * Chat row that shows a visitor track message (title, description, price and image)
 */
public class ChatRowTrack extends ChatRow {

    ImageView pictureView;
    TextView descriptionView;
    TextView priceView;
    TextView chatContentView;
    TextView titleView;
    public ChatRowTrack(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // RECEIVE picks the generic received layout; any other direction picks the track layout.
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.hd_row_received_message
                : R.layout.em_row_sent_track, this);
    }

    @Override
    protected void onFindViewById() {
        // Both layouts hold the content text. Only the sent track layout holds the other views, so
        // they are looked up only for SEND messages and stay null otherwise.
        chatContentView = findViewById(R.id.tv_chatcontent);
        if(message.direct() == Message.Direct.SEND) {
            descriptionView = ((TextView) findViewById(R.id.tv_description));
            priceView = ((TextView) findViewById(R.id.tv_price));
            pictureView = ((ImageView) findViewById(R.id.iv_picture));
            titleView = ((TextView) findViewById(R.id.tv_title));
        }
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        // The cast assumes a text body for both directions; a message with another body type
        // throws ClassCastException here.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.body();
        if (message.direct() == Message.Direct.RECEIVE) {
            chatContentView.setText(txtBody.getMessage());
            // The listener returns true and does nothing else, so a long press on received text is
            // consumed with no action.
            chatContentView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        } else {

            VisitorTrack visitorTrack = MessageHelper.getVisitorTrack(message);
            // Without a visitor track the sent row returns early, and its views keep whatever the
            // layout shows by default.
            if(visitorTrack == null) {
                return;
            }

            titleView.setText(visitorTrack.getTitle());
            descriptionView.setText(visitorTrack.getDesc());
            priceView.setText(visitorTrack.getPrice());
            String url = visitorTrack.getImageUrl();
            // 展示商品图片
            if(!TextUtils.isEmpty(url)) {
                // Glide shows the helpdesk default image while loading and caches images on disk
                // with strategy ALL; an empty or null url skips loading and leaves pictureView as
                // it was.
                Glide.with(context).load(url).apply(RequestOptions.placeholderOf(com.hyphenate.helpdesk.R.drawable.hd_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(pictureView);
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        // 暂时不处理
    }

}
