/*
 * Drives the network's ad loaders end to end under Robolectric. Each test builds a loader for an
 * ad type through the factory and loads it, checking for a lone onAdLoaded. It then shows the ad,
 * clicks, plays or advances the main looper, and compares the ordered callback names the listener
 * recorded. The events list is shared by the listener and the assertions, so loops clear it
 * between rounds. Loops also empty the frame so tag look-ups find the new view. The last test
 * turns on server bidding against a local server and restores the bid type and base URL in
 * finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.LocalServer;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.kuaishoucore.KsAdSource;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KsLoadersTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    /** the app's listener, heard through the SDK's forwarding listener: notes every callback by name (and its message) */
    private final AdConfigHolder listener = new AdShowCallback(listener(events), null);
    private KsAdSource ks;
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // The app id "ks500" given here reappears in the bid request's token checked in the last
        // test.
        ks = start(new KsAdSource(), StringDecoder.decode(""), "ks500");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    private AdLoader loader(int adType, String posId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        // Every call makes a new loader from a fresh config item with only the ad type set; the
        // position id is passed separately.
        return KsAdLoaderFactory.createAdLoader(activity, ks, item, listener, new AdContainer(frame), posId);
    }

    private AdLoader loaded(int adType) {
        return LoaderTestKit.loaded(loader(adType, "1001"), events);
    }

    @Test
    public void fullScreenVideosPlayOverTheActivity() {
        // Types 1 and 3 report onRewardFinish after the video ends but never onStimulateSuccess or
        // onAdExtraReward, unlike type 2 below.
        for (int adType : new int[]{1, 3}) {
            loaded(adType).show(activity);
            idle();
            // Fifteen seconds of looper time carry the video past its end before the close button
            // is tapped.
            playToEnd(activity, "ks_fullscreen", true, "ks_close");
            assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed"), events);
            events.clear();
        }
    }

    @Test
    public void rewardVideoVerifiesTheRewardAndTheExtraReward() {
        loaded(2).show(activity);
        idle();
        playToEnd(activity, "ks_fullscreen", true, "ks_close");
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdExtraReward", "onVideoFinish",
                "onStimulateSuccess", "onRewardFinish", "onAdClosed"), events);
    }

    @Test
    public void videosWithoutAnAdOrActivityReportTheShowFailure() {
        for (int adType : new int[]{1, 2, 3}) {
            // Two failures per type: a loaded ad shown with no activity, and a never-loaded loader
            // shown in a real activity. Each gives exactly one onAdShowFailed.
            loaded(adType).show(null);
            loader(adType, "1001").show(activity);
            assertEquals(Arrays.asList("onAdShowFailed", "onAdShowFailed"), events);
            events.clear();
        }
    }

    @Test
    public void drawVideosLandInTheContainer() {
        for (int adType : new int[]{7, 10}) {
            // Without emptying the frame, find could return the previous round's view with the
            // same tag.
            frame.removeAllViews();
            loaded(adType).show(activity);
            idle();
            find(frame, "ks_draw").performClick();
            assertEquals(Arrays.asList("onAdShowed", "onAdClicked"), events);
            events.clear();
        }
    }

    @Test
    public void templateFeedShowsAndClosesOnDislike() {
        loaded(9).show(activity);
        idle();
        find(frame, "ks_feed").performClick();
        find(frame, "ks_dislike").performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"), events);
        // Dislike takes the feed view back out of the frame, besides reporting onAdClosed.
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void nativeAdsFeedTheCardTemplate() {
        for (int adType : new int[]{4, 11}) {
            frame.removeAllViews();
            loaded(adType).show(activity);
            idle();
            // The action button of the card template must read "Download" for both native types.
            clickTemplate(frame, "Download");
            assertEquals(Arrays.asList("onAdShowed", "onAdClicked"), events);
            events.clear();
        }
    }

    @Test
    public void splashShowsAndClosesOnSkipOrAtItsEnd() {
        loaded(5).show(activity);
        idle();
        // First round: clicked, then skipped, so the close comes from the skip button.
        find(frame, "ks_splash").performClick();
        find(frame, "ks_skip").performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"), events);

        events.clear();
        frame.removeAllViews();
        loaded(5).show(activity);
        // Second round has no taps; five seconds of looper time let the splash run to its end and
        // close on its own.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onAdShowed", "onAdClosed"), events);
    }

    @Test
    public void failedLoadsHandOnToTheNextLoader() {
        // Position id "abc" fails, so the chain hands on to the type 9 loader with a valid id. The
        // app hears only that loader's onAdLoaded, which loaded asserts.
        LoaderTestKit.loaded(chain(loader(7, "abc"), loader(9, "1001")), events);

        // With no next loader, the failure reaches the app. The listener records the name followed
        // by the first String argument it was given.
        loader(2, "-5").load();
        idle();
        assertEquals(Collections.singletonList("onAdFailed:40003invalid posId: -5"), events);
    }

    @Test
    public void serverBidCarriesTheTokenAndLoadsTheWonBid() throws Exception {
        // The bid carries ecpm 250, and the loader later reports 2.5, i.e. 250 / 100.
        KuaiShouS2SBiddingBean.AdBids bid = KuaiShouS2SBiddingBean.AdBids.newBuilder().setBidEcpm(1).setEcpm(250)
                .setWinNoticeUrl("win").setLossNoticeUrl("loss").build();
        KuaiShouS2SBiddingBean.Resp won = KuaiShouS2SBiddingBean.Resp.newBuilder().setKsOriginResponse(
                KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder().setResult(1).addAdBids(bid)).build();
        // Bid type 1 switches loads to server bidding; finally sets it back to 0 so other tests
        // load directly.
        AdConfigManager.getInstance().setBidType(1);
        try (LocalServer server = new LocalServer()) {
            // The reply wraps the bid response bytes as the data of the SDK's own response
            // envelope.
            server.reply(NetProtobuf.Response.newBuilder().setData(won.toByteString()).build().toByteArray(), null);
            AdLoader winner = loader(7, "1001");
            winner.load();
            KuaiShouS2SBiddingBean.Req req = KuaiShouS2SBiddingBean.Req.parseFrom(server.take().body);
            // The token decodes to position id and app id joined by "|": "1001|ks500".
            assertEquals("1001|ks500", new String(Base64.decode(req.getSdkToken(), 0)));
            assertEquals(1001, req.getAdImpInfo(0).getPosId());
            // The bid answer arrives off the main thread, so the test waits for an event instead
            // of idling the looper.
            LocalServer.await(() -> !events.isEmpty());
            assertEquals(Collections.singletonList("onAdLoaded"), events);
            assertEquals(2.5, winner.getEcpm(), 0);
            winner.show(activity);
            // The draw view's first child shows the bid response as text, which must hold the
            // bid's 250.
            String bidResponse = ((TextView) ((ViewGroup) find(frame, "ks_draw")).getChildAt(0)).getText().toString();
            assertTrue(bidResponse, bidResponse.contains("\"bidEcpm\": 250"));

            idle();
            events.clear();
            AdLoader loser = loader(9, "1002");
            loser.load();
            // Takes the loser's bid request off the server queue so the next take() returns the
            // notice.
            server.take();
            LocalServer.await(() -> !events.isEmpty());
            // Told it won, the winner calls its win notice URL; the loser, told of another winner,
            // calls its loss URL. Digits are stripped first, so numbers in the path don't affect
            // the comparison.
            winner.notifyBiddingResult(winner);
            assertEquals("/win", server.take().path.replaceAll("[0-9]", ""));
            loser.notifyBiddingResult(winner);
            assertEquals("/loss", server.take().path.replaceAll("[0-9]", ""));

            events.clear();
            server.reply(NetProtobuf.Response.newBuilder().setData(KuaiShouS2SBiddingBean.Resp.newBuilder()
                    .setKsOriginResponse(KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder().setResult(2)
                            .setErrorMsg("no fill")).build().toByteString()).build().toByteArray(), null);
            // Result 2 with a message makes the load fail, recorded as the result code followed by
            // the message.
            loader(7, "1003").load();
            LocalServer.await(() -> !events.isEmpty());
            assertEquals(Collections.singletonList("onAdFailed:2no fill"), events);
        } finally {
            AdConfigManager.getInstance().setBidType(0);
            // Both settings changed in this test are reset even when an assertion fails, so
            // neither carries over into later tests.
            AdCoreHelper.getParams().setBaseUrl(null);
        }
    }
}
