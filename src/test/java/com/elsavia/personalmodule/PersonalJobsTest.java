/*
 * Drives the personal-centre screens under Robolectric against the local Backend, one test per job
 * a user can do there: quota and enterprise switching, settings and account pages, feedback
 * upload, hot words, card redemption, QR scan and login, the pricing web page, customer service
 * and the helpdesk chat. Most tests first call PersonalTestSupport.start with a phone number no
 * other test uses, so each runs under its own account. They then build activities with
 * Robolectric.buildActivity, click views and poll with await until asynchronous answers reach the
 * UI. A started intent is read from a shadow's getNextStartedActivity and passed to the next
 * buildActivity, chaining one screen into the next. Backend state is read through its static
 * helpers or, for its private maps and lists, by reflection; global state such as MeetingState,
 * UserSession and the latest toast or dialog is shared, so each assertion reads it right after the
 * action that set it.
 */
package com.elsavia.personalmodule;

import static com.elsavia.personalmodule.PersonalTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.personalmodule.activity.AccountManageActivity;
import com.elsavia.personalmodule.activity.BannerShareActivity;
import com.elsavia.personalmodule.activity.CustomerServiceActivity;
import com.elsavia.personalmodule.thirdparty.hx.ChatConfig;
import com.elsavia.ztapp.unified.ui.h5.AccountCancelationActivity;
import com.elsavia.ztapp.unified.ui.h5.JsBridge;
import com.elsavia.ztapp.unified.ui.h5.ThirdPartyAcountUnbindActivity;
import com.elsavia.login.activity.LoginActivity;
import com.elsavia.mainmodule.activity.HomePageActivity;
import com.elsavia.personalmodule.thirdparty.hx.ChatSdkManager;
import com.elsavia.personalmodule.thirdparty.hx.ui.ChatActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.elsavia.personalmodule.activity.FeedbackActivity;
import com.elsavia.personalmodule.activity.KeywordActivity;
import com.elsavia.personalmodule.activity.OrderDetailsActivity;
import com.elsavia.personalmodule.activity.QrLoginActivity;
import com.elsavia.personalmodule.activity.QrScanActivity;
import com.elsavia.personalmodule.activity.RedeemCardActivity;
import com.elsavia.personalmodule.activity.SettingsActivity;
import com.elsavia.personalmodule.activity.WebviewActivity;
import com.elsavia.personalmodule.view.MyTextView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import backend.Backend;

