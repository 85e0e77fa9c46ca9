package com.elsavia.meetingsdk.conference.adapter;

import c7.AccountUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.widget.MeetingVideoView;

import java.util.List;

import r5.Logger;
/**
 * Shows one tile per MemberEntity with a single view type. Single indicators can be refreshed
 * through the PAYLOAD_* strings without rebinding the whole tile.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = MemberListAdapter.class.getSimpleName();
    public static final int VIEW_TYPE_USER = 0;
    public List<MemberEntity> members;
    public Context context;

    public MemberListAdapter(Context context, List<MemberEntity> members) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up only after a
        // matching notify call.
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        Logger.d(TAG, "onBindViewHolder: " + pos);
        // This check always passes, because onCreateViewHolder only ever creates UserViewHolder.
        if (holder instanceof UserViewHolder) {
            MemberEntity memberEntity = members.get(pos);
            ((UserViewHolder) holder).bind(memberEntity, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ifly_item_meeting_member, parent, false);
        Logger.d(TAG, "onCreateViewHolder: ");
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Log.e(TAG, "onBindViewHolder: " + payloads.size());
        // RecyclerView passes an empty payload list when a full bind is needed, so this falls back
        // to the plain bind.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            // Several partial updates for one position can arrive together, and each is applied in
            // turn.
            for (int i = 0; i < payloads.size(); i++) {
                bindPayload((UserViewHolder) holder, position, payloads.get(i));
            }
        }
    }

    /**
     * Refreshes one indicator from the member now at position. Payloads are matched by equals
     * against the constants, and unknown payloads are ignored.
     */
    public final void bindPayload(UserViewHolder holder, int position, Object payload) {
        if (PAYLOAD_QUALITY.equals(payload)) {
            holder.setQuality(members.get(position).getQuality());
        } else if (PAYLOAD_MIC_ICON.equals(payload)) {
            holder.setMicState(members.get(position).isAudioAvailable());
        } else if (PAYLOAD_CURRENT_SPEAKER.equals(payload)) {
            // Any volume above 0 counts as speaking; 0 or below clears the highlight.
            holder.setSpeaking(members.get(position).getAudioVolume() > 0);
        } else if (PAYLOAD_SHARING.equals(payload)) {
            holder.setSharingVisible(members.get(position).isSharing());
        } else if (PAYLOAD_FOCUS_VIDEO.equals(payload)) {
            holder.setFocusVisible(members.get(position).isFocus());
        } else if (PAYLOAD_USER_VOLUME.equals(payload)) {
            holder.setVolume(members.get(position).getAudioVolume());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_USER;
    }

    /**
     * Tile for one member. bind must run before attachVideoView or the payload setters have a
     * member to show.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout videoContainer;
        public View contentBackground;
        public TextView nameText;
        public RelativeLayout roleLayout;
        public RelativeLayout speakerBackground;
        public ImageView focusIcon;
        public TextView headText;
        public TextView headSubText;
        public ImageView micIcon;
        public ImageView signalIcon;
        public ImageView sharingIcon;

        public MemberEntity entity;
        public MeetingVideoView videoView;

        public int volumeLevel = 0;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            speakerBackground = (RelativeLayout) itemView.findViewById(R.id.imm_rl_bg);
            contentBackground = itemView.findViewById(R.id.rl_bg);
            videoContainer = (FrameLayout) itemView.findViewById(R.id.fl_container);
            signalIcon = (ImageView) itemView.findViewById(R.id.img_signal);
            micIcon = (ImageView) itemView.findViewById(R.id.imm_iv_mic);
            sharingIcon = (ImageView) itemView.findViewById(R.id.imm_iv_sharing);
            focusIcon = (ImageView) itemView.findViewById(R.id.imm_iv_focus);
            roleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_role);
            headText = (TextView) itemView.findViewById(R.id.tv_head);
            headSubText = (TextView) itemView.findViewById(R.id.tv_head_sub);
        }

        /**
         * Moves the member's own video view into this tile. A view can have only one parent, so it
         * is taken out of any other parent first; addView would throw otherwise.
         */
        public void attachVideoView() {
            if (entity == null) {
                return;
            }
            // 视频
            videoView = entity.getMeetingVideoView();
            if (videoView == null) {
                clearVideoContainer();
                return;
            }
            ViewGroup parent = (ViewGroup) videoView.getParent();
            Logger.d(TAG, "addVideoView parent: " + parent);
            Logger.d(TAG, "addVideoView mVideoContainer: " + videoContainer);
            if (parent != null && parent != videoContainer) {
                Logger.d(TAG, "removeView: " + videoView);
                parent.removeView(videoView);
            }
            // When the view is already in this container, it is not added a second time.
            if (parent != videoContainer) {
                Logger.d(TAG, "addVideoView: " + videoView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(layoutParams);
                clearVideoContainer();
                videoContainer.addView(videoView);
            }
            videoView.getSurfaceView().setZOrderMediaOverlay(false);
            videoView.setWaitBindGroup(videoContainer);
        }

        /**
         * 绑定成员数据并刷新视图
         */
        public void bind(MemberEntity entity, int pos) {
            // Set before attachVideoView, which reads this field and returns early while it is
            // null.
            this.entity = entity;

            Logger.d(TAG, "bind: ");
            attachVideoView();

            String userNameToShow = AccountUtils.getShortName(this.entity.getUserName());

            headText.setText(userNameToShow);

            headText.setBackgroundResource(this.entity.getResId());

            nameText.setText(this.entity.getUserName());
            // Only a non-negative insert index shows the role label. A negative one always hides
            // it.
            if (this.entity.getInsertIndex() >= 0) {
                int role = this.entity.getRole();
                // Roles 2 and 3 get an orange label, 4 and 5 a green one, and any other role gets
                // no label.
                if (role == 2 || role == 3) {
                    roleLayout.setVisibility(View.VISIBLE);
                    roleLayout.setBackgroundColor(Color.parseColor("#FF7700"));
                } else if (role == 4 || role == 5) {
                    roleLayout.setVisibility(View.VISIBLE);
                    roleLayout.setBackgroundColor(Color.parseColor("#13C25F"));
                } else {
                    roleLayout.setVisibility(View.GONE);
                }
            } else {
                //隐藏角色标签
                roleLayout.setVisibility(View.GONE);
            }
            if (this.entity.isVideoAvailable()) {
                videoContainer.setVisibility(View.VISIBLE);
            } else {
                videoContainer.setVisibility(View.GONE);
            }

            // Quality 1 maps to signal_4 and quality 4 to signal_1. Any other value hides the
            // icon. Keep this in step with setQuality.
            if (entity.getQuality() == 1) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_4);
            } else if (entity.getQuality() == 2) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_3);
            } else if (entity.getQuality() == 3) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_2);
            } else if (entity.getQuality() == 4) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_1);
            } else {
                signalIcon.setVisibility(View.GONE);
            }

            // 麦克风权限
            setMicState(entity.isAudioAvailable());

            // Same insert index rule as the role label. Only these tiles hide the content
            // background and sub head and update the speaking highlight.
            if (this.entity.getInsertIndex() >= 0) {
                contentBackground.setVisibility(View.GONE);
                setSpeaking(entity.getAudioVolume() > 0);
                // 隐藏头像
                headSubText.setVisibility(View.GONE);
            } else {
                contentBackground.setVisibility(View.VISIBLE);
                headSubText.setVisibility(View.VISIBLE);
            }

            setSharingVisible(this.entity.isSharing());

            setFocusVisible(this.entity.isFocus());
        }

        /**
         * 清空视频图层
         */
        public void clearVideoContainer() {
            videoContainer.removeAllViews();
        }

        public void setFocusVisible(boolean show) {
            focusIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setMicState(boolean audioState) {
            if (audioState) {
                micIcon.setImageResource(R.mipmap.ifly_icon_gallery_mic_on);
            } else {
                micIcon.setImageResource(R.mipmap.ifly_icon_gallery_mic_off);
            }
        }

        /**
         * Same mapping as in bind, used for PAYLOAD_QUALITY updates.
         */
        public void setQuality(int quality) {
            if (quality == 1) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_4);
            } else if (quality == 2) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_3);
            } else if (quality == 3) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_2);
            } else if (quality == 4) {
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ifly_ic_meeting_signal_1);
            } else {
                signalIcon.setVisibility(View.GONE);
            }
        }

        public void setSharingVisible(boolean isSharing) {
            sharingIcon.setVisibility(isSharing ? View.VISIBLE : View.GONE);
        }

        public void setSpeaking(boolean speaking) {
            if (speaking) {
                speakerBackground.setBackgroundResource(R.drawable.ifly_item_video_bg_highlight);
            } else {
                speakerBackground.setBackgroundResource(R.drawable.ifly_item_video_bg_gray);
            }
        }

        public void setVolume(int volume) {
            // Integer division buckets the volume, for example 37 to level 3 and 100 to level 10.
            // Level 10 shares the icon of level 9.
            int level = volume / 10;
            // Skips the drawable reset while the level is unchanged. Because volumeLevel starts at
            // 0, volumes 0 to 9 leave the icon untouched on a fresh holder.
            if (level == volumeLevel) {
                return;
            }
            volumeLevel = level;

            // Kept for levels that match no case, for example volume 120 giving level 11.
            int res = R.mipmap.ifly_icon_share_mic_on;
            switch (level) {
                case 0:
                    res = R.mipmap.ifly_icon_share_mic_on;
                    break;
                case 1:
                    res = R.mipmap.ifly_icon_mic_on_01;
                    break;
                case 2:
                    res = R.mipmap.ifly_icon_mic_on_02;
                    break;
                case 3:
                    res = R.mipmap.ifly_icon_mic_on_03;
                    break;
                case 4:
                    res = R.mipmap.ifly_icon_mic_on_04;
                    break;
                case 5:
                    res = R.mipmap.ifly_icon_mic_on_05;
                    break;
                case 6:
                    res = R.mipmap.ifly_icon_mic_on_06;
                    break;
                case 7:
                    res = R.mipmap.ifly_icon_mic_on_07;
                    break;
                case 8:
                    res = R.mipmap.ifly_icon_mic_on_08;
                    break;
                case 9:
                case 10:
                    res = R.mipmap.ifly_icon_mic_on_09;
                    break;
            }

            micIcon.setImageResource(res);
        }
    }

    /**
     * Payload keys compared with equals in bindPayload, so each value must be distinct.
     */
    public static final String PAYLOAD_MIC_ICON = "mic_icon";
    public static final String PAYLOAD_CURRENT_SPEAKER = "current_speaker";
    public static final String PAYLOAD_QUALITY = "quality";
    public static final String PAYLOAD_SHARING = "sharing";
    public static final String PAYLOAD_FOCUS_VIDEO = "focus_video";
    public static final String PAYLOAD_USER_VOLUME = "user_volume";

    public static String getTag() {
        return TAG;
    }

}
