/*
 * Displays one meeting member in a large picture-in-picture tile built from the
 * ifly_meeting_pip_big_view layout. showMember records the member and addMeetingView moves that
 * member's MeetingVideoView into videoContainer. updateView then repaints the overlay: video or
 * the centered short-name block, mic on/off, name, role badge color, and the share and focus
 * icons. The MeetingVideoView is stored on the MemberEntity rather than here, so one instance can
 * travel between tiles and is first detached from any earlier parent. updateMicLevel swaps the top
 * mic icon by volume bucket and caches the last bucket in micLevel.
 */
package com.elsavia.meetingsdk.widget;

import c7.ScreenUtils;

import c7.AccountUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

import r5.Logger;
public class PIPViewBig extends RelativeLayout {
    public final Context context;
    public FrameLayout videoContainer;
    public TextView headerText;
    public LinearLayout centerLayout;
    public ImageView centerMicIcon;
    public TextView centerNameText;

    public LinearLayout topRoleLayout;
    public ImageView topMicIcon;
    public TextView topNameText;
    public RelativeLayout roleLayout;
    public ImageView topShareIcon;
    public ImageView topFocusIcon;
    /**
     * Last volume bucket drawn by updateMicLevel. Because it starts at 0, a first reading with amp
     * below 10 returns early and leaves the icon as updateView set it.
     */
    public int micLevel=0;
    /**
     * Member currently bound, compared by reference in showMember. While it is null, updateView
     * does nothing.
     */
    public MemberEntity currentMember;
    public RelativeLayout centerRoleLayout;

    public PIPViewBig(Context context) {
        this(context, null);
    }

