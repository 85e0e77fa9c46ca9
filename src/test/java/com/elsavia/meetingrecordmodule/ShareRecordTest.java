/*
 * Drives the record-sharing screen under Robolectric through a helper that opens L1ShareActivity
 * with a ShareInfo extra. One test checks that the card shows a bitmap QR code and saves it to
 * MediaStore, that copy puts the target URL on the clipboard, and that the WeChat button shows the
 * SDK's error string. The other test creates a meeting through RecordTestSupport and saves an
 * attendee with an empty name. It then checks that the attendee dialog lays out two rows. Each
 * test logs in first with its own phone number.
 */
package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.meetingrecordmodule.activity.L1ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Job "share a record" (L1ShareActivity, as the record page opens it): the card shows the link's
 * QR code and saves it, copy puts the link on the clipboard, WeChat (not installed) says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShareRecordTest {
    /**
     * Passes the ShareInfo under the "share_info" extra. setup() takes the activity through
     * create, start and resume, so its views exist when this returns; each call builds a new
     * instance.
     */
    private static L1ShareActivity open(ShareInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), L1ShareActivity.class).putExtra("share_info", info);
        return Robolectric.buildActivity(L1ShareActivity.class, intent).setup().get();
    }

    @Test
    public void copiesTheLinkSavesTheQrCardAndWeChatWithoutTheAppSaysSo() throws Exception {
        // Comes before any screen or backend call, since this test's requests run as this account.
        RecordTestSupport.login("13900000901");
        ShareInfo info = new ShareInfo();
        info.setTitle("周会纪要");
        info.setContent("会议记录");
        info.setTargetUrl("http://127.0.0.1/summary/abc");
        info.setMid("1");
        // Granted up front because the test clicks save and reads the insert straight away, with
        // no permission prompt answered in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        L1ShareActivity share = open(info);
        // The QR code is already drawn when the activity opens, as a BitmapDrawable in the qr_code
        // view.
        assertTrue(((ImageView) share.findViewById(R.id.qr_code)).getDrawable() instanceof BitmapDrawable);
        share.findViewById(R.id.iv_save_pic).performClick();
        // the card goes into the gallery (MediaStore) under the record's name
        assertEquals("周会纪要", shadowOf(share.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // Copy finishes the activity, which is checked just below.
        share.findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.getTargetUrl(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());

        // A second instance is needed because the first one is already finishing after the copy.
        share = open(info);
        share.findViewById(R.id.share_wx).performClick();
        // WeChat is not installed here, so the screen shows the cloudmeetingsdk module's
        // pay_wechat_error string and then finishes.
        assertEquals(share.getString(com.elsavia.cloudmeetingsdk.R.string.pay_wechat_error), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    /** An attendee saved without a name is listed among those the record can be shared with. */
    @Test
    public void listsAnAttendeeWithoutAName() throws Exception {
        RecordTestSupport.login("13900000902");
        // createMeeting answers with a biz JSON string. Its meetingId is used both for the
        // attendee save and as the ShareInfo mid, so the dialog lists that meeting's attendees.
        String mid = JSONObject.parseObject(RecordTestSupport.post("L1_mtp/app/createMeeting", new HashMap<>()).getBiz()).getString("meetingId");
        RecordTestSupport.post("L1_mtp/app/forceOccupyMeeting", new HashMap<>());
        Map<String, Object> p = new HashMap<>();
        p.put("mid", mid);
        // The empty name is the case under test.
        p.put("name", "");
        RecordTestSupport.post("summary/app/attendee/save", p);
        ShareInfo info = new ShareInfo();
        info.setTitle("周会纪要");
        info.setTargetUrl("http://127.0.0.1/summary/abc");
        info.setMid(mid);

        open(info).findViewById(R.id.share_attendee).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_attendee_list);
        // Polls because the attendee list fills asynchronously after the dialog opens.
        RecordTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates child views only on layout, so the list is measured and laid out
        // by hand. The child count then proves that both items bind to rows, not just that the
        // adapter counts them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }
}
