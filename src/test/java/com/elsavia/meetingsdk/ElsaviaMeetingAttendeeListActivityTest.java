package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.activity.ElsaviaMeetingAttendeeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import g5.MeetingConfig;
import state.MeetingState;

/** The member list: everyone in the meeting is listed; only a host or co-host gets the mute-all and invite tools. */
@RunWith(RobolectricTestRunner.class)
public class ElsaviaMeetingAttendeeListActivityTest {

    private static MemberEntity member(String id, String name, int role) {
        MemberEntity m = new MemberEntity();
        m.setUserId(id);
        m.setAccountId(id);
        m.setUserName(name);
        m.setRole(role);
        return m;
    }

    private ElsaviaMeetingAttendeeListActivity open(int myRole) {
        MeetingConfig.userId = "1";
        MeetingConfig.role = myRole;
        MeetingState.getInstance().reset();
        MeetingState.getInstance().addMember(member("1", "张三", myRole));
        MeetingState.getInstance().addMember(member("2", "李四", 8));
        return Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
    }

    @Test
    public void hostSeesAllMembersAndTools() {
        ElsaviaMeetingAttendeeListActivity list = open(2);
        RecyclerView members = list.findViewById(R.id.cmcv_recycleview_member);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cmcv_tv_allmute).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tab_view).getVisibility());
    }

    @Test
    public void attendeeGetsNoHostTools() {
        ElsaviaMeetingAttendeeListActivity list = open(8);
        assertEquals(View.GONE, list.findViewById(R.id.cmcv_ll_buttons).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tab_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cmcv_tv_invite_big).getVisibility());
    }
}
