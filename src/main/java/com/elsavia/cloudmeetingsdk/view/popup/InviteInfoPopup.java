/*
 * Shows a popup of the meeting's invite details (host title, room id, password, start time and
 * invite link), all read from static MeetingState fields, with a button that copies the link to
 * the clipboard. The constructor inflates and fills the content once. show4 sizes the window, adds
 * a translucent mask view to the given parent and shows the popup; dismiss removes that mask
 * again, so show4 must run before dismiss. The popup closes on a touch above its top edge, a click
 * on the divider, or a downward drag of more than 100px that starts near the divider.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.basemodule.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InviteInfoPopup  extends PopupWindow{
    private Context mContext;
    private TextView hostText;
    private TextView inviteUrlText;
    private View dividerView,maskView;
    private LinearLayout.LayoutParams inviteInfoParams;
    private LinearLayout inviteInfoLayout;
    private FrameLayout.LayoutParams fullScreenParams;
    private ViewGroup parentView;
    public InviteInfoPopup(Context context) {
        mContext = context;
        initView();
    }
    private void initView() {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.ifly_layout_invite_info, null, false);
        setContentView(view);
        setOutsideTouchable(true);
        // A non-null background drawable lets the window handle outside touches; colour 0 keeps it
        // fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(DisplayUtils.dpToPx(mContext,375));
        setHeight(DisplayUtils.dpToPx(mContext,266));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Y is relative to the popup, so a negative y on a down event means the touch
                // landed above its top edge. Returning false lets normal dispatch continue.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(event.getY()<0){
                        dismiss();
                    }
                }
                return false;
            }
        });
        hostText = view.findViewById(R.id.tv_host_meeting);
        TextView meetingId = view.findViewById(R.id.tv_meetingid);
        TextView meetingPsw = view.findViewById(R.id.tv_meeting_psw);
        TextView startTime = view.findViewById(R.id.tv_start_time);
        inviteUrlText = view.findViewById(R.id.tv_invite_url);
        ImageView copyBtn = view.findViewById(R.id.iv_copy);
        dividerView = view.findViewById(R.id.view_line);
        inviteInfoLayout = view.findViewById(R.id.ll_invite_info);
        // These params are kept so the drag handler can change topMargin; the cast relies on the
        // layout's parent being a LinearLayout.
        inviteInfoParams = (LinearLayout.LayoutParams) inviteInfoLayout.getLayoutParams();
        fullScreenParams = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);

        // ARGB black with alpha 0xB3, about 70% opaque, dims whatever lies behind the popup.
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));

        meetingId.setText(MeetingState.roomId);
        meetingPsw.setText(MeetingState.PASSWORD);
        String meetingStartTime = MeetingState.meetingStartTime;
        if (!TextUtils.isEmpty(meetingStartTime)) {
            // The start time is parsed as epoch milliseconds and shown as HH:mm in the device's
            // default zone; a non-numeric value makes parseLong throw.
            Date date = new Date(Long.parseLong(meetingStartTime));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = sdf.format(date);
            startTime.setText(timeStr);
        }
        if (!TextUtils.isEmpty(MeetingState.inviteLink)) {
            inviteUrlText.setText(MeetingState.inviteLink);
        }

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is read when the button is clicked, not when the popup was built, so
                // later changes to inviteLink are copied.
                ClipData mClipData = ClipData.newPlainText("Label", MeetingState.inviteLink);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.makeToast(mContext,"链接已复制",Toast.LENGTH_SHORT).show();
            }
        });
        dividerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupDragDismiss();
    }
    /**
     * Touch state shared across one gesture: the divider bounds and the down position are captured
     * on ACTION_DOWN and read by MOVE and UP.
     */
    int left,right,bottom,downY,downRawY,downX;
    boolean pressedInside;
    // Dragging down from the handle area moves the panel; releasing more than 100px below the start dismisses it.
    @SuppressLint("ClickableViewAccessibility")
    private void setupDragDismiss() {
        inviteInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        left = dividerView.getLeft();
                        right = dividerView.getRight();
                        // The drag handle spans the divider's width and everything above its
                        // bottom plus 60px. For example, with a divider bottom of 40, a down at y
                        // < 100 between left and right starts a drag.
                        bottom = dividerView.getBottom()+60;
                        downX = (int)event.getX();
                        downY = (int) event.getY();
                        downRawY = (int) event.getRawY();

                        if (event.getY()<bottom&&event.getX()>left&&event.getX()<right){
                            AppLogger.error("dev_user","满足条件");
                            pressedInside = true;
                        }else{
                            pressedInside = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The panel always snaps back to its rest position on release, whether or
                        // not it then dismisses.
                        inviteInfoParams.topMargin = 0;
                        inviteInfoLayout.setLayoutParams(inviteInfoParams);
                        if (pressedInside){
                            // Raw screen Y is used because the layout itself moves during the
                            // drag, which would shift its local coordinates. For example, down at
                            // rawY 800 and up at 950 gives 150 > 100, so the popup closes.
                            float y = event.getRawY() - downRawY;
                            if (y>100){
                                dismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pressedInside){
                            AppLogger.error("dev_user",event.getRawY()+"----"+downRawY);
                            int width = (int) (event.getRawY()-downRawY);
                            // Clamping at 0 lets the panel move down but never above its rest
                            // position.
                            inviteInfoParams.topMargin = Math.max(width,0);
                            inviteInfoLayout.setLayoutParams(inviteInfoParams);
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to this listener after the DOWN.
                return true;
            }
        });
    }
    /**
     * Height is reset to 266dp on each show. In split mode the width is the screen width minus
     * 160dp, and the URL text is capped at that width minus 136.5dp; otherwise the window fills
     * the width and the URL is capped at 231dp.
     */
    public void show4(boolean isSplit , View viewGroup,int gravity,int x ,int y) {
        hostText.setText(MeetingState.hostName+"的示例会议");
        setHeight(DisplayUtils.dpToPx(mContext,266));
        if (isSplit) {
            int width =
                    DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 160);
            setWidth(width);
            inviteUrlText.setMaxWidth(width -  DisplayUtils.dpToPx(mContext,136.5f));
        } else {
            inviteUrlText.setMaxWidth(DisplayUtils.dpToPx(mContext,231));
            setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
        }
        parentView = (ViewGroup) viewGroup;
        // The mask is added to the parent before the window is shown, so the dimming sits under
        // the popup.
        parentView.addView(maskView,fullScreenParams);
        showAtLocation(viewGroup,gravity,x,y);
    }
    /**
     * Re-reads hostName so the title can follow a host change while the popup is open.
     */
    public void refreshHostTitle(){
        hostText.setText(MeetingState.hostName+"的示例会议");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the mask from the parent recorded by show4.
        parentView.removeView(maskView);
    }
}
