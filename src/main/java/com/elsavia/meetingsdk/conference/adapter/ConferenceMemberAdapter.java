/*
 * RecyclerView adapter for the meeting member list that supports both full binds and partial
 * updates. A full bind fills in the name, the avatar initials, a role label and the audio, video
 * and sharing icons, and attaches a click handler that routes to the listener by the local user's
 * role. The role label is built from the member's role, whether it is the local user and whether
 * it has focus. A partial bind, requested with PAYLOAD_VOLUME or PAYLOAD_SHARING, refreshes only
 * the microphone level icon or the sharing icon. The list is read by reference, and the local
 * identity and role come from MeetingConfig.
 */
package com.elsavia.meetingsdk.conference.adapter;

import manager.ChatController;

import c7.AccountUtils;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

import java.util.List;

import r5.Logger;
import listener.OnMemberItemListener;
public class ConferenceMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ConferenceMemberAdapter";
    /**
     * Payload codes given to notifyItemChanged(position, payload); they must be Integers because
     * the bind unboxes each payload as an int.
     */
    public static final int PAYLOAD_VOLUME = 1001;
    public static final int PAYLOAD_SHARING = 1002;
    /**
     * Held by reference; a null entry makes the bind return early and leaves the recycled row
     * showing its previous content.
     */
    public List<MemberEntity> members;

    public Context context;

    public OnMemberItemListener listener;

    public ConferenceMemberAdapter(Context context, final List<MemberEntity> members, OnMemberItemListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    /**
     * Static accessor that the click handler uses to read the listener at click time rather than
     * at bind time.
     */
    public static OnMemberItemListener getListener(ConferenceMemberAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * RecyclerView binds through the payload overload below, which does all the work; this
     * two-argument form is abstract in the base adapter and must still be declared.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the adapter's stored context rather than the parent's.
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.ifly_item_conference_member, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i, @NonNull List<Object> payloads) {
        // onCreateViewHolder creates only MemberViewHolder rows, so this check passes for every
        // holder from this adapter.
        if (holder instanceof MemberViewHolder) {
            MemberViewHolder viewHolder = (MemberViewHolder) holder;
            final MemberEntity member = members.get(i);
            if (null == member) {
                return;
            }
            // An empty payload list means a full bind; otherwise only the parts named by the
            // payloads are refreshed, and the name, role, video icon and click handler stay as
            // they were.
            if (!payloads.isEmpty()) {
                for (int j = 0; j < payloads.size(); j++) {
                    // A payload that is not an Integer would throw ClassCastException here, so
                    // every notify call must use these int codes; unknown codes fall to the
                    // default and are ignored.
                    int payload = (int) payloads.get(j);
                    Logger.d(TAG, payloads.size() + "--" + payload);
                    switch (payload) {
                        case PAYLOAD_VOLUME:
                            int volume = member.getAudioVolume();
                            // When audio is unavailable, a volume payload leaves the icon
                            // untouched.
                            if (member.isAudioAvailable()) {
                                if (volume >= 0) {
                                    int resourceId;
                                    // Integer division sorts the level into steps of ten. For
                                    // example, 47 gives 4 and the level-four icon; 95 and 105 give
                                    // 9 and 10 and share the top icon; 0–9 and anything from 110
                                    // up fall to default and show the plain enabled icon.
                                    switch (volume / 10) {
                                        case 1:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_01;
                                            break;
                                        case 2:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_02;
                                            break;
                                        case 3:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_03;
                                            break;
                                        case 4:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_04;
                                            break;
                                        case 5:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_05;
                                            break;
                                        case 6:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_06;
                                            break;
                                        case 7:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_07;
                                            break;
                                        case 8:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_08;
                                            break;
                                        case 9:
                                        case 10:
                                            resourceId = R.mipmap.ifly_icon_list_mic_on_09;
                                            break;
                                        default:
                                            resourceId = R.mipmap.ifly_audio_enable_icon;
                                    }
                                    MemberViewHolder.getAudioIcon(viewHolder).setImageResource(resourceId);
                                } else {
                                    MemberViewHolder.getAudioIcon(viewHolder).setImageResource(R.mipmap.ifly_audio_enable_icon);
                                }
                            }
                            break;
                        case PAYLOAD_SHARING:
                            // A sharing payload applies the same sharing rule as the full bind and
                            // touches no other view.
                            MemberViewHolder.getSharingIcon(viewHolder).setVisibility(member.isSharing() ? View.VISIBLE : View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                MemberViewHolder.getNameView(viewHolder).setText(member.getUserName());
                String avatarName = AccountUtils.getShortName(member.getUserName());
                Logger.i(TAG, "avatarName -- " + avatarName);
                MemberViewHolder.getAvatarView(viewHolder).setText(avatarName);
                MemberViewHolder.getAvatarView(viewHolder).setBackgroundResource(member.getResId());
                // Parts are joined with 、 only when something comes before them. For example, a
                // host who is the local user and has focus gets (主持人、我、焦点视频), while a member with
                // none of these hides the role view.
                String role = "";
                Logger.i(TAG, "role -- " + member.getRole());
                if (RoleUtils.isHost(member.getRole())) {
                    role = role + "主持人";
                } else if (RoleUtils.isCoHost(member.getRole())) {
                    role = role + "联席主持人";
                }
                // getUserId must be non-null for every member, because equals is called on it.
                if (member.getUserId().equals(MeetingConfig.userId)) {
                    role = role + (TextUtils.isEmpty(role) ? "我" : "、我");
                }
                if (member.isFocus()) {
                    role = role + (TextUtils.isEmpty(role) ? "焦点视频" : "、焦点视频");
                }
                if (!TextUtils.isEmpty(role)) {
                    MemberViewHolder.getRoleView(viewHolder).setVisibility(View.VISIBLE);
                    MemberViewHolder.getRoleView(viewHolder).setText("(" + role + ")");
                } else {
                    MemberViewHolder.getRoleView(viewHolder).setVisibility(View.GONE);
                }
                // Audio and video icons show availability only; on a full bind the plain enabled
                // icon replaces any level icon set by a volume payload.
                if (!member.isAudioAvailable()) {
                    MemberViewHolder.getAudioIcon(viewHolder).setImageResource(R.mipmap.ifly_audio_disable_icon);
                } else {
                    MemberViewHolder.getAudioIcon(viewHolder).setImageResource(R.mipmap.ifly_audio_enable_icon);
                }
                if (!member.isVideoAvailable()) {
                    MemberViewHolder.getVideoIcon(viewHolder).setImageResource(R.mipmap.ifly_video_disable_icon);
                } else {
                    MemberViewHolder.getVideoIcon(viewHolder).setImageResource(R.mipmap.ifly_video_enable_icon);
                }
                MemberViewHolder.getSharingIcon(viewHolder).setVisibility(member.isSharing() ? View.VISIBLE : View.GONE);
                // The handler is replaced on each full bind so that it captures the member now in
                // this row; partial binds leave the existing handler in place.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Members without an account id are not clickable.
                        if (null == member || TextUtils.isEmpty(member.getAccountId())) {
                            return;
                        }
                        if (getListener(ConferenceMemberAdapter.this) != null) {
                            // Click routing. A host manages anyone. A co-host manages non-hosts,
                            // and manages a host only as the meeting's owner (may take the host
                            // role back), otherwise opens chat.
                            // Everyone else manages only themselves and opens chat with others
                            // according to the chat permission below. Otherwise the click does
                            // nothing.
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                // The only choice made here is between onMemberClick and
                                // onChatClick; what each one does is up to the listener.
                                getListener(ConferenceMemberAdapter.this).onMemberClick(member);
                            } else if (RoleUtils.isCoHost(MeetingConfig.role)) {
                                if (RoleUtils.isHost(member.getRole())) {
                                    if (RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                                        getListener(ConferenceMemberAdapter.this).onMemberClick(member);
                                    } else {
                                        getListener(ConferenceMemberAdapter.this).onChatClick(member);
                                    }
                                } else {
                                    // Co-hosts manage every member who is not a host, including
                                    // other co-hosts and themselves.
                                    getListener(ConferenceMemberAdapter.this).onMemberClick(member);
                                }
                            } else {
                                if (member.getUserId().equals(MeetingConfig.userId)) {
                                    getListener(ConferenceMemberAdapter.this).onMemberClick(member);
                                } else if (ChatController.getInstance().getChatRange() == 1 ||
                                        (ChatController.getInstance().getChatRange() <= 3 && RoleUtils.isHostOrCoHost(member.getRole()))) {
                                    // Example of the range rule: range 1 opens chat with anyone;
                                    // ranges up to 3, including 0 or negative values, open it only
                                    // with a host or co-host; any larger value leaves the click
                                    // with no effect.
                                    getListener(ConferenceMemberAdapter.this).onChatClick(member);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Caches the views of the member row layout; the adapter reads them through the static getters
     * below.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView avatarView;
        public TextView nameView;
        public TextView roleView;
        public ImageView audioIcon;
        public ImageView videoIcon;
        public ImageView clientTypeIcon;
        public ImageView sharingIcon;
        public View normalView;
        public View firstView;
        public ImageView moreIcon;
        public ImageView roleIcon;
        public TextView coPresenterRoleView;
        public TextView presenterRoleView;
        public TextView selfRoleView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.icm_tv_name);
            roleView = itemView.findViewById(R.id.icm_tv_role);
            audioIcon = itemView.findViewById(R.id.icm_iv_audio);
            videoIcon = itemView.findViewById(R.id.icm_iv_video);
            clientTypeIcon = itemView.findViewById(R.id.icm_client_type);
            sharingIcon = itemView.findViewById(R.id.icm_sharing);
            normalView = itemView.findViewById(R.id.view_normal);
            firstView = itemView.findViewById(R.id.view_first);
            moreIcon = itemView.findViewById(R.id.icm_iv_more);
            avatarView = itemView.findViewById(R.id.tv_head);
            roleIcon = itemView.findViewById(R.id.image_role);
            coPresenterRoleView = itemView.findViewById(R.id.tv_role_co_presenter);
            presenterRoleView = itemView.findViewById(R.id.tv_role_presenter);
            selfRoleView = itemView.findViewById(R.id.tv_role_self);
        }

        public static TextView getNameView(MemberViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getAvatarView(MemberViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static TextView getRoleView(MemberViewHolder viewHolder) {
            return viewHolder.roleView;
        }

        public static ImageView getVideoIcon(MemberViewHolder viewHolder) {
            return viewHolder.videoIcon;
        }

        public static ImageView getAudioIcon(MemberViewHolder viewHolder) {
            return viewHolder.audioIcon;
        }

        public static ImageView getSharingIcon(MemberViewHolder viewHolder) {
            return viewHolder.sharingIcon;
        }
    }
}
