/*
 * Drives each CSJ ad type through CsjAdLoaderFactory and records the app listener's callbacks, in
 * order, in events. Each test then compares that list with the sequence its type must report. The
 * tests treat 6 and 15 as template feed and draw, 4, 7 and 8 as native, 1 and 12 as full-screen
 * video, 2 as reward video and 5 as splash. Each test starts the source with the same ids and uses
 * a fresh activity and frame. LoaderTestKit supplies the load, find, click, playback and looper
 * helpers. Some tests reach into loader fields or the SDK interface, and the server-bid test talks
 * to a LocalServer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.LoaderTestKit.chain;
import static unnamed.LoaderTestKit.clickTemplate;
import static unnamed.LoaderTestKit.find;
import static unnamed.LoaderTestKit.idle;
import static unnamed.LoaderTestKit.listener;
import static unnamed.LoaderTestKit.playToEnd;
import static unnamed.LoaderTestKit.start;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.LocalServer;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.csjcore.CsjAdSource;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CsjLoadersTest {
    /**
     * Shared by every loader within a test; loops clear it between cases because the listener only
     * ever appends.
     */
    private final List<String> events = new ArrayList<>();
    /** the app's listener: notes every callback by name (and its message) */
    private final AdConfigHolder listener = listener(events);
    private CsjAdSource csj;
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // A new activity and frame for each test keep views attached by one test out of the next.
        csj = start(new CsjAdSource(), "bmR9", "5001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    private AdLoader loader(int adType, String codeId, boolean useIcon) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setUseIcon(useIcon);
        // Every loader targets the same frame; the "home" tag and the click-eye flag apply to all
        // types, and the second splash case depends on the flag.
        return CsjAdLoaderFactory.createAdLoader(activity, csj, item, listener,
                new AdContainer(frame).setAdTag("home").setSplashClickEyeAllowed(true), codeId);
    }

    private AdLoader loaded(int adType) {
        // Tests using this helper expect events to begin at onAdShowed, so the load's own
        // callbacks are not left in the list once it returns.
        return LoaderTestKit.loaded(loader(adType, "1001", false), events);
    }

    @Test
    public void expressFeedLandsInContainerReportsShowClickAndDislikeClose() {
        loaded(6).show(activity);
        idle();
        View dislike = find(frame, "csj_dislike");
        ((View) dislike.getParent()).performClick();
        dislike.performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"), events);
        assertNull(frame.findViewWithTag("csj_dislike"));
    }

    @Test
    public void expressDrawLandsInContainer() {
        loaded(15).show(activity);
        idle();
        find(frame, "csj_dislike");
        assertEquals(Collections.singletonList("onAdShowed"), events);
    }

    @Test
    public void nativeAdsFeedTheirTemplate() {
        for (int adType : new int[]{4, 7, 8}) {
            // Cleared for each type so that clickTemplate finds the template this type just drew
            // rather than an earlier one.
            frame.removeAllViews();
            loaded(adType).show(activity);
            idle();
            AdConfig template = clickTemplate(frame, "Open");
            // The condition short-circuits for the other types, so only type 8 must render as a
            // DrawVideoStyleView.
            assertTrue(adType != 8 || template instanceof DrawVideoStyleView);
            assertEquals(Arrays.asList("onAdShowed", "onAdClicked"), events);
            events.clear();
        }
    }

    @Test
    public void fullScreenVideosPlayOverTheActivity() {
        for (int adType : new int[]{1, 12}) {
            loaded(adType).show(activity);
            idle();
            // The true argument clicks during playback, which produces the onAdClicked between
            // show and video finish.
            playToEnd(activity, "csj_fullscreen", true, "csj_close");
            assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed"), events);
            events.clear();
        }
    }

    @Test
    public void rewardVideoRewardsWhenTheVideoCompletes() {
        loaded(2).show(activity);
        idle();
        playToEnd(activity, "csj_fullscreen", false, "csj_close");
        // Only the reward type adds onStimulateSuccess, placed between video finish and reward
        // finish, and no click is made.
        assertEquals(Arrays.asList("onAdShowed", "onVideoFinish", "onStimulateSuccess", "onRewardFinish", "onAdClosed"), events);
    }

    @Test
    public void videosWithoutAnAdOrActivityReportTheShowFailure() {
        for (int adType : new int[]{1, 2, 12}) {
            // Two failure paths for each type: a loaded ad shown without an activity, and a loader
            // that never loaded shown to a real activity. Each must add exactly one
            // onAdShowFailed.
            loaded(adType).show(null);
            loader(adType, "1001", false).show(activity);
            assertEquals(Arrays.asList("onAdShowFailed", "onAdShowFailed"), events);
            events.clear();
        }
    }

    @Test
    public void failedRewardCheckSkipsAListenerWithoutRewardCallbacks() throws Exception {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(2);
        AdLoader reward = LoaderTestKit.loaded(CsjAdLoaderFactory.createAdLoader(activity, csj, item,
                listener(events, AdConfigHolder.class), new AdContainer(frame), "1001"), events);
        Field field = CsjRewardVideoLoader.class.getDeclaredField("interactionListener");
        field.setAccessible(true);
        ((TTRewardVideoAd.RewardAdInteractionListener) field.get(reward)).onRewardVerify(false, 0, "", 5, "unverified");
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void emptyDrawAnswerFailsTheLoadWithAReason() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(15);
        new CsjExpressDrawLoader(activity, csj, item, listener, new AdContainer(frame), "1001") {
            @Override
            protected TTAdNative getAdNative() {
                // The proxy answers every call on the SDK interface by handing an empty list to
                // the listener at argument index 1, and it returns null, so the loader's request
                // must pass its listener second.
                return (TTAdNative) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{TTAdNative.class},
                        (proxy, method, args) -> {
                            ((TTAdNative.NativeExpressAdListener) args[1]).onNativeExpressAdLoad(Collections.emptyList());
                            return null;
                        });
            }
        }.load();
        idle();
        assertEquals(Collections.singletonList("onAdFailed:"), events);
    }

    @Test
    public void splashShowsClosesOnSkipAndShrinksIntoClickEye() {
        loaded(5).show(activity);
        idle();
        // Skipping the splash closes it with no click in between.
        find(frame, "csj_skip").performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClosed"), events);

        events.clear();
        // Code id 1002 with useIcon set, loaded by hand this time, so onAdLoaded stays in the
        // expected list.
        AdLoader withClickEye = loader(5, "1002", true);
        withClickEye.load();
        idle();
        withClickEye.show(activity);
        idle();
        // Moves the main looper's clock forward 5 seconds so the timed part of the splash runs;
        // after that the splash has shrunk into the click-eye view and the skip view is gone.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onVideoFinish"), events);
        find(frame, "csj_click_eye");
        assertNull(frame.findViewWithTag("csj_skip"));
    }

    @Test
    public void failedLoadsHandOnToTheNextLoader() {
        // The chain's first loader has an empty code id and the second uses type 16; the helper
        // only succeeds if their failures pass the request on to the final type 6 loader.
        LoaderTestKit.loaded(chain(loader(6, "", false), loader(16, "1001", false), loader(6, "1001", false)), events);

        loader(2, "abc", false).load();
        idle();
        // The failure message is the error code followed directly by the SDK's message, with
        // nothing in between.
        assertEquals(Collections.singletonList("onAdFailed:40006invalid code id: abc"), events);
    }

    @Test
    public void serverBidSendsTheTokenAndLoadsTheWonBid() throws Exception {
        CSJS2SBiddingBean.Resp won = CSJS2SBiddingBean.Resp.newBuilder().setResult(1)
                .addBids(CSJS2SBiddingBean.Bid.newBuilder().setAdm("won material").setEcpm(250)).build();
        // Bid type 1 switches loading to server bidding. AdConfigManager is a single shared
        // instance and AdCoreHelper's params outlive the test, so the finally block resets both.
        AdConfigManager.getInstance().setBidType(1);
        try (LocalServer server = new LocalServer()) {
            // The reply is queued before load and wraps the bid response's bytes as the data of a
            // NetProtobuf.Response.
            server.reply(NetProtobuf.Response.newBuilder().setData(won.toByteString()).build().toByteArray(), null);
            AdLoader loader = loader(6, "1001", false);
            loader.load();
            CSJS2SBiddingBean.Req req = CSJS2SBiddingBean.Req.parseFrom(server.take().body);
            LocalServer.await(() -> !events.isEmpty());
            // Base64 flag 0 is the default alphabet; the token decodes to the code id, 5, 1 and
            // 640x320, joined by '|'.
            assertEquals("1001|5|1|640x320", new String(Base64.decode(req.getToken(), 0)));
            assertTrue(req.getAdsLots(0).contains("1001"));
            assertEquals(Collections.singletonList("onAdLoaded"), events);
            // A bid ecpm of 250 must come back as 2.5, which is the bid divided by 100.
            assertEquals(2.5, loader.getEcpm(), 0);
            loader.show(activity);
            // The title is the first child of the view holding the dislike button, and it must
            // show the won bid's adm text.
            TextView title = (TextView) ((ViewGroup) find(frame, "csj_dislike").getParent()).getChildAt(0);
            assertEquals("won material", title.getText().toString());

            idle();
            events.clear();
            // Result 2 means no bid; the failure message joins the result and errorMsg with '-'.
            server.reply(NetProtobuf.Response.newBuilder().setData(CSJS2SBiddingBean.Resp.newBuilder().setResult(2)
                    .setErrorMsg("no fill").build().toByteString()).build().toByteArray(), null);
            loader(6, "1001", false).load();
            LocalServer.await(() -> !events.isEmpty());
            assertEquals(Collections.singletonList("onAdFailed:2-no fill"), events);
        } finally {
            AdConfigManager.getInstance().setBidType(0);
            AdCoreHelper.getParams().setBaseUrl(null);
        }
    }
}
