/*
 * Checks the ad loaders built on BaiduAdSource under Robolectric. Each loader is made reflectively
 * through its six-argument constructor, loaded through LoaderTestKit and shown on a real activity.
 * The test then clicks views that the SDK places in the container or in the window decor. Every
 * callback reaches a listener that appends its name to events, so the tests assert the exact order
 * of show, click, close, video and reward callbacks. The bidding tests read the SDK's notices from
 * ShadowLog and the bid record kept by BidRecordManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.LoaderTestKit.chain;
import static unnamed.LoaderTestKit.clickTemplate;
import static unnamed.LoaderTestKit.idle;
import static unnamed.LoaderTestKit.listener;
import static unnamed.LoaderTestKit.start;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.managers.BidRecordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BaiduLoadersTest {
    /**
     * Shared by the listener and the assertions; the loop tests clear it after each case so every
     * case sees only its own callbacks.
     */
    private final List<String> events = new ArrayList<>();
    /** the app's listener: notes every callback by name (and its message) */
    private final AdConfigHolder listener = listener(events);
    private final BaiduAdSource baidu = new BaiduAdSource();
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // The source is started, with its own source type and an app id, before the activity
        // exists; every loader below is created on this one source.
        start(baidu, baidu.getSourceType(), "b7f2a1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    /** A loader made as the SDK makes it: the six-argument constructor; adType 5 = bidding mode. */
    private AdLoader loader(Class<? extends AdLoader> type, String placementId, int adType) throws Exception {
        // Only the position type is set on the config item; the tests pass 0 for a normal load and
        // 5 for bidding.
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPositionType(adType);
        // The parameter types must match a public constructor exactly; getConstructor throws
        // NoSuchMethodException if a loader class lacks one.
        Constructor<? extends AdLoader> ctor = type.getConstructor(android.content.Context.class, AdSource.class,
                PositionConfigBean.PositionConfigItem.class, AdConfigHolder.class, AdContainer.class, String.class);
        return ctor.newInstance(activity, baidu, item, listener, new AdContainer(frame), placementId);
    }

    private AdLoader loaded(Class<? extends AdLoader> type, String placementId, int adType) throws Exception {
        return LoaderTestKit.loaded(loader(type, placementId, adType), events);
    }

    private View decorTag(String tag) {
        // Full-screen ads attach their views to the window decor rather than to frame, so tag
        // lookups start from the decor view.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }


    @Test
    public void nativeFeedsFeedTheirTemplateAndReportShowAndClick() throws Exception {
        // Each row holds a loader class, a placement id and the adView class expected after load;
        // in these rows the 9xxx ids are paired with FeedVideoAd.
        Object[][] cases = {{BaiduFeedAd.class, "1001", BaiduNativeAd.class}, {BaiduInteractionAd.class, "1002", BaiduNativeAd.class},
                {BaiduFeedAd2.class, "9003", FeedVideoAd.class}, {BaiduNativeAdLoader.class, "1004", FeedImageAd.class},
                {BaiduNativeAdLoader.class, "9005", FeedVideoAd.class}, {FeedBiddingAd.class, "1006", BaiduNativeAd.class}};
        for (Object[] c : cases) {
            // The frame is emptied first so the template left by the previous case cannot take the
            // click.
            frame.removeAllViews();
            AdLoader loader = loaded((Class<? extends AdLoader>) c[0], (String) c[1], 0);
            // adView is a private field read by reflection; its class shows which template the
            // loader built.
            assertEquals(c[2], ReflectUtils.reflect(loader).field("adView").get().getClass());
            loader.show(activity);
            idle();
            clickTemplate(frame, "Open");
            List<String> expected = new ArrayList<>(Arrays.asList("onAdShowed", "onAdClicked"));
            // Only FeedBiddingAd also closes after the click, so its expected list gains
            // onAdClosed.
            if (c[0] == FeedBiddingAd.class) {
                expected.add("onAdClosed");
            }
            assertEquals(c[0] + " " + c[1], expected, events);
            events.clear();
        }
    }

    @Test
    public void expressFeedLandsInContainer() throws Exception {
        loaded(BaiduFeedLoader.class, "1001", 0).show(activity);
        idle();
        frame.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked"), events);
    }

    @Test
    public void interstitialShowsOverTheActivityAndCloses() throws Exception {
        loaded(BaiduInterstitialAd.class, "1007", 0).show(activity);
        idle();
        ((View) decorTag("baidu_close").getParent()).performClick();
        decorTag("baidu_close").performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"), events);
        assertNull(decorTag("baidu_close"));
    }

    @Test
    public void rewardAndFullScreenVideosPlayToTheEnd() throws Exception {
        for (Class<? extends AdLoader> type : Arrays.asList(BaiduRewardVideoAd.class, RewardVideoAdWrapper.class)) {
            loaded(type, "1001", 0).show(activity);
            idle();
            ((View) decorTag("baidu_close").getParent()).performClick();
            // Advancing the main looper by 15 s lets the video play out, so the finish callbacks
            // come before the close click.
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            decorTag("baidu_close").performClick();
            // The reward loader also reports onRewardFinish and onStimulateSuccess; the wrapper
            // reports only the video finish.
            assertEquals(type == BaiduRewardVideoAd.class
                            ? Arrays.asList("onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onStimulateSuccess", "onAdClosed")
                            : Arrays.asList("onAdShowed", "onAdClicked", "onVideoFinish", "onAdClosed"), events);
            events.clear();
        }
    }

    @Test
    public void splashShowsOnTheContainersActivityAndClosesOnSkip() throws Exception {
        loaded(BaiduSplashAd.class, "1001", 0).show(activity);
        idle();
        ((View) decorTag("baidu_skip").getParent()).performClick();
        decorTag("baidu_skip").performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"), events);
    }

    @Test
    public void failedLoadsHandOnToTheNextLoader() throws Exception {
        // The first loader is given no placement id, so the chain has to hand on to the splash
        // loader for the load to succeed.
        LoaderTestKit.loaded(chain(loader(BaiduFeedAd.class, "", 0), loader(BaiduSplashAd.class, "1001", 0)), events);

        // A non-digit id such as abc fails on its own, with a single onAdFailed carrying the id in
        // its message.
        loader(BaiduRewardVideoAd.class, "abc", 0).load();
        idle();
        assertEquals(Collections.singletonList("onAdFailed:invalid placement id: abc"), events);
    }

    @Test
    public void biddingPricesFromTheEcpmLevelAndNotifiesBaidu() throws Exception {
        // Worked number: in bidding mode the placement id is read as an ECPM level, so 1250 gives
        // 12.5 and 1400 gives 14.0, each divided by 100.
        AdLoader loser = loaded(BaiduFeedAd.class, "1250", 5);
        AdLoader winner = loaded(BaiduSplashAd.class, "1400", 5);
        assertEquals(12.5, loser.getEcpm(), 0);
        assertEquals(14.0, winner.getEcpm(), 0);

        // Both loaders are told who won; the loser logs a fail notice and the winner a success
        // notice under the BaiduMobAds tag.
        loser.notifyBiddingResult(winner);
        winner.notifyBiddingResult(winner);
        winner.show(activity);
        idle();
        // the notice keys are hidden strings: the winner's network code (Baidu = 1) overwrites its price
        assertEquals(Arrays.asList("biddingFail 1250  {=1}", "biddingSuccess 1400 1400"), notices());
        // The losing placement's record stays in BidRecordManager, and a new load of placement
        // 1250 copies it into the stat bean's csj request id.
        assertEquals("{=1}", String.valueOf(BidRecordManager.getInstance().getBaiduParams("1250", true)));

        events.clear();
        AdLoader next = loaded(BaiduFeedAd.class, "1250", 5);
        assertEquals("{=1}", bean(next).getCsjRequestId());
    }

    private static List<String> notices() {
        // Each notice is one log line under the SDK tag, so the list keeps the order in which the
        // notices were sent.
        return ShadowLog.getLogsForTag("BaiduMobAds").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static StatisticsAdBean bean(AdLoader loader) {
        // adStatBean is private; reflection returns the live bean the loader fills, so values set
        // through it are seen by show.
        return ReflectUtils.reflect(loader).field("adStatBean").get();
    }

    @Test
    public void showFillsTheAppInfoFromTheSdkObjectWhereItCanBeRead() throws Exception {
        AdLoader loader = loaded(BaiduFeedLoader.class, "1001", 0);
        // Stale values are planted first, so the null results after show prove that show overwrote
        // them.
        bean(loader).setAdTitle("stale");
        bean(loader).setAdAppName("stale");
        loader.show(activity);
        idle();
        // the SDK object's field names are hidden strings: none is found, the show goes on with empty app info
        assertNull(bean(loader).getAdTitle());
        assertNull(bean(loader).getAdAppName());
        assertTrue(events.contains("onAdShowed"));
    }
}
