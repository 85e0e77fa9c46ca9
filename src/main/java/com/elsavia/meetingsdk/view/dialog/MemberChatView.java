/*
 * Shows one meeting member: an initials avatar, the name and a host or co-host label. Row clicks
 * and close clicks go to a MemberChatListener. The constructor inflates the layout and binds the
 * views. setMemberInfo fills them and keeps the entity, which a later row click hands back.
 */
package com.elsavia.meetingsdk.view.dialog;

import c7.AccountUtils;

import g5.RoleUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

public class MemberChatView extends LinearLayout implements View.OnClickListener {

    public MemberEntity memberEntity;
    public TextView imageHeadText;
    public TextView nameText;
    public LinearLayout chatLayout;
    public int position;
    public TextView roleText;
    public ImageView closeImage;

    public MemberChatListener listener;

    public MemberChatView(Context context) {
        this(context, null);
    }

    public MemberChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.ifly_view_member_chat, this);
        setOrientation(VERTICAL);

        initViews(this);
    }

    public final void initViews(MemberChatView view) {
        imageHeadText = view.findViewById(R.id.tv_image_head);
        nameText = view.findViewById(R.id.tv_name);
        closeImage = view.findViewById(R.id.image_close);
        chatLayout = view.findViewById(R.id.ll_chat);

        chatLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        roleText = findViewById(R.id.tv_role);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // There is no null check, so setMemberSettingClickListener must be called before any
        // click. A row click before setMemberInfo passes a null entity.
        if (id == R.id.ll_chat) {
            listener.onChatClick(memberEntity);
        }else if(id == R.id.image_close){
            listener.onCloseClick();
        }
    }

    public void setMemberInfo(MemberEntity entity) {
        // A null entity is ignored, and the previous contents and memberEntity stay as they were.
        if (entity != null) {
            memberEntity = entity;
            String shortName = AccountUtils.getShortName(entity.getUserName());
            imageHeadText.setText(shortName);
            imageHeadText.setBackgroundResource(entity.getResId());
            nameText.setText(entity.getUserName());
            String role = "";
            // Host is checked first, so a role that passes both checks shows "主持人". A role that
            // passes neither hides the label.
            if (RoleUtils.isHost(memberEntity.getRole())) {
                role = "主持人";
            } else if (RoleUtils.isCoHost(memberEntity.getRole())) {
                role = "联席主持人";
            }
            if (!TextUtils.isEmpty(role)) {
                roleText.setVisibility(VISIBLE);
                roleText.setText("(" + role + ")");
            } else {
                roleText.setVisibility(GONE);
            }

        }
    }

    public void setMemberSettingClickListener(MemberChatListener mListener) {
        listener = mListener;
    }

    public interface MemberChatListener {
        void onChatClick(MemberEntity entity);

        void onCloseClick();
    }
}
