/*
 * Shows one meeting member in a small tile with a video container, name labels, a text avatar, a
 * mic icon, a role badge and sharing and focus markers. showMember stores the member, then calls
 * attachMeetingView and then refreshView. refreshView re-attaches video only when the container no
 * longer holds the member's video view, and then syncs every indicator from the member's flags.
 * The member's MeetingVideoView is created lazily and stored on the member, so later calls reuse
 * it after moving it out of any earlier parent. Screen size lives in static fields shared by all
 * instances and is reloaded on each construction.
 */
package com.elsavia.meetingsdk.widget;

import c7.ScreenUtils;

import c7.AccountUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

public class ShareViewSmall extends LinearLayout {
    public FrameLayout videoContainer;
    public ImageView micIcon, sharingIcon, focusIcon;
    public TextView nameText, headText;
    /**
     * micLevel is the last bucket (volume / 10) that setMicLevel drew, and it is compared before
     * any redraw; it starts at 0.
     */
    public int micLevel = 0, pendingLevel = 0;
    public MemberEntity showingMember;
    public final static String TAG = ShareViewSmall.class.getSimpleName();
    public RelativeLayout roleLayout, normalLayout;
    public LinearLayout smallLayout;
    public TextView smallNameText;
    public ImageView arrowLeft, arrowRight, smallArrowLeft, smallArrowRight;
    /**
     * These are static, so every tile shares them and the most recently constructed instance's
     * values win.
     */
    public static int screenWidth, screenHeight;
    public int spareWidth;
    public int spareHeight;
    public int spareMarginLeft;
    public int spareMarginTop;
    public final Context context;
    public int pendingRole = 0;

    public ShareViewSmall(Context context) {
        this(context, null);
    }

