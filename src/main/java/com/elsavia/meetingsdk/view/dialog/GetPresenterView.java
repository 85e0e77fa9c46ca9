/*
 * A vertical card about one meeting member, showing an avatar, the name and a host or co-host tag,
 * with chat, get-presenter and close actions. setMemberInfo fills the card and keeps the member.
 * The chat and presenter buttons pass that member to the GetPresenterListener and then call
 * onCloseClick, so each of these actions also asks for the card to close. Clicks are ignored while
 * no listener is set.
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

public class GetPresenterView extends LinearLayout implements View.OnClickListener {

    public GetPresenterListener listener;

    public TextView avatarView;
    public TextView nameView;
    public TextView roleView;
    public ImageView closeView;
    public TextView chatButton;
    public TextView presenterButton;
    /**
     * The member from the last setMemberInfo call. It is null until then, and that null is what
     * the listener callbacks would receive.
     */
    public MemberEntity memberInfo;

    public GetPresenterView(Context context) {
        this(context, null);
    }

    public GetPresenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetPresenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ifly_view_get_presenter, this);
        setOrientation(VERTICAL);
        bindViews();
    }

    /**
     * The constructor calls this method, and because it is final a subclass cannot override it.
     */
    public final void bindViews() {
        avatarView = findViewById(R.id.tv_image_head);
        nameView = findViewById(R.id.tv_name);
        chatButton = findViewById(R.id.vgp_tv_chat);
        chatButton.setOnClickListener(this);
        presenterButton = findViewById(R.id.vgp_tv_getpresenter);
        presenterButton.setOnClickListener(this);
        closeView = findViewById(R.id.image_close);
        closeView.setOnClickListener(this);
        roleView = findViewById(R.id.tv_role);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vgp_tv_chat) {
            if (listener != null) {
                listener.onChatClick(memberInfo);
                // The action callback runs before the close callback, so the listener sees them in
                // that order.
                listener.onCloseClick(view);
            }
        } else if (id == R.id.vgp_tv_getpresenter) {
            if (listener != null) {
                listener.onPresenterClick(memberInfo);
                listener.onCloseClick(view);
            }
        } else if (id == R.id.image_close) {
            if (listener != null) {
                listener.onCloseClick(view);
            }
        }
    }

    public void setGetPresenterViewClickListener(GetPresenterListener listener) {
        this.listener = listener;
    }

    public interface GetPresenterListener {
        void onCloseClick(View view);

        void onChatClick(MemberEntity memberInfo);

        void onPresenterClick(MemberEntity memberInfo);
    }

    public void setMemberInfo(MemberEntity member) {
        this.memberInfo = member;
        // The avatar shows the short form from AccountUtils on the member's own background
        // resource, and the name view shows the full user name.
        String name = AccountUtils.getShortName(member.getUserName());
        avatarView.setText(name);
        avatarView.setBackgroundResource(member.getResId());
        nameView.setText(member.getUserName());

        String role = "";
        // Host is checked before co-host, so a role that passes both checks is shown as host. Any
        // other role gets no tag.
        if (RoleUtils.isHost(member.getRole())) {
            role = "主持人";
        } else if (RoleUtils.isCoHost(member.getRole())) {
            role = "联席主持人";
        }

        // Without a role the view is hidden, so a tag from a previous member does not remain.
        if (!TextUtils.isEmpty(role)) {
            roleView.setVisibility(VISIBLE);
            roleView.setText("(" + role + ")");
        } else {
            roleView.setVisibility(GONE);
        }
    }
}
