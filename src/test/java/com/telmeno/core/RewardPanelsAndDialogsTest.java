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
import android.widget.TextView;

import com.google.gson.Gson;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.verified.dialogs.BaseInfoDialog;
import com.telmeno.core.verified.dialogs.TimeLimitInfoDialog;
import com.xmile.hongbao.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GeneralDialogHandler;
import unnamed.NotificationHelper;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class RewardPanelsAndDialogsTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
        ImageOptionUtils.initImageLoaderConfig(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void timeLimitDialogShowsTextOfTypeAndConfirmCallsHost() {
        int[] confirmed = {0};
        AntiAddictionAPI.getInstance().setCallback(() -> confirmed[0]++);
        int[][] expected = {
                {TimeLimitInfoDialog.LimitType.typeNormalDay, R.string.module_anti_addiction_one_and_half_hour_limit_content, R.string.module_anti_addiction_common_btn_confirm},
                {TimeLimitInfoDialog.LimitType.typeHoliday, R.string.module_anti_addiction_three_hours_limit_content, R.string.module_anti_addiction_common_btn_confirm},
                {TimeLimitInfoDialog.LimitType.typeNewLimit, R.string.module_anti_addiction_new_minor_limit_content, R.string.module_anti_addiction_common_btn_confirm_and_exit}};
        for (int[] row : expected) {
            BaseInfoDialog dialog = TimeLimitInfoDialog.create(row[0]);
            dialog.show(activity.getFragmentManager(), null);
            activity.getFragmentManager().executePendingTransactions();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(row[1]), ((TextView) shown.findViewById(R.id.info_content)).getText().toString());
            TextView confirm = shown.findViewById(R.id.info_confirm);
            assertEquals(activity.getString(row[2]), confirm.getText().toString());
            confirm.performClick();
            activity.getFragmentManager().executePendingTransactions();
            assertFalse(shown.isShowing());
        }
        assertEquals(3, confirmed[0]);
    }

    @Test
    public void actionBarRendersButtonsAndClickRunsTheirJavaScript() {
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

        icon.performClick();
        assertEquals("a()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, icon.findViewById(R.id.redpoint).getVisibility());
        assertFalse(list.hasRedpoint());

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

        assertEquals(1, bar.getChildCount());
        View more = bar.getChildAt(0);
        assertEquals(View.VISIBLE, more.findViewById(R.id.redpoint).getVisibility());
        more.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((LinearLayout) menu.getContentView()).getChildAt(0).performClick();
        assertFalse(menu.isShowing());
        assertEquals("m()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, more.findViewById(R.id.redpoint).getVisibility());

        // a later render brings its own buttons into the menu
        renderer.render(new Gson().fromJson("{moreType:true,buttons:[{type:1,src:'New',javascript:'n()'}]}",
                ActionBarButtonList.class), bar, webView);
        LinearLayout items = (LinearLayout) menu.getContentView();
        assertEquals(1, items.getChildCount());
        assertEquals("New", ((TextView) items.getChildAt(0)).getText().toString());
    }

    @Test
    public void generalDialogJumpIsRefusedUnderHiddenKeys() {
        // the type key and value are hidden strings (""), and the handler refuses an empty type
        assertFalse(new GeneralDialogHandler().handleJump(activity, "{'':'',state:{}}"));
        assertFalse(new GeneralDialogHandler().handleJump(activity, "not json"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationIsPostedOnItsChannelAndButtonOpensAppActivity() {
        new NotificationHelper().showNotification(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("push_channel"));
        Notification notification = shadowOf(manager).getNotification(666);
        assertEquals("push_channel", notification.getChannelId());

        View content = notification.contentView.apply(activity, root);
        content.findViewById(com.zsgy.master.R.id.notific_candraw_btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
