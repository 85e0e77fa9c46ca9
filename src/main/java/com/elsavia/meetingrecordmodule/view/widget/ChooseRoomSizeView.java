/*
 * A selector view that lets the user pick either an enterprise meeting room from a grid of room
 * items or a personal room. It inflates its own layout and wires click handlers for the enterprise
 * area, the personal area and a "more" row that reveals the personal area. setData copies the room
 * list into allRooms, and an enterprise click restores or picks a grid selection from that copy. A
 * personal click builds a fresh personal entity. selectedView, selectedRoom and chosenRoom hold
 * the selection state across both paths, and each successful pick is passed to the
 * RoomSelectListener.
 */
package com.elsavia.meetingrecordmodule.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomSizeView extends RelativeLayout {
    private int itemWidth = 64;//屏幕宽度-左右最大间隙-中间最大间隙/3
    private int itemHeight = 28;

    private LinearLayout enterpriseRooms;
    private FrameLayout enterpriseLayout;
    private RelativeLayout personLayout;
    private RelativeLayout moreRoomLayout;
    private GridLayout roomGrid;
    private HorizontalScrollView roomScroll;
    private TextView enterpriseTitle;
    private TextView checkEnterprise;
    private TextView noRoomTips;
    private TextView personTitle;
    private TextView checkPerson;
    private TextView freeTypeTips;
    private ImageView svipIcon;

    /**
     * Private copy of the rooms, refilled by setData. The enterprise click passes this copy into
     * selectEnterprise.
     */
    private List<MeetingRoomEntity> allRooms = new ArrayList<>();
    private List<MeetingRoomEntity> data;
    private View lineOne;
    /**
     * selectedView is cleared when the personal option is chosen, but selectedRoom is kept. The
     * next enterprise selection can then find the same capacity again.
     */
    private View selectedView;
    private MeetingRoomEntity selectedRoom;
    private RoomSelectListener listener;
    private CrsVisibleListener crsVisibleListener;
    private boolean personalFree;//个人免费时长
    /**
     * The room last reported to the listener, either a grid room or a built personal room.
     */
    private MeetingRoomEntity chosenRoom;
    private int capacity;
    private boolean isEffective;
    private boolean moreRoomsShown = false;

    public ChooseRoomSizeView(Context context) {
        this(context, null);
    }

    public ChooseRoomSizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseRoomSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated with no root and then attached through addView, so the width is MATCH_PARENT
        // and the height is WRAP_CONTENT from the params below.
        View v = View.inflate(context, R.layout.widget_choose_room_size, null);
        enterpriseLayout = v.findViewById(R.id.vcrs_fl_enterprise);
        enterpriseLayout.setOnClickListener(new EnterpriseClickListener());
        roomGrid = v.findViewById(R.id.vcrs_ll_rooms);
        roomScroll = v.findViewById(R.id.vcrs_sl_rooms);
        enterpriseTitle = v.findViewById(R.id.vcrs_tv_enterprisetitle);
        checkEnterprise = v.findViewById(R.id.vcrs_tv_checkenterprise);
        noRoomTips = v.findViewById(R.id.tv_no_room);
        lineOne = v.findViewById(R.id.wcrs_v_line_one);
        personTitle = v.findViewById(R.id.vcrs_tv_persontitle);
        svipIcon = v.findViewById(R.id.iv_svip);
        personLayout = v.findViewById(R.id.vcrs_fl_persion);
        personLayout.setOnClickListener(new PersonClickListener());
        checkPerson = v.findViewById(R.id.vcrs_tv_checkperson);
        freeTypeTips = v.findViewById(R.id.tv_tips_free_type);
        enterpriseRooms = v.findViewById(R.id.ll_enterprise_rooms);

        moreRoomLayout = v.findViewById(R.id.rl_more_room);
        // Tapping the "more" row hides that row for good and shows the personal option in its
        // place.
        moreRoomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreRoomsShown = true;
                moreRoomLayout.setVisibility(GONE);
                personLayout.setVisibility(VISIBLE);
            }
        });


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(v, params);
        calculateItemWidth(context);
    }

    /**
     * Works in dp with integer division. For example, a 360dp screen gives 360-32-30-30=268, then
     * 268/3=89, and 89-8 gives an itemWidth of 81.
     */
    private void calculateItemWidth(Context context) {
        int pxToDp = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context));
        int width = pxToDp - 32 - 30 - 30;
        itemWidth = width / 3 - 8;

        Logger.e("calculateItemWidth", pxToDp + "--" + width + "--" + itemWidth);
    }

    /**
     * Null clears the rooms. Otherwise the entries are copied, so later add or remove calls on the
     * caller's list do not change allRooms.
     */
    public void setData(List<MeetingRoomEntity> data) {
        this.data = data;
        allRooms.clear();
        if (data != null) {
            allRooms.addAll(data);
        }
    }

    /**
     * Tips change right away only while the personal option is checked. Otherwise the flag waits
     * for selectPerson to apply it.
     */
    public void setPersonalAccountFree(boolean freeLong) {
        personalFree = freeLong;
        if (checkPerson.isSelected()) {
            freeTypeTips.setVisibility(freeLong ? VISIBLE : GONE);
        }
    }

    private class EnterpriseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            selectEnterprise(allRooms);
        }
    }

    /**
     * Marks the enterprise side as checked and hides the personal free tips before restoring a
     * grid selection.
     */
    private void selectEnterprise(List<MeetingRoomEntity> data) {
        checkEnterprise.setSelected(true);
        checkPerson.setSelected(false);

        enterpriseRooms.setSelected(true);
        personLayout.setSelected(false);

        freeTypeTips.setVisibility(View.GONE);

        updateRoomSelection(true, data);
    }

    private class PersonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The no-room tips are hidden only when switching over from the enterprise side, not
            // on a repeat tap.
            if (!checkPerson.isSelected()) {
                noRoomTips.setVisibility(GONE);
            }
            selectPerson();
        }
    }

    /**
     * Each call clears the grid highlight and builds a new type 2 entity from the capacity and
     * isEffective fields, so listeners never get a shared instance.
     */
    private void selectPerson() {
        moreRoomLayout.setVisibility(GONE);
        personLayout.setVisibility(VISIBLE);
        checkPerson.setSelected(true);
        if (personalFree) {
            freeTypeTips.setVisibility(View.VISIBLE);
        }
        checkEnterprise.setSelected(false);

        enterpriseRooms.setSelected(false);
        personLayout.setSelected(true);

        updateRoomSelection(false, null);
        MeetingRoomEntity personalRoom = new MeetingRoomEntity();
        personalRoom.setType(2);
        personalRoom.setCapacity(capacity);
        personalRoom.setEffective(isEffective);
        chosenRoom = personalRoom;
        if (listener != null) {
            listener.onRoomSelected(personalRoom);
        }
    }

    /**
     * There are three cases. Visible with rooms restores a selection. Visible without rooms hides
     * the scroller. Not visible only drops the grid highlight.
     */
    private void updateRoomSelection(boolean visible, List<MeetingRoomEntity> data) {

        //显示或隔离自己的选中状态

        if (data != null && data.size() > 0 && visible) {
            // The scroller is shown only when there are two or more rooms.
            if (data.size() > 1) {
                roomScroll.setVisibility(View.VISIBLE);
            } else {
                roomScroll.setVisibility(View.GONE);
            }
            // The order is: reuse the highlighted view, else the first room in data whose capacity
            // matches selectedRoom, else grid child 0. Index i in data is read as grid child i, so
            // the grid must hold the items in data order.
            if (selectedView == null) {
                if (selectedRoom != null) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getCapacity() == selectedRoom.getCapacity()) {
                            View childAt = roomGrid.getChildAt(i);
                            selectRoom(childAt);
                            break;
                        }
                    }
                } else {
                    View childAt = roomGrid.getChildAt(0);
                    selectRoom(childAt);
                }
            } else {
                selectRoom(selectedView);
            }
            updateTipsText();
        } else if (visible) {
            roomScroll.setVisibility(View.GONE);
        } else {
            // Only the view is reset here. selectedRoom stays so the capacity match above can
            // restore it later.
            if (selectedView != null) {
                selectedView.setSelected(false);
                ((TextView) selectedView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedView = null;
            }
        }
    }


    /**
     * Each grid child must be a TextView tagged with a MeetingRoomEntity, or the casts below fail.
     * A null view, for example getChildAt out of range, is a no-op.
     */
    private void selectRoom(View v) {
        if (v == null) {
            return;
        }
        MeetingRoomEntity tag = (MeetingRoomEntity) v.getTag();
        // A room with usedState 1 is not selected. The smallest room with usedState 0 is chosen in
        // its place.
        if (tag.getUsedState() == 1) {
            selectSmallestFreeRoom();
            return;
        }
        selectedView = v;
        selectedRoom = tag;
        v.setSelected(true);
        ((TextView) v).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        checkEnterprise.setSelected(true);
        checkPerson.setSelected(false);

        enterpriseRooms.setSelected(true);
        personLayout.setSelected(false);

        freeTypeTips.setVisibility(View.GONE);
        chosenRoom = selectedRoom;
        if (listener != null) {
            listener.onRoomSelected(selectedRoom);
        }
        // Unselects and unbolds every other selected TextView sibling, so only one grid item stays
        // highlighted.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childAt = parent.getChildAt(i);
                if (childAt != null && v != childAt) {
                    if (childAt instanceof TextView && childAt.isSelected()) {
                        childAt.setSelected(false);
                        ((TextView) childAt).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        }
    }

    //选择可用的最小空间会议室
    private void selectSmallestFreeRoom() {
        // Only rooms with usedState 0 count, and a tie keeps the earlier child because the
        // comparison is strict. If none are free, v stays null and selectRoom does nothing. The
        // chosen room has usedState 0, so selectRoom does not redirect back here.
        if (roomGrid != null && roomGrid.getChildCount() > 0) {
            View v = null;
            for (int i = 0; i < roomGrid.getChildCount(); i++) {
                View childAt = roomGrid.getChildAt(i);
                if (((MeetingRoomEntity) childAt.getTag()).getUsedState() == 0) {
                    if (v == null) {
                        v = childAt;
                    } else {
                        if (((MeetingRoomEntity) childAt.getTag()).getCapacity() < ((MeetingRoomEntity) v.getTag()).getCapacity()) {
                            v = childAt;
                        }
                    }
                }
            }
            selectRoom(v);
        }
    }

    private boolean showTips;

    private void updateTipsText() {
        // Needs setShowTips(true) and a non-personal room, since personal rooms use type 2.
        if (showTips && selectedRoom != null && selectedRoom.getType() != 2) {
            int meetingRoomTime = selectedRoom.getMeetingRoomTime();
            // Only times from 1 to 7200 seconds show text. Anything else falls through to hide the
            // tips.
            if (meetingRoomTime > 0 && meetingRoomTime <= 7200) {
                String text = selectedRoom.getCapacity() + "方会议室可用时长为";
                if (meetingRoomTime < 60) {
                    text = text + meetingRoomTime + "秒";
                } else if (meetingRoomTime < 3600) {
                    text = text + meetingRoomTime / 60 + "分钟";
                } else {
                    // This is the leftover minutes. For example, 5400 gives 90 % 60 = 30, so the
                    // text shows 1 hour 30 minutes, while 7200 gives 0, so it shows whole hours
                    // only.
                    int i = (meetingRoomTime / 60) % 60;
                    if (i == 0) {
                        text = text + meetingRoomTime / 3600 + "小时";
                    } else {
                        text = text + meetingRoomTime / 3600 + "小时" + i + "分钟";
                    }
                }
                noRoomTips.setText(text);
                noRoomTips.setVisibility(VISIBLE);
                return;
            }
        }
        noRoomTips.setVisibility(GONE);
    }

    public void setShowTips(boolean b) {
        this.showTips = b;
    }

    public void setItemClickListener(RoomSelectListener listener) {
        this.listener = listener;
    }

    public void setCrsVisibleListener(CrsVisibleListener listener) {
        this.crsVisibleListener = listener;
    }

    /**
     * Called for every grid pick and every personal pick, after chosenRoom is updated.
     */
    public interface RoomSelectListener {
        void onRoomSelected(MeetingRoomEntity entity);
    }

    public interface CrsVisibleListener {
    }
}
