/*
 * Displays one meeting member in a small picture-in-picture tile built from the
 * ifly_meeting_pip_small_view layout. showMember binds the member and addMeetingView moves the
 * member-owned MeetingVideoView into videoContainer. updateView refreshes the mic icon, name,
 * short-name header, role badge, and share and focus icons. The video surface is placed in the
 * media-overlay layer so it draws above ordinary video surfaces. updateMicLevel swaps micIcon by
 * volume bucket and remembers the last bucket in micLevel.
 */
package com.elsavia.meetingsdk.widget;

import c7.AccountUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

import r5.Logger;
public class PIPViewSmall extends RelativeLayout {
    public final Context context;
    public FrameLayout videoContainer;

    public ImageView micIcon;
    public TextView headerText;
    public ImageView shareIcon;
    public ImageView focusIcon;
    public TextView nameText;
    public RelativeLayout roleLayout;
    /**
     * Last bucket drawn by updateMicLevel. Starting at 0, a first amp below 10 leaves micIcon
     * unchanged.
     */
    public int micLevel=0;
    /**
     * Bound member, compared by reference. While it is null, updateView returns at once.
     */
    public MemberEntity currentMember;

    public PIPViewSmall(Context context) {
        this(context, null);
    }

    public PIPViewSmall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PIPViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates into this view, which must happen before bindViews resolves the ids.
        RelativeLayout.inflate(context, R.layout.ifly_meeting_pip_small_view, this);
        bindViews(this);
    }

    public final void bindViews(PIPViewSmall pipView) {

        videoContainer = pipView.findViewById(R.id.impsv_fl_video);
        micIcon = pipView.findViewById(R.id.impsv_iv_mic);
        shareIcon = pipView.findViewById(R.id.impsv_iv_share);
        focusIcon = pipView.findViewById(R.id.impsv_iv_focus);
        nameText = pipView.findViewById(R.id.impsv_tv_name);
        roleLayout =  pipView.findViewById(R.id.rl_role);
        headerText =  pipView.findViewById(R.id.tv_head);
    }
    /**
     * 展示一个视图
     *
     * @param entity 成员实体
     */
    public void showMember(MemberEntity entity) {
        // A null entity is ignored, and the member already shown stays bound.
        if (entity == null) {
            return;
        }
        // Same instance as the one already shown: only refresh. updateView re-attaches the video
        // if another tile has taken it meanwhile.
        if (currentMember != null && currentMember == entity) {
            updateView();
            return;
        }
        currentMember = entity;
        // Logged only when a different member is bound, not on the refresh path above.
        Logger.d("ry-PIPViewSmall - updateView : ", entity.getUserId());
        addMeetingView();
        updateView();
    }

    /**
     * 将对应的会议视图{@link MeetingVideoView}绑定
     */
    public final void addMeetingView() {
        Logger.d("ry-PIPViewSmall - addMeetingView : ", currentMember.toString()+",isVideoAvailable:"+currentMember.isVideoAvailable());
        // No video: the container is left as it is, and updateView hides it.
        if(!currentMember.isVideoAvailable()){
            return;
        }
        currentMember.setZTop(true);
        MeetingVideoView mMeetingVideoView = currentMember.getMeetingVideoView();
        // Creates the video view once per member and stores it there, so both tile sizes share the
        // same instance.
        if (mMeetingVideoView == null) {
            mMeetingVideoView = new MeetingVideoView(context, currentMember.getUserId(), 0, false);
            mMeetingVideoView.setMeetingUserId(currentMember.getUserId());
            mMeetingVideoView.setNeedAttach(true);
            currentMember.setMeetingVideoView(mMeetingVideoView);
        }
        // remove previous parent
        ViewGroup previousParent = (ViewGroup) mMeetingVideoView.getParent();
        // Detaching first is required, because adding a view that still has a parent throws
        // IllegalStateException.
        if (previousParent != null) {
            previousParent.removeView(mMeetingVideoView);
        }
        // Clears the previous member's view so only the current one is shown.
        videoContainer.removeAllViews();
        videoContainer.addView(mMeetingVideoView);
        // true puts this surface in the media-overlay layer, above regular surface views in the
        // window, so the small tile's video can appear over a full-size video surface.
        mMeetingVideoView.getSurfaceView().setZOrderMediaOverlay(true);

        mMeetingVideoView.setWaitBindGroup(videoContainer);
    }

    /**
     * Leaves the views untouched; the next showMember with the same member goes through a full
     * rebind.
     */
    public void clearShowingMember (){
        currentMember = null;
    }

    /**
     * 更新view显示
     */
    public void updateView() {
        Logger.d("ry-PIPViewSmall - updateView : ", currentMember==null?"currentMemberEntity is null ":currentMember.toString());
        if (currentMember == null) {
            return;
        }
        // Re-attaches the video when the container is empty, no video view exists yet, or the
        // view's reported parent is not this container.
        if (videoContainer.getChildCount() == 0 || currentMember.getMeetingVideoView() == null || videoContainer != currentMember.getMeetingVideoView().getViewParent()) {
            addMeetingView();
        }
        videoContainer.setVisibility(currentMember.isVideoAvailable() ? View.VISIBLE : View.GONE);
        micIcon.setImageResource(currentMember.isAudioAvailable() ? R.mipmap.ifly_icon_gallery_mic_on : R.mipmap.ifly_icon_gallery_mic_off);
        nameText.setText(currentMember.getUserName());
        String newStr = AccountUtils.getShortName(currentMember.getUserName());
        headerText.setText( newStr);
        // The header and the video are mutually exclusive: the header shows only while the
        // member's video is unavailable.
        headerText.setVisibility(currentMember.isVideoAvailable() ? View.GONE : View.VISIBLE);
        headerText.setBackgroundResource(currentMember.getResId());
        // Roles 2 and 3 map to one badge color and roles 4 and 5 to another; every other role
        // hides the badge.
        switch (currentMember.getRole()) {
            case 2:
            case 3:
                roleLayout.setVisibility(VISIBLE);
                roleLayout.setBackgroundColor(Color.parseColor("#FF7700"));
                break;
            case 4:
            case 5:
                roleLayout.setVisibility(VISIBLE);
                roleLayout.setBackgroundColor(Color.parseColor("#13C25F"));
                break;
            default:
                roleLayout.setVisibility(GONE);
                break;

        }
        shareIcon.setVisibility(currentMember.isSharing() ? VISIBLE : GONE);
        focusIcon.setVisibility(currentMember.isFocus() ? VISIBLE : GONE);
    }

    /**
     * 更新当前音量
     *
     * @param amp
     */
    public void updateMicLevel(int amp) {
        // amp 64 gives level 6 and the 06 icon; amp 9 gives level 0. A repeated bucket returns
        // without touching the icon.
        int currentLevel  = amp/10;
        if(currentLevel==micLevel){
            return;
        }
        micLevel = currentLevel;
        int resId = R.mipmap.ifly_icon_share_mic_on;
        // Levels below 0 or above 10 reach default and share the plain icon of case 0; levels 9
        // and 10 share the top icon.
        switch (currentLevel) {
            default:
            case 0:
                resId = R.mipmap.ifly_icon_share_mic_on;
                break;
            case 1:
                resId = R.mipmap.ifly_icon_mic_on_01;
                break;
            case 2:
                resId = R.mipmap.ifly_icon_mic_on_02;
                break;
            case 3:
                resId = R.mipmap.ifly_icon_mic_on_03;
                break;
            case 4:
                resId = R.mipmap.ifly_icon_mic_on_04;
                break;
            case 5:
                resId = R.mipmap.ifly_icon_mic_on_05;
                break;
            case 6:
                resId = R.mipmap.ifly_icon_mic_on_06;
                break;
            case 7:
                resId = R.mipmap.ifly_icon_mic_on_07;
                break;
            case 8:
                resId = R.mipmap.ifly_icon_mic_on_08;
                break;

            case 9:
            case 10:
                resId = R.mipmap.ifly_icon_mic_on_09;
                break;

        }
        // updateView also writes to micIcon, with the on/off image, so the later of the two calls
        // wins.
        micIcon.setImageResource(resId);
    }

    /**
     * 获取当前绑定的对象MemberEntity
     */
    public MemberEntity getShowingMember() {
        return currentMember;
    }

}