    public PIPViewBig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PIPViewBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates with this view as the root, so the children exist before bindViews looks them
        // up.
        RelativeLayout.inflate(context, R.layout.ifly_meeting_pip_big_view, this);
        bindViews(this);
    }

    /**
     * Each lookup returns null if the id is missing from the inflated layout, and any later call
     * on that field would then fail.
     */
    public final void bindViews(PIPViewBig pipView) {

        headerText = pipView.findViewById(R.id.tv_head);
        centerLayout = pipView.findViewById(R.id.ll_center);
        topRoleLayout =  pipView.findViewById(R.id.ll_top_role);
        centerMicIcon = pipView.findViewById(R.id.iv_mic_center);
        centerNameText = pipView.findViewById(R.id.tv_name_center);
        videoContainer =  pipView.findViewById(R.id.impbv_fl_video);
        topMicIcon =  pipView.findViewById(R.id.impbv_iv_topmic);
        topNameText =  pipView.findViewById(R.id.impbv_tv_topname);
        centerRoleLayout =  pipView.findViewById(R.id.rl_role_center);
        roleLayout =  pipView.findViewById(R.id.rl_role);
        topShareIcon =  pipView.findViewById(R.id.impbv_iv_top_share);
        topFocusIcon =  pipView.findViewById(R.id.impbv_iv_top_focus);
    }
    /**
     * 展示一个视图
     *
     * @param entity 成员实体
     */
    public void showMember(MemberEntity entity) {
        // Logs before the null check, so a null member is still recorded.
        Logger.d("ry-PIPViewBig",entity==null?"memberEntity is null ":entity.getUserId());
        if (entity == null) {
            return;
        }
        // Same instance as the one shown: the video is not rebound here, only refreshed.
        // updateView still re-attaches the video if another tile took it.
        if (currentMember != null && currentMember == entity) {
            updateView();
            return;
        }
        currentMember = entity;
        addMeetingView();
        updateView();
    }

    /**
     * 将对应的会议视图{@link MeetingVideoView}绑定
     */
    public final void addMeetingView() {
        Logger.d("ry-PIPViewBig - addMeetingView : ", currentMember.toString()+",isVideoAvailable:"+currentMember.isVideoAvailable());
        // Without video nothing is attached and the container keeps whatever child it held;
        // updateView then hides the container with GONE.
        if(!currentMember.isVideoAvailable()){
            return;
        }
        currentMember.setZTop(false);
        MeetingVideoView mMeetingVideoView = currentMember.getMeetingVideoView();
        // First display for this member: create the video view for its user id and store it on the
        // member, so later tiles reuse the same instance.
        if (mMeetingVideoView == null) {
            mMeetingVideoView = new MeetingVideoView(context, currentMember.getUserId(), 0, false);
            mMeetingVideoView.setMeetingUserId(currentMember.getUserId());
            mMeetingVideoView.setNeedAttach(true);
            currentMember.setMeetingVideoView(mMeetingVideoView);
        }
        // remove previous parent
        ViewGroup previousParent = (ViewGroup) mMeetingVideoView.getParent();
        // A view can have only one parent, and addView below throws IllegalStateException if the
        // view still sits in another tile.
        if (previousParent != null) {
            previousParent.removeView(mMeetingVideoView);
        }
        // Drops the previous member's video view or any leftover child, so the container holds
        // exactly this one view.
        videoContainer.removeAllViews();
        videoContainer.addView(mMeetingVideoView);
        // false keeps this surface in the normal surface layer, below surfaces that request media
        // overlay, such as the one PIPViewSmall sets to true.
        mMeetingVideoView.getSurfaceView().setZOrderMediaOverlay(false);
        mMeetingVideoView.setWaitBindGroup(videoContainer);
    }

    public void setMargin(boolean flag) {
        // The same value goes to both the left and bottom margins when flag is true; when flag is
        // false both are reset to 0.
        int margin = ScreenUtils.dp2px(context, 2);
        // The cast needs topRoleLayout to be a direct child of a RelativeLayout. setLayoutParams
        // afterwards requests a layout so the new margins apply.
        LayoutParams layoutParams = (LayoutParams)topRoleLayout.getLayoutParams();
        if(flag){
            layoutParams.leftMargin = margin;
            layoutParams.bottomMargin = margin;
        }else{
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        topRoleLayout.setLayoutParams(layoutParams);
    }

    public void clearShowingMember (){
        // Only forgets the member and leaves the views unchanged. A later showMember with the same
        // member then takes the full rebind path instead of the refresh-only one.
        currentMember = null;
    }

    /**
     * 更新view显示
     */
    public void updateView() {
        Logger.d("ry-PIPViewBig - updateView : ", currentMember==null?"currentMemberEntity is null ":currentMember.toString());

        if (currentMember == null) {
            return;
        }

        // Rebinds when the container is empty, the member has no video view yet, or that view
        // reports a parent other than this container. addMeetingView can still return without
        // attaching if video is off.
        if (videoContainer.getChildCount() == 0 || currentMember.getMeetingVideoView() == null || videoContainer != currentMember.getMeetingVideoView().getViewParent()) {
            addMeetingView();
        }
        // The container and centerLayout are toggled in opposite directions: with video on, the
        // container shows and the center block is GONE; with video off, the reverse.
        videoContainer.setVisibility(currentMember.isVideoAvailable() ? View.VISIBLE : View.GONE);
        headerText.setBackgroundResource(currentMember.getResId());
        String newStr = AccountUtils.getShortName(currentMember.getUserName());
        headerText.setText(newStr);
        centerLayout.setVisibility(currentMember.isVideoAvailable() ? View.GONE : View.VISIBLE);

        topMicIcon.setImageResource(currentMember.isAudioAvailable() ? R.mipmap.ifly_icon_gallery_mic_on : R.mipmap.ifly_icon_gallery_mic_off);
        topNameText.setText(currentMember.getUserName());
        // Roles 2 and 3 share one badge color and roles 4 and 5 share another; any other role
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
        topShareIcon.setVisibility(currentMember.isSharing() ? VISIBLE : GONE);
        topFocusIcon.setVisibility(currentMember.isFocus() ? VISIBLE : GONE);
    }

    /**
     * 更新当前音量
     *
     * @param amp
     */
    public void updateMicLevel(int amp) {
        // Integer division buckets the amplitude by tens, so amp 37 gives level 3 and the 03 icon.
        // A bucket equal to the last one returns early without resetting the image.
        int currentLevel  = amp/10;
        if(currentLevel==micLevel){
            return;
        }
        micLevel = currentLevel;
        int resId = R.mipmap.ifly_icon_share_mic_on;
        // default falls through to case 0, so negative levels (amp -10 and below) and levels above
        // 10 (amp 110 and up) show the plain mic icon. Levels 9 and 10 share the highest icon.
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
        // topMicIcon is the same view that updateView sets to the on/off icon, so whichever of the
        // two runs last decides the image.
        topMicIcon.setImageResource(resId);
    }

    public TextView getHeaderView() {
        return headerText;
    }

    /**
     * 获取当前绑定的对象MemberEntity
     */
    public MemberEntity getShowingMember() {
        return currentMember;
    }

}