/** One test per job of the personal centre, each from its route against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the whole class; the tests later read its base address back through
        // System.getProperty(Backend.PROPERTY) to build the URLs they expect the app to load.
        Backend.start();
    }

    /**
     * Casts the view found by id to TextView and returns its text as a String, so a missing id or
     * a view of another type throws instead of returning a default; callers use it both in
     * assertions and in await conditions.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title of the dialog shown last; null for one without (the loading dialog). */
    private static String dialogTitle() {
        // Returns null both when no dialog has been shown yet and when the latest dialog has no
        // R.id.title view, so a poll on a non-null title waits past the loading dialog until a
        // titled one appears.
        TextView title = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    /**
     * Two enterprises created for the same phone make the popup list two rows; the first created
     * is expected to be current after loading, and picking the second row switches MeetingState to
     * it.
     */
    @Test
    public void personalPageShowsQuotaAndSwitchesEnterprise() throws Exception {
        // Both enterprises exist before the session starts, so the page's first enterprise request
        // already returns them; their ids are compared as strings with MeetingState.ENTERPRISE_ID.
        long alpha = Backend.enterprise("Alpha Co", "13900000101");
        long beta = Backend.enterprise("Beta Co", "13900000101");
        PersonalTestSupport.start("13900000101");
        // A bare AppCompatActivity hosts the fragment, so only the personal page's own code runs
        // around it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ARouter resolves the route path to a fragment instance; navigation returns Object, hence
        // the cast.
        Fragment page = (Fragment) ARouter.getInstance().build("/personal/fragment").navigation();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View v = page.getView();
        // an account that bought nothing: the free card with 10 participants
        await(() -> "10".equals(text(v, R.id.free_meeting_max)));
        // With the free quota shown, the free card is visible rather than a paid one.
        assertEquals(View.VISIBLE, v.findViewById(R.id.free_version).getVisibility());
        await(() -> v.findViewById(R.id.ll_affiliated_companies).getVisibility() == View.VISIBLE);
        // The expected current enterprise is the one created first, read as soon as the enterprise
        // row becomes visible.
        assertEquals(String.valueOf(alpha), MeetingState.ENTERPRISE_ID);

        v.findViewById(R.id.ll_affiliated_companies).performClick();
        // The popup is polled for on the application shadow, which records the latest PopupWindow
        // shown by any activity.
        await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.ry_domain);
        // Two rows, one for each enterprise created at the start of the test.
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates and binds view holders only during layout, so the list is measured
        // at 1080 wide and at most 1920 high and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second enterprise; the switch completes asynchronously, hence the poll
        // on ENTERPRISE_ID before the name is checked.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_company).performClick();
        await(() -> String.valueOf(beta).equals(MeetingState.ENTERPRISE_ID));
        assertEquals("Beta Co", MeetingState.ENTERPRISE_NAME);

        // the entries lead on to the screens of the personal centre
        Thread.sleep(1100); // the page ignores a second click within a second
        // The keyword entry starts its screen from the host activity, so the intent is read from
        // the host's shadow.
        v.findViewById(R.id.linear_keyword).performClick();
        assertEquals(KeywordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opening settings runs an automatic version check; with no newer release set on the Backend,
     * only the version text shows and the new-version tip stays gone.
     */
    @Test
    public void settingsChecksUpdateOpensAccountAndLogsOut() throws Exception {
        Application app = PersonalTestSupport.start("13900000102");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // the automatic check on open: the server's version is this one, so the version text shows
        await(() -> settings.findViewById(R.id.tv_version).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_tip).getVisibility());

        settings.findViewById(R.id.linear_account_manage).performClick();
        // The account-manage intent is then passed to buildActivity, so that screen starts with
        // exactly the extras the click gave it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountManageActivity.class.getName(), next.getComponent().getClassName());
        Activity account = Robolectric.buildActivity(AccountManageActivity.class, next).setup().get();
        // The title is compared with the string resource itself, so the assertion holds in
        // whatever locale the resources resolve to.
        assertEquals(account.getString(R.string.account_manage), text(account.getWindow().getDecorView(), R.id.title_text));
        // account cancellation: the page asks with the app's session and opens the account host's page for it
        account.findViewById(R.id.linear_delete_account).performClick();
        Intent cancel = shadowOf(account).getNextStartedActivity();
        assertEquals(AccountCancelationActivity.class.getName(), cancel.getComponent().getClassName());
        // setup drives the cancellation activity to resumed; only its WebView is kept for the URL
        // checks.
        WebView web = Robolectric.buildActivity(AccountCancelationActivity.class, cancel).setup().get().findViewById(R.id.unified_accountCancelation_webview);
        // The URL may be loaded after setup returns, so the test waits until the shadow has
        // recorded a load.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Expected URL is the base address, the cancellation path, the literal aid value and the
        // current session id as sid; a change in any part breaks equality.
        assertEquals(System.getProperty(Backend.PROPERTY) + "pass/mobile/del?aid=YOUR_APP_ID&sid=" + UserSession.getInstance().getSessionId(), shadowOf(web).getLastLoadedUrl());

        Thread.sleep(1100); // the settings rows ignore a second click within a second
        // Logout acts within the click handler: both the ended session and the finishing activity
        // are asserted without polling.
        settings.findViewById(R.id.logout).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    /**
     * Setting release 99.0.0 on the Backend makes the server's version newer than the app's; the
     * finally resets it with nulls so later tests that open settings see no update.
     */
    @Test
    public void checkUpdateOffersANewerRelease() throws Exception {
        PersonalTestSupport.start("13900000131");
        Backend.release("99.0.0", "Faster joins", false);
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // the check on open only shows the new-version tip; the user's check offers the update
            await(() -> settings.findViewById(R.id.new_version_tip).getVisibility() == View.VISIBLE);
            // The user's own check shows the update dialog; the poll requires a titled dialog that
            // is showing, skipping any loading dialog shown first.
            settings.findViewById(R.id.linear_check_update).performClick();
            await(() -> dialogTitle() != null && ShadowDialog.getLatestDialog().isShowing());
            // The dialog's version field shows the release string with a V prefix.
            assertEquals("V99.0.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.version_num));
        } finally {
            Backend.release(null, null, false);
        }
    }

    /**
     * Walks the whole cancellation: the page's URL, the confirm request, the bridge's logout event
     * and the session being refused afterwards.
     */
    @Test
    public void cancelledAccountIsLoggedOutToTheLoginScreen() throws Exception {
        Application app = PersonalTestSupport.start("13900000130");
        AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        account.findViewById(R.id.linear_delete_account).performClick();
        AccountCancelationActivity page = Robolectric.buildActivity(AccountCancelationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.unified_accountCancelation_webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked here; the query carries the session, which the confirm
        // request below reuses.
        assertTrue(url, url.startsWith(System.getProperty(Backend.PROPERTY) + "pass/mobile/del?"));
        // the page's confirm deletes the account at the stand-in, then reports to the bridge
        okhttp3.Request confirm = new okhttp3.Request.Builder().url(url).post(okhttp3.RequestBody.create(null, new byte[0])).build();
        // A plain OkHttpClient takes the web page's part: the confirm is a POST with an empty body
        // to the exact URL the WebView loaded, so it carries the same session.
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        // The body must contain code 000000 for the deletion step to count as done before the
        // bridge is told.
        assertTrue(http.newCall(confirm).execute().body().string().contains("\"code\":\"000000\""));
        ((JsBridge) shadowOf(web).getJavascriptInterface("ifly_account_js_bridge")).onJsEvent("{\"type\":\"logoutSuc\"}");
        // Whatever the bridge posted to the main looper runs when it is idled, so the assertions
        // below see its outcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The login screen is started through the application, so its intent is on the application
        // shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The account page underneath also finishes, so back navigation does not return to a
        // screen of the cancelled account.
        assertTrue(account.isFinishing());
        // the old session is refused by the stand-in
        assertTrue(http.newCall(confirm).execute().body().string().contains("\"code\":\"100257\""));
    }

    /**
     * Links under the Backend's base address load in the same WebView; a link to any other host
     * leaves the WebView on its last URL and goes out as an ACTION_VIEW intent.
     */
    @Test
    public void cancellationPageOpensOtherSitesInTheBrowser() throws Exception {
        Application app = PersonalTestSupport.start("13900000139");
        AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        account.findViewById(R.id.linear_delete_account).performClick();
        AccountCancelationActivity page = Robolectric.buildActivity(AccountCancelationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.unified_accountCancelation_webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // a link of the account host opens in place, another site's in the browser
        String help = System.getProperty(Backend.PROPERTY) + "pass/mobile/help";
        // shouldOverrideUrlLoading is called directly with the String overload, as a page
        // navigation would; the shadow records the load it makes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, help);
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example.org/");
        // An unchanged last URL shows the foreign link was not loaded in place.
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.org/", browser.getDataString());
    }

    /**
     * Binds a third-party account through the Backend's HTTP endpoints, then checks the unbind
     * page gets the session from the bridge and that the binding can be listed and deleted with
     * it.
     */
    @Test
    public void unbindPageListsTheBoundWechatAccountAndUnbindsIt() throws Exception {
        Application app = PersonalTestSupport.start("13900000133");
        String base = System.getProperty(Backend.PROPERTY);
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        // One empty body with no media type, reused for every POST in this test.
        okhttp3.RequestBody none = okhttp3.RequestBody.create(null, new byte[0]);
        // WeChat is bound to the account as the bind page does it (SMS code, then bind)
        http.newCall(new okhttp3.Request.Builder().url(base + "AccountService/v1/sms/wxBind/send?phone=13900000133").post(none).build()).execute().close();
        // Backend.lastCode reads the code just stored for the phone, so the bind goes through
        // without a real message.
        http.newCall(new okhttp3.Request.Builder().url(base + "AccountService/v4/wx/accounts/wxBind?wxUserMark=wx-wx133&smsCaptcha="
                + Backend.lastCode("13900000133")).post(none).build()).execute().close();
        // The account is bound before the account screen opens, so the unbind page starts with a
        // bound account.
        AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        account.findViewById(R.id.linear_unbind).performClick();
        ThirdPartyAcountUnbindActivity page = Robolectric.buildActivity(ThirdPartyAcountUnbindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.unified_unbind_web_view);
        // Read without waiting: the URL is expected to be loaded by the time setup returns.
        String url = shadowOf(web).getLastLoadedUrl();
        // Only prefix and suffix are checked, so the middle of the URL may vary with the base
        // address.
        assertTrue(url, url.startsWith(base) && url.endsWith("user/mobile.html#/thirdAccount?bizId=YOUR_BIZ_ID"));
        // the page asks the bridge for its data and gets the app's session
        JsBridge js = (JsBridge) shadowOf(web).getJavascriptInterface("AndroidJs");
        // The bridge answers the page's request for init data by loading a
        // javascript:initData(...) URL, which the shadow records as the last loaded URL once the
        // main looper idles.
        js.getInitData("");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String init = shadowOf(web).getLastLoadedUrl();
        // Strips the javascript:initData( prefix and the closing parenthesis; the argument is a
        // JSON string literal, so the first parse unquotes it and the second reads the object
        // inside for sessionId.
        String data = (String) com.alibaba.fastjson.JSON.parse(init.substring("javascript:initData(".length(), init.length() - 1));
        assertEquals(UserSession.getInstance().getSessionId(), com.alibaba.fastjson.JSON.parseObject(data).getString("sessionId"));
        // with it the page lists the bound account, and its unbind removes the binding; an unknown session is refused
        okhttp3.Request.Builder wx = new okhttp3.Request.Builder().url(base + "AccountService/v4/wx/accounts/wxAccount");
        // A session id the Backend never issued gets code 100257, the same answer the cancellation
        // test gets for a cancelled session.
        assertTrue(http.newCall(wx.header("X-Session-Id", "none").build()).execute().body().string().contains("\"code\":\"100257\""));
        // Request.Builder.header replaces the earlier X-Session-Id value instead of adding a
        // second one, so the same builder is reused with the real session.
        wx.header("X-Session-Id", UserSession.getInstance().getSessionId());
        assertTrue(http.newCall(wx.build()).execute().body().string().contains("wx-wx133"));
        // delete() turns the reused builder into a DELETE; an empty biz array in the answer means
        // no bindings remain.
        assertTrue(http.newCall(wx.delete().build()).execute().body().string().contains("\"biz\":[]"));
        // navigationBackAction also posts its work to the main thread, so the looper is idled
        // before the page is checked.
        js.navigationBackAction();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // the next WeChat login with it goes to the bind page again
        assertTrue(http.newCall(new okhttp3.Request.Builder().url(base + "AccountService/v4/wx/accounts/wxLogin?code=wx133").post(none).build())
                .execute().body().string().contains("\"bindStatus\":2"));
    }

    /** The unbind page reports that its data was deleted: the page closes, as on the cancellation page. */
    @Test
    public void unbindPageClosesWhenThePageReportsDeletedData() throws Exception {
        // A sidInvalid event whose extra case is delDataSuc closes the page; the check follows an
        // idle of the main looper, as with the other bridge events.
        Application app = PersonalTestSupport.start("13900000134");
        Robolectric.buildActivity(AccountManageActivity.class).setup().get().findViewById(R.id.linear_unbind).performClick();
        ThirdPartyAcountUnbindActivity page = Robolectric.buildActivity(ThirdPartyAcountUnbindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        JsBridge js = (JsBridge) shadowOf((WebView) page.findViewById(R.id.unified_unbind_web_view)).getJavascriptInterface("AndroidJs");
        js.onJsEvent("{\"type\":\"sidInvalid\",\"extra\":{\"case\":\"delDataSuc\"}}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Picks two pictures, waits for both uploads, submits, and then checks that the Backend's last
     * feedback lists two attachment ids.
     */
    @Test
    public void feedbackUploadsPickedImagesAndSends() throws Exception {
        Application app = PersonalTestSupport.start("13900000103");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.user_advice)).setText("The sound drops after ten minutes");
        // Two four-byte files starting with the PNG signature bytes give the upload real files to
        // send; each LocalMedia carries its id, path and MIME type.
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File picture = new File(app.getCacheDir(), "shot" + i + ".png");
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            LocalMedia media = new LocalMedia();
            media.setId(i);
            media.setPath(picture.getPath());
            media.setMimeType("image/png");
            picked.add(media);
        }
        // the add tile opens the picker once the permissions are there
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grid is laid out at 1080 by at most 1920 so its first view holder exists to be
        // clicked.
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        // Position 0 holds the add tile while the list is empty; with the permissions granted the
        // click starts the picker for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        // The shadow returns the intent with its request code; the intent is passed back unchanged
        // to receiveResult, so the activity's result handling matches the request.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The selection goes back under PictureConfig.EXTRA_RESULT_SELECTION, the key the picker
        // library uses for its result list.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // both uploads answer before the main thread runs; each picture is still marked as uploaded
        Thread.sleep(1000);
        // After the sleep both upload answers are waiting at once; the poll then requires that
        // neither picture lost its uploaded mark when both callbacks ran.
        await(() -> isUploaded(grid));
        assertTrue(isUploaded(grid));

        feedback.findViewById(R.id.feedback_submit).performClick();
        await(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // Sent feedback is read by reflection from Backend's private static feedback list; its
        // last entry is this test's submission.
        Field sent = Backend.class.getDeclaredField("feedback");
        sent.setAccessible(true);
        java.util.List<?> all = (java.util.List<?>) sent.get(null);
        // Each entry is a Map whose attachmentIds value is a Gson JsonArray; two ids match the two
        // uploaded pictures.
        assertEquals(2, ((com.google.gson.JsonArray) ((Map<?, ?>) all.get(all.size() - 1)).get("attachmentIds")).size());
    }

    @Test
    public void deletingFromAFullFeedbackGridAnnouncesTheAddTile() throws Exception {
        PersonalTestSupport.start("13900000163");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        com.elsavia.personalmodule.adapter.GridImageAdapter adapter = (com.elsavia.personalmodule.adapter.GridImageAdapter) grid.getAdapter();
        // Six empty LocalMedia fill the grid, which this test takes as full, so no add tile is
        // shown.
        ArrayList<LocalMedia> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(new LocalMedia());
        }
        adapter.setList(six);
        adapter.notifyDataSetChanged();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        // six of six fill the grid with no add tile; the list follows the adapter's notices
        assertEquals(6, grid.getChildCount());
        // The counter starts at the adapter's count and follows only remove and insert notices, so
        // it matches getItemCount afterwards only if every change was announced; the one-element
        // array lets the anonymous observer change it.
        int[] announced = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                announced[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                announced[0] += count;
            }
        });
        // deleting one leaves five pictures and brings back the add tile: still six cells
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
        // Worked case: six cells, one picture removed and the add tile inserted, give 6 - 1 + 1 =
        // 6 announced, which must equal the adapter's count.
        assertEquals(5, adapter.getData().size());
        assertEquals(adapter.getItemCount(), announced[0]);
    }

    /**
     * True only when exactly two pictures are listed and each has its checked flag set, the flag
     * this test reads as the uploaded mark.
     */
    private static boolean isUploaded(RecyclerView grid) {
        java.util.List<LocalMedia> list = ((com.elsavia.personalmodule.adapter.GridImageAdapter) grid.getAdapter()).getData();
        return list.size() == 2 && list.stream().allMatch(LocalMedia::isChecked);
    }

    @Test
    public void hotWordsAreSavedAndQueriedBack() throws Exception {
        PersonalTestSupport.start("13900000104");
        KeywordActivity first = Robolectric.buildActivity(KeywordActivity.class).setup().get();
        await(() -> true);
        ((EditText) first.findViewById(R.id.search_input)).setText("会议纪要,");
        // The trailing comma commits the typed word as a keyword, so the counter reads 1 before
        // anything is saved.
        assertEquals("1", text(first.getWindow().getDecorView(), R.id.keyword_num));
        first.findViewById(R.id.save_keyword).performClick();
        await(() -> first.getString(R.string.key_save_success).equals(ShadowToast.getTextOfLatestToast()));

        // A second, fresh activity loads the keyword list again, so the count of 1 shows the save
        // reached the Backend rather than staying in the first page.
        KeywordActivity again = Robolectric.buildActivity(KeywordActivity.class).setup().get();
        await(() -> "1".equals(text(again.getWindow().getDecorView(), R.id.keyword_num)));
        RecyclerView chips = again.findViewById(R.id.keyword_list);
        assertEquals(1, chips.getAdapter().getItemCount());
    }

    @Test
    public void redeemCardSendsCardWithCaptcha() throws Exception {
        PersonalTestSupport.start("13900000105");
        // the personal page of the home screen opens the redeem screen and shows the free card
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The personal page is the fragment placed in R.id.f2_fragment of the home screen.
        View personal = home.getSupportFragmentManager().findFragmentById(R.id.f2_fragment).getView();
        await(() -> personal.findViewById(R.id.free_version).getVisibility() == View.VISIBLE);
        personal.findViewById(R.id.linear_redeem).performClick();
        // Started for a result, so the redeem screen's result can later be handed back to the home
        // screen.
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        RedeemCardActivity redeem = Robolectric.buildActivity(RedeemCardActivity.class, opened).setup().get();
        await(() -> redeem.findViewById(R.id.layout_captcha).getVisibility() == View.VISIBLE);
        // Captchas issued by the Backend sit in its private static map, keyed by mall: followed by
        // the session id; reading it by reflection gives the right code.
        Field f = Backend.class.getDeclaredField("captchas");
        f.setAccessible(true);
        Map<?, ?> captchas = (Map<?, ?>) f.get(null);
        String key = "mall:" + UserSession.getInstance().getSessionId();
        // a wrong captcha: the screen says so and clears the field, no failure dialog
        ((EditText) redeem.findViewById(R.id.redeem_number)).setText("8888 0000 1111");
        ((EditText) redeem.findViewById(R.id.captcha_number)).setText("x");
        redeem.findViewById(R.id.confirm_redeem).performClick();
        // A wrong code empties the captcha field; the poll waits for that before the toast is
        // read.
        await(() -> ((EditText) redeem.findViewById(R.id.captcha_number)).length() == 0);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // Passes when no dialog was ever shown or the latest one is hidden: a wrong captcha must
        // not bring up the failure dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // the screen loads a new captcha after each try; the right code goes through
        await(() -> captchas.containsKey(key));
        String code = (String) captchas.get(key);
        assertNotNull(code);
        ((EditText) redeem.findViewById(R.id.captcha_number)).setText(code);
        Thread.sleep(1100); // the screen ignores a second click within a second
        redeem.findViewById(R.id.confirm_redeem).performClick();
        // nothing was ever sold here, so no card exists and the failure dialog explains why
        await(() -> redeem.getString(R.string.redeem_fail).equals(dialogTitle()));
        // With no card sold yet, a right captcha still ends in the failure dialog, titled with
        // R.string.redeem_fail.
        assertEquals(redeem.getString(R.string.redeem_fail), dialogTitle());

        // "redeem again" clears the form; a card sold outside the app redeems, and confirming closes the screen
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        // Backend.card sells a card outside the app; the poll then waits until a captcha for this
        // session is present before its code is typed.
        String card = Backend.card();
        await(() -> captchas.containsKey(key));
        ((EditText) redeem.findViewById(R.id.redeem_number)).setText(card);
        ((EditText) redeem.findViewById(R.id.captcha_number)).setText((String) captchas.get(key));
        // Waits past the one-second guard against repeated clicks, as before the previous confirm.
        Thread.sleep(1100);
        redeem.findViewById(R.id.confirm_redeem).performClick();
        await(() -> redeem.getString(R.string.redeem_success).equals(dialogTitle()));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        // Confirming the success dialog finishes the screen within the click.
        assertTrue(redeem.isFinishing());
        // back on the personal page, the redeemed service shows
        shadowOf(home).receiveResult(opened, shadowOf(redeem).getResultCode(), shadowOf(redeem).getResultIntent());
        await(() -> personal.findViewById(R.id.pro_version).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, personal.findViewById(R.id.free_version).getVisibility());
    }

    /**
     * A MyTextView built in code with no text must measure to zero height under an unspecified
     * height spec.
     */
    @Test
    public void redeemTipWithoutTextMeasuresToNoHeight() {
        // the layout sets no text attribute, so the tip starts empty
        MyTextView tip = new MyTextView(org.robolectric.RuntimeEnvironment.getApplication());
        tip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, tip.getMeasuredHeight());
    }

    @Test
    public void redeemTipGrowsWhenLongerTextIsSet() throws Exception {
        PersonalTestSupport.start("13900000140");
        RedeemCardActivity redeem = Robolectric.buildActivity(RedeemCardActivity.class).setup().get();
        await(() -> true);
        MyTextView tip = redeem.findViewById(R.id.redeem_tip);
        // A positive height shows the activity's layout already gave the tip its first text.
        int before = tip.getHeight();
        assertTrue(before > 0);
        // Eight copies of the tip's own text field make it wrap onto more lines, so the laid-out
        // height must grow.
        tip.setText(tip.text.repeat(8));
        await(() -> true);
        assertTrue(tip.getHeight() > before);
    }

    @Test
    public void qrScanOpensShareOrQrLogin() throws Exception {
        PersonalTestSupport.start("13900000106");
        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class).setup().get();
        // Backend.showLoginQr issues a login code; the scanner must accept it and start QR login.
        String code = Backend.showLoginQr();
        assertTrue(scan.handleScanResult(code));
        Intent login = shadowOf(scan).getNextStartedActivity();
        assertEquals(QrLoginActivity.class.getName(), login.getComponent().getClassName());
        // The scanned text travels unchanged in the intentQrResult extra.
        assertEquals(code, login.getStringExtra("intentQrResult"));
        // QR login occupies the code on opening, then the button confirms the login for this account
        QrLoginActivity qrLogin = Robolectric.buildActivity(QrLoginActivity.class, login).setup().get();
        // The submit button shows the login label once the code is occupied for this account,
        // together with the success layout.
        await(() -> qrLogin.getString(R.string.login).equals(text(qrLogin.getWindow().getDecorView(), R.id.btn_submit)));
        assertEquals(View.VISIBLE, qrLogin.findViewById(R.id.layout_success).getVisibility());
        qrLogin.findViewById(R.id.btn_submit).performClick();
        await(qrLogin::isFinishing);
        // Backend.qrLoginUser reports which user confirmed the code; it must be the user of the
        // current session.
        assertEquals(UserSession.getInstance().getUserId(), Backend.qrLoginUser(code));

        QrScanActivity scan2 = Robolectric.buildActivity(QrScanActivity.class).setup().get();
        // A share link is not a login code: the scanner handles it, routes it elsewhere and
        // finishes.
        assertTrue(scan2.handleScanResult("https://meeting.example/share/record?id=1"));
        // a shared record goes to the record page (the record part's), never to QR login
        Intent share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Passes with no started activity or with any activity other than QR login, so only a
        // route to QR login fails.
        assertTrue(share == null || !QrLoginActivity.class.getName().equals(share.getComponent().getClassName()));
        assertTrue(scan2.isFinishing());
    }

    @Test
    public void pricePageOpensAndPaymentStaysUnpaid() throws Exception {
        PersonalTestSupport.start("13900000107");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("intentType", "intent_type_check_price_package");
        // The price-package intent type selects the pricing page and its title bar.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://lmeeting.example/app/pay/appMall.html ", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_layout).getVisibility());

        // the page pays through AndroidJs.handleAppPay: the payment channel answers cancelled, so no order
        Object js = shadowOf(view).getJavascriptInterface("AndroidJs");
        // handleAppPay is found by name on the bridge object's runtime class; setAccessible lets
        // invoke succeed even when that class is not public.
        java.lang.reflect.Method pay = js.getClass().getMethod("handleAppPay", String.class);
        pay.setAccessible(true);
        // One order detail shared by both actions, so the order page can be checked against the
        // same name.
        String order = "\"orderDetail\":{\"orderName\":\"Pro monthly\",\"duration\":\"1\",\"durationUnit\":\"month\",\"showPrice\":\"30.00\",\"discountPrice\":\"0.00\",\"extraInfo\":\"maxPersonCount\"}";
        // The credential is a JSON string nested as a string value, hence the double escaping;
        // after the cancelled payment the pricing page must still be open.
        pay.invoke(js, "{\"action\":\"PAY\",\"payload\":{\"credential\":\"{\\\"channel\\\":\\\"wx\\\"}\"," + order + "}}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        // a cancelled order opens the order page in its time-out state
        pay.invoke(js, "{\"action\":\"ORDER_CANCEL\",\"payload\":{" + order + "}}");
        // ORDER_CANCEL starts the order page and finishes the pricing page within the call, with
        // no looper idle needed.
        Intent details = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(web.isFinishing());
        Activity orderPage = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        // The order page shows the time-out title and the order name taken from orderDetail.
        assertEquals(orderPage.getString(R.string.pay_timeout), text(orderPage.getWindow().getDecorView(), R.id.pay_title_image));
        assertEquals("Pro monthly", text(orderPage.getWindow().getDecorView(), R.id.order_name));
    }

    /**
     * The AndroidJs bridge is attached only for pages of the app's own hosts: a banner page on
     * another site gets none, and the price page loses it once it navigates to another site.
     */
    @Test
    public void onlyPagesOfTheAppsHostsGetTheBridge() throws Exception {
        Application app = PersonalTestSupport.start("13900000137");
        Intent banner = new Intent(app, WebviewActivity.class).putExtra("intentType", "intent_type_banner")
                .putExtra("intentUrl", "https://news.example.org/spring-offer").putExtra("intentTitle", "Spring offer");
        android.webkit.WebView view = Robolectric.buildActivity(WebviewActivity.class, banner).setup().get().findViewById(R.id.web_view);
        assertEquals("https://news.example.org/spring-offer", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("AndroidJs"));
        // the price page has it until one of its links leads to another site
        Intent price = new Intent(app, WebviewActivity.class).putExtra("intentType", "intent_type_check_price_package");
        android.webkit.WebView priceView = Robolectric.buildActivity(WebviewActivity.class, price).setup().get().findViewById(R.id.web_view);
        assertNotNull(shadowOf(priceView).getJavascriptInterface("AndroidJs"));
        shadowOf(priceView).getWebViewClient().shouldOverrideUrlLoading(priceView, "https://news.example.org/spring-offer");
        // Navigating away to another site removes the interface from the same WebView.
        assertNull(shadowOf(priceView).getJavascriptInterface("AndroidJs"));
    }

    @Test
    public void customerServiceBannerShareAndHelpdeskChat() throws Exception {
        Application app = PersonalTestSupport.start("13900000108");
        // customer service: the phone number is dialled after the confirm dialog
        Activity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The phone row first shows a confirm dialog; only its commit starts the dial.
        service.findViewById(R.id.myphone).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_commit).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with the number from R.string.tellPhone opens the dialler without placing a
        // call.
        assertEquals("tel:" + service.getString(R.string.tellPhone), dial.getDataString());

        // banner share to QQ: QQ is not installed here, so the share ends cancelled and the sheet closes
        ShareInfo info = new ShareInfo();
        info.setTitle("Spring offer");
        info.setContent("Pro for less");
        info.setTargetUrl("https://meeting.example/offer");
        Activity share = Robolectric.buildActivity(BannerShareActivity.class,
                new Intent(app, BannerShareActivity.class).putExtra("share_info", info)).setup().get();
        share.findViewById(R.id.share_qq).performClick();
        // Finishing is checked right after the click, so the cancelled share must close the sheet
        // within it.
        assertTrue(share.isFinishing());

        // helpdesk chat through its SDK: init, log in, open the chat page of the service number
        ChatConfig.init(app);
        // Login is attempted only after both the chat config and the SDK manager are initialised.
        ChatSdkManager.getInstance().init(app);
        // A one-element array lets the anonymous callback record success; asserting right after
        // login expects the callback to have run before login returns.
        boolean[] loggedIn = new boolean[1];
        ChatClient.getInstance().login("u108", "secret", new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                loggedIn[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(loggedIn[0]);
        // IntentBuilder targets the module's ChatActivity and passes the configured customer
        // account as the service number.
        Intent chatIntent = new IntentBuilder(app).setTargetClass(ChatActivity.class)
                .setServiceIMNumber(ChatConfig.getInstance().getCustomerAccount()).build();
        androidx.fragment.app.FragmentActivity chat = (androidx.fragment.app.FragmentActivity)
                Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // The chat page must add its fragment under the tag chatFragment during setup.
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("chatFragment"));
    }

    @Test
    public void helpdeskShowsTheAgentsAvatar() throws Exception {
        // Runs without PersonalTestSupport.start; only the chat config and SDK are initialised.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ChatConfig.init(app);
        ChatSdkManager.getInstance().init(app);
        com.hyphenate.chat.Message message = com.hyphenate.chat.Message.createReceiveMessage(com.hyphenate.chat.Message.Type.TXT);
        // The agent attribute carries a nickname and a scheme-relative avatar address; the profile
        // provider reads both.
        message.setAttribute("agent", new com.hyphenate.helpdesk.model.AgentInfo("Ann", "//127.0.0.1/avatar/ann.png"));
        // a recycled row still shows the avatar of an earlier message
        android.widget.ImageView avatar = new android.widget.ImageView(app);
        // An opaque green ColorDrawable plays the image left on a recycled row; the provider must
        // replace it.
        android.graphics.drawable.Drawable earlier = new android.graphics.drawable.ColorDrawable(0xFF00FF00);
        avatar.setImageDrawable(earlier);
        TextView nick = new TextView(app);
        com.hyphenate.helpdesk.easeui.UIProvider.getInstance().getUserProfileProvider().setNickAndAvatar(app, message, avatar, nick);
        assertEquals("Ann", nick.getText().toString());
        // Reference inequality: any new drawable passes, only the earlier one fails.
        assertTrue(avatar.getDrawable() != earlier);
    }

    @Test
    public void helpdeskShowsAReceivedTrackMessage() {
        // A received text message with a body is enough for ChatRowTrack to fill its content view
        // on construction; position 0 and a null adapter are passed.
        com.hyphenate.chat.Message message = com.hyphenate.chat.Message.createReceiveMessage(com.hyphenate.chat.Message.Type.TXT);
        message.addBody(new com.hyphenate.chat.EMTextMessageBody("Which plan suits you?"));
        View row = new com.elsavia.personalmodule.thirdparty.hx.widget.chatrow.ChatRowTrack(
                org.robolectric.RuntimeEnvironment.getApplication(), message, 0, null);
        assertEquals("Which plan suits you?", text(row, R.id.tv_chatcontent));
    }

    @Test
    public void hotWordNeedsTwoChineseCharacters() throws Exception {
        PersonalTestSupport.start("13900000109");
        KeywordActivity keywords = Robolectric.buildActivity(KeywordActivity.class).setup().get();
        await(() -> true);
        // only Chinese characters count, and one is too few
        ((EditText) keywords.findViewById(R.id.search_input)).setText("会x,");
        // The comma commits the word, but with one Chinese character the page toasts the limit
        // message and adds no chip.
        assertEquals(keywords.getString(R.string.keyword_num_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) keywords.findViewById(R.id.keyword_list)).getAdapter().getItemCount());
    }

    @Test
    public void keywordTappedAgainAfterEmptyingTheBoxIsKept() throws Exception {
        PersonalTestSupport.start("13900000135");
        KeywordActivity keywords = Robolectric.buildActivity(KeywordActivity.class).setup().get();
        await(() -> true);
        EditText box = keywords.findViewById(R.id.search_input);
        box.setText("会议,");
        // Two committed keywords give chips at positions 0 and 1.
        box.setText("纪要,");
        RecyclerView chips = keywords.findViewById(R.id.keyword_list);
        // Laying out the chips creates the view holder for position 1 so its text can be clicked.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        chips.layout(0, 0, 1080, 1920);
        // the user opens 纪要 for editing, empties the box, taps 纪要 again and commits it
        View chip = chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.keyword_blockage_tv);
        // The first tap puts the word in the box for editing; emptying the box and tapping again
        // must not drop it, so committing it yields exactly two chips.
        chip.performClick();
        box.setText("");
        chip.performClick();
        box.setText("纪要,");
        assertEquals(2, chips.getAdapter().getItemCount());
        // The counter must agree with the two chips.
        assertEquals("2", text(keywords.getWindow().getDecorView(), R.id.keyword_num));
    }

    @Test
    public void unsavedKeywordsStayAfterThePageResumes() throws Exception {
        PersonalTestSupport.start("13900000136");
        org.robolectric.android.controller.ActivityController<KeywordActivity> page = Robolectric.buildActivity(KeywordActivity.class).setup();
        KeywordActivity keywords = page.get();
        await(() -> true);
        EditText box = keywords.findViewById(R.id.search_input);
        box.setText("会议,");
        keywords.findViewById(R.id.save_keyword).performClick();
        await(() -> keywords.getString(R.string.key_save_success).equals(ShadowToast.getTextOfLatestToast()));
        // a second keyword, not saved yet, then the user leaves the app for a moment
        box.setText("纪要,");
        // pause then resume runs the activity's resume handling again; the unsaved second keyword
        // must still be listed after it.
        page.pause().resume();
        // The poll waits for the counter to settle after the resume before the list's count is
        // read.
        await(() -> "1".equals(text(keywords.getWindow().getDecorView(), R.id.keyword_num)));
        assertEquals(2, ((RecyclerView) keywords.findViewById(R.id.keyword_list)).getAdapter().getItemCount());
    }

    @Test
    public void qrLoginSendsNothingToAnotherHost() throws Exception {
        Application app = PersonalTestSupport.start("13900000138");
        String code = Backend.showLoginQr();
        // the code under another site's host: nothing is sent, so the code stays free for the real one
        String other = code.replace("passport.elsavia.com", "qr.example.com") + "&app=elsavia";
        // Only the host differs from the issued code, plus one extra query parameter; the page
        // must show rescan instead of the login label.
        QrLoginActivity foreign = Robolectric.buildActivity(QrLoginActivity.class, new Intent(app, QrLoginActivity.class).putExtra("intentQrResult", other)).setup().get();
        await(() -> foreign.getString(R.string.rescan).equals(text(foreign.getWindow().getDecorView(), R.id.btn_submit)));
        assertEquals(foreign.getString(R.string.rescan), text(foreign.getWindow().getDecorView(), R.id.btn_submit));
        // The issued code still reaches the login label afterwards, so the foreign page did not
        // occupy it.
        QrLoginActivity qrLogin = Robolectric.buildActivity(QrLoginActivity.class, new Intent(app, QrLoginActivity.class).putExtra("intentQrResult", code)).setup().get();
        await(() -> qrLogin.getString(R.string.login).equals(text(qrLogin.getWindow().getDecorView(), R.id.btn_submit)));
        assertEquals(qrLogin.getString(R.string.login), text(qrLogin.getWindow().getDecorView(), R.id.btn_submit));
    }

    @Test
    public void qrLoginRefusesCodesOfOtherApps() throws Exception {
        Application app = PersonalTestSupport.start("13900000110");
        Intent intent = new Intent(app, QrLoginActivity.class).putExtra("intentQrResult", "https://shop.example.com/item?id=3");
        QrLoginActivity qrLogin = Robolectric.buildActivity(QrLoginActivity.class, intent).setup().get();
        // An address that is not a login code shows the wrong layout with the scan-error text
        // straight after setup, without polling.
        assertEquals(View.VISIBLE, qrLogin.findViewById(R.id.layout_wrong).getVisibility());
        assertEquals(qrLogin.getString(R.string.qr_scan_error), text(qrLogin.getWindow().getDecorView(), R.id.wrong_tip));
    }
}