    public ShareViewSmall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShareViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LinearLayout.inflate(context, R.layout.ifly_meeting_share_small_view, this);
        loadScreenSize();
        bindViews(this);

    }

    public final void attachMeetingView() {
        // Callers must set showingMember first, since this dereferences it without a null check.
        Log.i(TAG, "addMeetingView: " + showingMember.toString() + ",isVideoAvailable:" + showingMember.isVideoAvailable());
        // Without video the container is left untouched, so whatever it held before stays.
        if (!showingMember.isVideoAvailable()) {
            return;
        }
        showingMember.setZTop(true);
        MeetingVideoView meetingVideoView = showingMember.getMeetingVideoView();
        // The view is created once and stored on the member, so later calls from this or another
        // tile reuse the same instance.
        if (meetingVideoView == null) {
            meetingVideoView = new MeetingVideoView(context, showingMember.getUserId(), 0, false);
            meetingVideoView.setMeetingUserId(showingMember.getUserId());
            meetingVideoView.setNeedAttach(true);
            showingMember.setMeetingVideoView(meetingVideoView);
        }
        // A view can have only one parent; detaching it first keeps addView from throwing when the
        // view was shown elsewhere.
        ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
        if (parent != null) {
            parent.removeView(meetingVideoView);
        }
        videoContainer.removeAllViews();
        videoContainer.addView(meetingVideoView);
        // Media-overlay ordering makes this tile's surface draw above other video surfaces in the
        // window.
        meetingVideoView.getSurfaceView().setZOrderMediaOverlay(true);
        meetingVideoView.setWaitBindGroup(videoContainer);
    }

    public void loadScreenSize() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    public final void bindViews(ShareViewSmall view) {
        videoContainer = view.findViewById(R.id.imssv_fl_video);
        micIcon = view.findViewById(R.id.impsv_iv_mic);
        nameText = view.findViewById(R.id.impsv_tv_name);
        roleLayout = view.findViewById(R.id.rl_role);
        headText = view.findViewById(R.id.tv_head);
        arrowRight = view.findViewById(R.id.arrow_right);
        arrowLeft = view.findViewById(R.id.arrow_left);
        smallArrowLeft = view.findViewById(R.id.small_arrow_left);
        smallArrowRight = view.findViewById(R.id.small_arrow_right);
        normalLayout = view.findViewById(R.id.rl_normal);
        smallLayout = view.findViewById(R.id.ll_small);
        smallNameText = view.findViewById(R.id.tv_name_small);
        sharingIcon = view.findViewById(R.id.impsv_iv_sharing);
        focusIcon = view.findViewById(R.id.impsv_iv_focus);
    }

    public void clearMember() {
        showingMember = null;
    }

    public final void placeAt(int l, int t, int r, int b) {
        // Only l and t end up applied as margins: the size built here from r - l and 81dp is
        // replaced by WRAP_CONTENT on both axes, and b is not read. The parent must be a
        // RelativeLayout for these params to take effect.
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(r - l, ScreenUtils.dp2px(context, 81.0F));
        fl.leftMargin = l;
        fl.topMargin = t;
        fl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        fl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(fl);
    }

    public void refreshView() {
        Log.i(TAG, "updateView: " + (showingMember == null ? "currentMemberEntity is null " : showingMember.toString()));
        if (null != showingMember) {
            // Re-attaches when the container is empty, the member has no video view yet, or that
            // view is bound elsewhere. attachMeetingView still returns early if video is
            // unavailable.
            if (videoContainer.getChildCount() == 0 || showingMember.getMeetingVideoView() == null
                    || videoContainer != showingMember.getMeetingVideoView().getViewParent()) {
                attachMeetingView();
            }
            // The video container and the text avatar are shown as opposites, so exactly one of
            // them is visible.
            videoContainer.setVisibility(showingMember.isVideoAvailable() ? VISIBLE : GONE);
            micIcon.setImageResource(showingMember.isAudioAvailable() ?
                    R.mipmap.ifly_icon_gallery_mic_on : R.mipmap.ifly_icon_gallery_mic_off);
            nameText.setText(showingMember.getUserName());
            smallNameText.setText(showingMember.getUserName());
            // The avatar shows a short form of the name on the member's background resource.
            String name = AccountUtils.getShortName(showingMember.getUserName());
            headText.setText(name);
            headText.setVisibility(showingMember.isVideoAvailable() ? GONE : VISIBLE);
            headText.setBackgroundResource(showingMember.getResId());
            // roles 2 and 3 get the host badge, 4 and 5 the co-host badge
            switch (showingMember.getRole()) {
                case 2:
                case 3:
                    roleLayout.setVisibility(VISIBLE);
                    roleLayout.setBackgroundResource(R.drawable.ifly_bg_share_user_host);
                    break;
                case 4:
                case 5:
                    roleLayout.setVisibility(VISIBLE);
                    roleLayout.setBackgroundResource(R.drawable.ifly_bg_share_user_co_host);
                    break;
                default:
                    roleLayout.setVisibility(GONE);
            }
            // When showingMember is null, refreshView changes nothing and the previous member's
            // indicators stay on screen.
            sharingIcon.setVisibility(showingMember.isSharing() ? VISIBLE : GONE);
            focusIcon.setVisibility(showingMember.isFocus() ? VISIBLE : GONE);
        }
    }

    public void showMember(MemberEntity memberEntity) {
        showingMember = memberEntity;
        // On null only the video container is hidden; the name, icons and badge keep their last
        // values.
        if (showingMember != null) {
            Log.i(TAG, "updateView: " + showingMember.getUserId());
            attachMeetingView();
            refreshView();
        } else {
            videoContainer.setVisibility(GONE);
        }
    }

    public MemberEntity getShowingMember() {
        return showingMember;
    }

    public void setMicLevel(int volumeLevel) {
        // Integer division turns volume into a bucket, for example 57 gives 5 and
        // ifly_icon_mic_on_05, and 100 gives 10, which shares icon 09. Values 0 to 9 give bucket 0
        // and the plain share_mic_on icon. Any bucket outside 0 to 10 (above 109, or -10 and
        // below) also keeps that default icon.
        volumeLevel /= 10;
        // Because micLevel starts at 0, a first call with a volume under 10 returns here and
        // leaves the icon set by refreshView.
        if (volumeLevel == micLevel) {
            return;
        }
        micLevel = volumeLevel;
        int resId = R.mipmap.ifly_icon_share_mic_on;
        switch (volumeLevel) {
            case 0:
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
        micIcon.setImageResource(resId);
    }

}
