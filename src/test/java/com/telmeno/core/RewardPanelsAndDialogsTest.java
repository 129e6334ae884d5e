/*
 * Exercises, inside a Robolectric activity, the reward panels, the time-limit dialog, the
 * action-bar button renderer, a dialog jump handler and a notification helper. Each panel is built
 * onto a shared FrameLayout root and reports its actions to a recording host listener, so the
 * tests compare the ordered list of host calls. Statistics wait in the StatisticsManager's pending
 * list instead of being sent, and lastEvent reads the newest one. Setup resets the manager
 * singleton and disables the android id flag before every test, and teardown restores the flag.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.verified.dialogs.BaseInfoDialog;
import com.telmeno.core.verified.dialogs.TimeLimitInfoDialog;
import com.xmile.hongbao.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.GeneralDialogHandler;
import unnamed.NotificationHelper;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class RewardPanelsAndDialogsTest {

    private Activity activity;
    private FrameLayout root;

    /**
     * Records every host callback in call order as short strings such as "jump {page:1}" or
     * "close". JUnit builds a new test instance for each method, so each test starts with an empty
     * list.
     */
    private final List<String> hostCalls = new ArrayList<>();
    private final RewardViewListener host = new RewardViewListener() {
        public void handleJump(String protocol) { hostCalls.add("jump " + protocol); }
        public void requestClose() { hostCalls.add("close"); }
        public boolean isAutoPop() { return false; }
        public void finishPage() { hostCalls.add("finish"); }
    };
    /**
     * Gson reads this lenient JSON (single quotes, unquoted keys) into the bean. recommendProtocol
     * '{page:1}' is what the jump calls carry later, and totalAward 30 with todayAward 10 feed the
     * progress bar.
     */
    private final AdModuleExcitationBean bean = new Gson().fromJson("{moduleName:'Game',textLine1:'120 coins',textLine2:'30 today',"
            + "userCoin:120,totalAward:30,todayAward:10,totalAwardCount:5,usableAwardCount:2,recommendProtocol:'{page:1}',"
            + "recommendModuleName:'Other',quitBannerImgName:'banner1'}", AdModuleExcitationBean.class);

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // statistics wait in the manager's pending list while android id is disabled
        StatisticsManager.instance = null;
        AdCoreHelper.getParams().setDisableAndroidId(true);
    }

    @After
    public void tearDown() {
        // The flag sits on the shared SDK params, so it must be put back for tests in other
        // classes.
        AdCoreHelper.getParams().setDisableAndroidId(false);
    }

    private String lastEvent() {
        // Returns null when nothing has been queued; otherwise it returns the data of the newest
        // pending event as a string.
        List<StatisticsManager.EventRecord> events = StatisticsManager.getIns(activity).pendingStats;
        return events == null ? null : events.get(events.size() - 1).data.toString();
    }

    @Test
    public void completePanelShowsTextLinesAndRecommendationJumps() {
        // The constructor itself attaches the panel's layout to root, which is why there is one
        // child before any data is bound.
        DayRewardCompleteView panel = new DayRewardCompleteView(activity, root, host);
        assertEquals(1, root.getChildCount());
        panel.bindData(bean);
        assertEquals("120 coins", ((TextView) root.findViewById(R.id.my_coin)).getText().toString());
        assertEquals("30 today", ((TextView) root.findViewById(R.id.today_reward)).getText().toString());
        assertEquals("", bean.getTextLine1());

        root.findViewById(R.id.rec_img).performClick();
        // A recommendation click first jumps with the bean's recommendProtocol and then asks the
        // host to close, in that order.
        assertEquals(Arrays.asList("jump {page:1}", "close"), hostCalls);
        // The logged event carries the bean's quitBannerImgName value, 'banner1'.
        assertEquals("{\"\":\"banner1\"}", lastEvent());
        root.findViewById(R.id.close_btn).performClick();
        assertEquals("close", hostCalls.get(2));
    }

    @Test
    public void completePanel2ContinuesOrEarnsMore() {
        new DayRewardCompleteView2(activity, root, host).bindData(bean);
        root.findViewById(R.id.continue_btn).performClick();
        // Continue only closes the panel, and it queues exactly one statistics event.
        assertEquals(Arrays.asList("close"), hostCalls);
        assertEquals(1, StatisticsManager.getIns(activity).pendingStats.size());

        root.findViewById(R.id.earn_more_btn).performClick();
        // Earn-more adds a jump with recommendProtocol, a close and a finish after the earlier
        // close, so the list grows to four. Its event carries recommendModuleName 'Other'.
        assertEquals(Arrays.asList("close", "jump {page:1}", "close", "finish"), hostCalls);
        assertEquals("{\"\":\"Other\"}", lastEvent());
        root.findViewById(R.id.close_btn).performClick();
        // The close button adds one more host call, making five.
        assertEquals(5, hostCalls.size());
    }

    @Test
    public void incompletePanelShowsProgressAndContinuePlays() {
        new DayRewardIncompleteView(activity, root, host).bindData(bean);
        ProgressBar progress = root.findViewById(R.id.reward_progress);
        // The bar's max comes from totalAward (30) and its progress from todayAward (10) in the
        // bean above.
        assertEquals(30, progress.getMax());
        assertEquals(10, progress.getProgress());

        root.findViewById(R.id.continue_play_btn).performClick();
        assertEquals(Arrays.asList("close"), hostCalls);
        assertNotNull(lastEvent());
        root.findViewById(R.id.close_btn).performClick();
        assertEquals(2, hostCalls.size());
    }

    @Test
    public void timeLimitDialogShowsTextOfTypeAndConfirmCallsHost() {
        // A one-element array lets the lambda count confirmations, because a captured local must
        // be effectively final.
        int[] confirmed = {0};
        AntiAddictionAPI.getInstance().setCallback(() -> confirmed[0]++);
        // Each row pairs a limit type with the content text and confirm label its dialog must
        // show; the new-minor limit uses the confirm-and-exit label.
        int[][] expected = {
                {TimeLimitInfoDialog.LimitType.typeNormalDay, R.string.module_anti_addiction_one_and_half_hour_limit_content, R.string.module_anti_addiction_common_btn_confirm},
                {TimeLimitInfoDialog.LimitType.typeHoliday, R.string.module_anti_addiction_three_hours_limit_content, R.string.module_anti_addiction_common_btn_confirm},
                {TimeLimitInfoDialog.LimitType.typeNewLimit, R.string.module_anti_addiction_new_minor_limit_content, R.string.module_anti_addiction_common_btn_confirm_and_exit}};
        for (int[] row : expected) {
            BaseInfoDialog dialog = TimeLimitInfoDialog.create(row[0]);
            dialog.show(activity.getFragmentManager(), null);
            // Fragment transactions run later unless flushed. Flushing here makes the dialog exist
            // before getLatestDialog looks for it.
            activity.getFragmentManager().executePendingTransactions();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(row[1]), ((TextView) shown.findViewById(R.id.info_content)).getText().toString());
            TextView confirm = shown.findViewById(R.id.info_confirm);
            assertEquals(activity.getString(row[2]), confirm.getText().toString());
            confirm.performClick();
            activity.getFragmentManager().executePendingTransactions();
            // Each confirm dismisses its dialog and calls the anti-addiction callback once, so
            // three rows give three calls.
            assertFalse(shown.isShowing());
        }
        assertEquals(3, confirmed[0]);
    }

    @Test
    public void actionBarRendersButtonsAndClickRunsTheirJavaScript() {
        // Three buttons of types 0, 1 and 2. The checks below show type 0 with a visible icon and
        // red point, type 1 with its src as text, and type 2 with its text in text2.
        ActionBarButtonList list = new Gson().fromJson("{buttons:[{type:0,src:'http://127.0.0.1/i.png',redPoint:true,javascript:'a()'},"
                + "{type:1,src:'Share',javascript:'b()'},{type:2,src:'http://127.0.0.1/j.png',text:'Both',javascript:'c()'}]}", ActionBarButtonList.class);
        LinearLayout bar = new LinearLayout(activity);
        DWebView webView = new DWebView(activity);
        ActionBarButtonRenderer renderer = new ActionBarButtonRenderer(activity);
        renderer.render(list, bar, webView);

        assertEquals(3, bar.getChildCount());
        View icon = bar.getChildAt(0);
        assertEquals(View.VISIBLE, icon.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, icon.findViewById(R.id.redpoint).getVisibility());
        assertEquals("Share", ((TextView) bar.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("Both", ((TextView) bar.getChildAt(2).findViewById(R.id.text2)).getText().toString());
        // Measuring and laying out at 480x48 gives real widths and positions, so the loop can
        // check that the buttons sit side by side.
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 480, 48);
        for (int i = 1; i < 3; i++) { // every button keeps its own width, none fills the bar
            assertTrue(bar.getChildAt(i).getWidth() > 0 && bar.getChildAt(i).getLeft() > bar.getChildAt(i - 1).getLeft());
        }

        icon.performClick();
        assertEquals("a()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, icon.findViewById(R.id.redpoint).getVisibility());
        // The click clears the red point both on screen and in the list model.
        assertFalse(list.hasRedpoint());

        // After release, clicks no longer reach the web view, so the last evaluated script stays
        // 'a()'.
        renderer.release();
        bar.getChildAt(1).performClick();
        assertEquals("a()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void moreModeOpensMenuAndClearsRedPointAfterClick() {
        ActionBarButtonList list = new Gson().fromJson(
                "{moreType:true,buttons:[{type:1,src:'Share',redPoint:true,javascript:'m()'},{type:1,src:'Help',javascript:'h()'}]}",
                ActionBarButtonList.class);
        LinearLayout bar = new LinearLayout(activity);
        root.addView(bar);
        DWebView webView = new DWebView(activity);
        ActionBarButtonRenderer renderer = new ActionBarButtonRenderer(activity);
        renderer.render(list, bar, webView);

        // In more mode, both buttons fold into a single entry, and that entry shows the red point
        // because one of its buttons has one.
        assertEquals(1, bar.getChildCount());
        View more = bar.getChildAt(0);
        assertEquals(View.VISIBLE, more.findViewById(R.id.redpoint).getVisibility());
        more.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((LinearLayout) menu.getContentView()).getChildAt(0).performClick();
        // Clicking the first menu item closes the popup, runs its script 'm()' and clears the more
        // entry's red point.
        assertFalse(menu.isShowing());
        assertEquals("m()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, more.findViewById(R.id.redpoint).getVisibility());

        // a later render brings its own buttons into the menu
        renderer.render(new Gson().fromJson("{moreType:true,buttons:[{type:1,src:'New',javascript:'n()'}]}",
                ActionBarButtonList.class), bar, webView);
        // The same popup instance is reused, and its content now holds only the single button from
        // the new render.
        LinearLayout items = (LinearLayout) menu.getContentView();
        assertEquals(1, items.getChildCount());
        assertEquals("New", ((TextView) items.getChildAt(0)).getText().toString());
    }

    @Test
    public void generalDialogJumpIsRefusedUnderHiddenKeys() {
        // the type key and value are hidden strings (""), and the handler refuses an empty type
        assertFalse(new GeneralDialogHandler().handleJump(activity, "{'':'',state:{}}"));
        // Input that is not JSON is refused as well, and neither call opens a dialog.
        assertFalse(new GeneralDialogHandler().handleJump(activity, "not json"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationIsPostedOnItsChannelAndButtonOpensAppActivity() {
        new NotificationHelper().showNotification(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper creates the 'push_channel' channel and posts the notification under id 666.
        assertNotNull(manager.getNotificationChannel("push_channel"));
        Notification notification = shadowOf(manager).getNotification(666);
        assertEquals("push_channel", notification.getChannelId());

        // Applying the RemoteViews against the activity gives real views whose click pending
        // intents Robolectric can fire.
        View content = notification.contentView.apply(activity, root);
        TextView button = content.findViewById(com.zsgy.master.R.id.notific_candraw_btn2);
        assertEquals(activity.getString(com.zsgy.master.R.string.notific_open), button.getText().toString());
        button.performClick();
        // Idling the main looper lets the fired pending intent start its activity before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
