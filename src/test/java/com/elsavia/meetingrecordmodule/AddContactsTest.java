/*
 * Drives the contact picker against ContactService the way the screens use it. Each test signs a
 * phone in and seeds an enterprise book. It starts the service's load with onStartCommand and
 * waits for the member list, then opens AddContactsActivity and ticks rows or the check-all box. A
 * second onStartCommand reloads the book, and tests wait until member 0 is a different object to
 * know the new lists have replaced the old ones. Idling the main looper carries the service's
 * loaded event to an open picker, and results are read back through the service's selection
 * getters.
 */
package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.holder.RefreshEvent;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.meetingrecordmodule.activity.AddContactsActivity;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.elsavia.meetingrecordmodule.service.ContactService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Job "choose attendees": ContactService downloads the enterprise book, decrypts and caches it;
 * the picker shows it with the user preselected, two colleagues are ticked, and confirming hands
 * the choice back (code 123); the book loading again meanwhile leaves the user picked once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddContactsTest {
    /**
     * The picker is built before the book exists, so it sees an empty book first and must take in
     * both the load and the reload as events; the signed-in number is one of the four members.
     */
    @Test
    public void downloadsTheBookAndReturnsTheSelection() throws Exception {
        RecordTestSupport.login("13900000701");
        // Seeds one department with four phones, the signed-in user among them, and returns the
        // enterprise id that the service is later expected to copy into SdkConfig.enterpriseId as
        // a string.
        long enterprise = Backend.enterprise("研发部", "13900000701", "13900000702", "13900000703", "13900000704");
        Application app = RuntimeEnvironment.getApplication();
        ContactService service = RecordTestSupport.contactService();

        // setup() runs the activity through create, start and resume, so the picker is up and
        // bound to the registered service while the book is still empty.
        ActivityController<AddContactsActivity> picker = Robolectric.buildActivity(AddContactsActivity.class,
                new Intent(app, AddContactsActivity.class).putExtra("canSelectParticipant", true)).setup();
        // startId 1 makes the service fetch, decrypt and cache the book off the test thread; the
        // wait polls until all four members are in.
        service.onStartCommand(new Intent(), 0, 1);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 4);
        assertEquals(String.valueOf(enterprise), SdkConfig.enterpriseId);
        assertEquals("研发部", service.getDepartmentList().get(0).getDepartmentName());

        // Five seconds of main-looper time lets the picker receive the loaded event and any
        // delayed posts before the reload begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The book's "loaded" event coming again while the picker is open leaves the user picked once, under one crumb.
        DeptItemEntity first = service.getMemberList().get(0);
        // A second start parses the book again; the wait also needs a new object at index 0,
        // because the size is already 4 before the reload and would pass at once.
        service.onStartCommand(new Intent(), 0, 2);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 4 && service.getMemberList().get(0) != first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the preselected user is counted after two loaded events; adding the user again on
        // the second event would read 2.
        assertEquals("已选择 (1) :", ((TextView) picker.get().findViewById(R.id.txt_selected_count)).getText().toString());
        // The crumb bar's first child holds a single crumb, so the reload did not push the root
        // department a second time.
        assertEquals(1, ((ViewGroup) ((ViewGroup) picker.get().findViewById(R.id.crumb_view)).getChildAt(0)).getChildCount());
        RecyclerView list = picker.get().findViewById(R.id.root_dept_recycler_view);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at 1080 by 1920 before rows are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Rows show masked numbers; find returns the name TextView, and its parent holds that
        // row's check box.
        for (String name : new String[]{"139****0702", "139****0703"})
            ((View) MeetingRecordsTest.find(list, name).getParent()).findViewById(R.id.single_check).performClick();
        picker.get().findViewById(R.id.tv_sure).performClick();
        // Confirming finishes the picker with result code 123.
        assertEquals(123, shadowOf(picker.get()).getResultCode());
        List<DeptItemEntity> chosen = service.getMemberSnapshot();
        // Three picks: the user, flagged self, at index 0, and the two ticked colleagues after it,
        // with 0703 at index 2.
        assertEquals(3, chosen.size());
        assertTrue(chosen.get(0).isSelf());
        assertEquals("139****0703", chosen.get(2).getName());
    }

    /** The book refreshing leaves a list a screen already holds whole (the new book comes as new lists). */
    @Test
    public void aRefreshLeavesTheHeldListsWhole() throws Exception {
        RecordTestSupport.login("13900000741");
        Backend.enterprise("法务部", "13900000741", "13900000742");
        ContactService service = RecordTestSupport.contactService();
        service.onStartCommand(new Intent(), 0, 1);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 2);
        // Keeps a reference to the current list, as a screen would, before the refresh.
        List<DeptItemEntity> held = service.getMemberList();
        // onEvent runs directly on the test thread; the held list must still have both members
        // when it returns, so the refresh builds new lists instead of clearing this one.
        service.onEvent(new RefreshEvent());
        assertEquals(2, held.size());
        // The service then reloads, and its current list reaches two members again.
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 2);
    }

    /** A department ticked again after the book was reloaded keeps each member once (equal by member id). */
    @Test
    public void reTickedDepartmentCountsEachMemberOnce() throws Exception {
        RecordTestSupport.login("13900000711");
        Backend.enterprise("测试部", "13900000711", "13900000712", "13900000713");
        Application app = RuntimeEnvironment.getApplication();
        ContactService service = RecordTestSupport.contactService();
        service.onStartCommand(new Intent(), 0, 1);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 3);
        // Two rounds of tick all, confirm and reload; member objects differ between rounds, so
        // only equality by member id keeps the selection from growing to 6.
        for (int round = 0; round < 2; round++) {
            ActivityController<AddContactsActivity> picker = Robolectric.buildActivity(AddContactsActivity.class,
                    new Intent(app, AddContactsActivity.class).putExtra("canSelectParticipant", true)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            CheckBox all = picker.get().findViewById(R.id.check_all);
            // A reopened picker can show check-all already on from the saved selection; unticking
            // first makes the next click a fresh tick in both rounds.
            if (all.isChecked()) all.performClick();
            all.performClick();
            picker.get().findViewById(R.id.tv_sure).performClick();
            // Closes this picker before the reload, so the next round opens a new one on the new
            // book.
            picker.destroy();
            // The next opening finds the book parsed anew, as after a restart of the service.
            DeptItemEntity before = service.getMemberList().get(0);
            service.onStartCommand(new Intent(), 0, 2);
            RecordTestSupport.waitFor(() -> service.getMemberList().size() == 3 && service.getMemberList().get(0) != before);
        }
        // Three members, each counted once; counting by object identity would give 6 here.
        assertEquals(3, service.getSelectedMembers().size());
    }

    /** A saved pick whose department has left the book stays picked when the whole book is ticked. */
    @Test
    public void savedMemberOutsideTheBookStaysWhenTheBookIsTicked() throws Exception {
        RecordTestSupport.login("13900000721");
        Backend.enterprise("市场部", "13900000721", "13900000722");
        Application app = RuntimeEnvironment.getApplication();
        ContactService service = RecordTestSupport.contactService();
        service.onStartCommand(new Intent(), 0, 1);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 2);
        // Builds a saved pick whose member, department and parent ids match nothing in the seeded
        // book, under the current enterprise.
        DeptItemEntity gone = new DeptItemEntity();
        gone.setMemberId("999999");
        gone.setName("139****0799");
        gone.setEnterpriseId(SdkConfig.enterpriseId);
        gone.setDepartmentId("999999");
        gone.setParentId("999999");
        // List.of returns an immutable list, so it is copied into an ArrayList before being handed
        // to the service.
        service.setSelectedDepartments(new ArrayList<>(List.of(gone)));

        ActivityController<AddContactsActivity> picker = Robolectric.buildActivity(AddContactsActivity.class,
                new Intent(app, AddContactsActivity.class).putExtra("canSelectParticipant", true)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        picker.get().findViewById(R.id.check_all).performClick();
        // The 2 book members plus the saved outsider give 3; dropping picks outside the book would
        // show 2.
        assertEquals("已选择 (3) :", ((TextView) picker.get().findViewById(R.id.txt_selected_count)).getText().toString());
    }

    /** A colleague ticked before the book loads again is still handed back. */
    @Test
    public void aPickMadeBeforeTheBookLoadsAgainIsKept() throws Exception {
        RecordTestSupport.login("13900000731");
        Backend.enterprise("财务部", "13900000731", "13900000732", "13900000733");
        Application app = RuntimeEnvironment.getApplication();
        ContactService service = RecordTestSupport.contactService();
        // The picker opens before the first load, as in the first test.
        ActivityController<AddContactsActivity> picker = Robolectric.buildActivity(AddContactsActivity.class,
                new Intent(app, AddContactsActivity.class).putExtra("canSelectParticipant", true)).setup();
        service.onStartCommand(new Intent(), 0, 1);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = picker.get().findViewById(R.id.root_dept_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        ((View) MeetingRecordsTest.find(list, "139****0732").getParent()).findViewById(R.id.single_check).performClick();

        DeptItemEntity first = service.getMemberList().get(0);
        service.onStartCommand(new Intent(), 0, 2);
        RecordTestSupport.waitFor(() -> service.getMemberList().size() == 3 && service.getMemberList().get(0) != first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        picker.get().findViewById(R.id.tv_sure).performClick();
        // The user plus the one colleague make 2; losing the pick in the reload would leave 1.
        assertEquals(2, service.getMemberSnapshot().size());
    }
}
