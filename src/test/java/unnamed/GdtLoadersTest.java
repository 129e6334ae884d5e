/*
 * Runs each GDT ad type through GdtAdLoaderFactory and compares the listener's recorded callbacks
 * with the order each type must report. The tests treat 9 and 12 as interstitials, 22 and 23 as
 * reward videos, 11, 7 and 10 as self-rendered, 6 and 3 as template and banner, and 8 as splash.
 * setUp starts the source with app id 1101 and keeps the activity controller so that one test can
 * destroy the activity. Client bidding is checked through the SDK ad objects' recorded win and
 * loss prices. Server bidding is checked through the requests and notice URLs that reach a
 * LocalServer.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.StubAds;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.LocalServer;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.gdtcore.GDTSource;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GdtLoadersTest {
    private final List<String> events = new ArrayList<>();
    /** the app's listener: notes every callback by name (and its message) */
    private final AdConfigHolder listener = listener(events);
    private GDTSource gdt;
    /**
     * Kept so a test can pause, stop and destroy the activity before loading against the
     * application context.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        gdt = start(new GDTSource(), "anNj", "1101");
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    private AdLoader loader(int adType, String posId, int positionType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        // The position type only matters to the server-bid test, which passes 5; every other
        // loader uses 0.
        item.setAdPositionType(positionType);
        return GdtAdLoaderFactory.createAdLoader(activity, gdt, item, listener, new AdContainer(frame), posId);
    }

    private AdLoader shown(int adType) {
        // Loaded with position 1001 and shown, so events begin at onAdShowed and the test only
        // checks what follows.
        AdLoader loader = LoaderTestKit.loaded(loader(adType, "1001", 0), events);
        loader.show(activity);
        idle();
        return loader;
    }

    private void playAndClose(boolean click, List<String> expected) {
        playToEnd(activity, "gdt_layer", click, "gdt_close");
        assertEquals(expected, events);
        // Cleared after each check so that the next shown case in the same test starts from an
        // empty list.
        events.clear();
    }

    @Test
    public void interstitialsShowOverTheActivity() {
        shown(9);
        playAndClose(true, Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"));
        shown(12);
        // Type 12 adds video finish and reward finish between the click and the close; type 9
        // reports neither.
        playAndClose(true, Arrays.asList("onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed"));
    }

    @Test
    public void rewardVideosCompleteAndReward() {
        shown(22);
        // No click is made; only type 22 reports onStimulateSuccess, and type 23 goes straight
        // from video finish to reward finish.
        playAndClose(false, Arrays.asList("onAdShowed", "onVideoFinish", "onStimulateSuccess", "onRewardFinish", "onAdClosed"));
        shown(23);
        playAndClose(false, Arrays.asList("onAdShowed", "onVideoFinish", "onRewardFinish", "onAdClosed"));
    }

    @Test
    public void videosShownBeforeTheirAdLoadedReportTheShowFailure() {
        for (int adType : new int[]{9, 12, 22, 23}) {
            // None of these loaders was loaded, so each show must fail once, giving exactly four
            // failures.
            loader(adType, "1001", 0).show(activity);
        }
        assertEquals(Collections.nCopies(4, "onAdShowFailed"), events);
    }

    @Test
    public void selfRenderedAdsFeedTheirTemplate() {
        for (int adType : new int[]{11, 7, 10}) {
            frame.removeAllViews();
            shown(adType);
            AdConfig template = clickTemplate(frame, "Open");
            // Type 10 must render as a DrawVideoStyleView and the others as NativeAdView; the type
            // is the assertion message below so a failure names the case.
            assertTrue(adType == 10 ? template instanceof DrawVideoStyleView : template instanceof NativeAdView);
            assertEquals(adType + "", Arrays.asList("onAdShowed", "onAdClicked"), events);
            events.clear();
        }
        // the self-render native of type 7 fills the template's compliance block
        frame.removeAllViews();
        shown(7);
        // The field is found by its resource id in the template layout; its text must contain the
        // developer name supplied for position 1001.
        TextView author = frame.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
        assertTrue(author.getText().toString().contains("Developer 1001"));
    }

    @Test
    public void drawVideoPlaysWithThePositionsSoundToItsEnd() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(10);
        // Sound mode 2 together with position 9001; the tagged video view shows its play state as
        // text.
        item.setSoundMode(2);
        LoaderTestKit.loaded(GdtAdLoaderFactory.createAdLoader(activity, gdt, item, listener, new AdContainer(frame), "9001"), events).show(activity);
        idle();
        TextView video = (TextView) find(frame, "gdt_video");
        assertEquals("playing with sound", video.getText().toString());
        // Moving the looper's clock on by the stub's video length lets playback reach its end
        // while still reporting sound.
        ShadowLooper.idleMainLooper(StubAds.VIDEO_MS, TimeUnit.MILLISECONDS);
        assertEquals("completed with sound", video.getText().toString());
    }

    @Test
    public void templateNativeBannerAndSplashLandInTheContainer() {
        for (int adType : new int[]{6, 3}) {
            shown(adType);
            View close = find(frame, "gdt_close");
            ((View) close.getParent()).performClick();
            close.performClick();
            assertEquals(Arrays.asList("onAdShowed", "onAdClicked", "onAdClosed"), events);
            events.clear();
        }
        shown(8);
        // The splash closes through its skip view with no click.
        find(frame, "gdt_skip").performClick();
        assertEquals(Arrays.asList("onAdShowed", "onAdClosed"), events);
    }

    @Test
    public void failedLoadsHandOnToTheNextLoader() {
        // An empty position id and type 13 must fail and pass the request on until the type 9
        // loader succeeds.
        LoaderTestKit.loaded(chain(loader(11, "", 0), loader(13, "1001", 0), loader(9, "1001", 0)), events);

        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(12);
        // The activity is destroyed, then the loader is built from the application with no
        // container; only the onAdFailed prefix is fixed, not its message.
        controller.pause().stop().destroy();
        GdtAdLoaderFactory.createAdLoader(RuntimeEnvironment.getApplication(), gdt, item, listener, null, "1001").load();
        idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onAdFailed"));
    }

    @Test
    public void clientBiddingTellsTheSdkItsWinAndLoss() throws Exception {
        AdLoader winner = loader(9, "1250", 0);
        AdLoader loser = loader(9, "1100", 0);
        winner.load();
        loser.load();
        idle();
        // The winner's eCPM must read 2.5, so the SDK's 250 is divided by 100.
        assertEquals(2.5, winner.getEcpm(), 0);
        winner.notifyBiddingResult(winner);
        // Both loaders are told who won. The winner's SDK ad records 250 as its win price. The
        // loser's records the winning 250 as its loss price and keeps -1 as its win price.
        loser.notifyBiddingResult(winner);
        assertEquals(250, sdkAd(winner).winPrice);
        assertEquals(250, sdkAd(loser).lossPrice);
        assertEquals(-1, sdkAd(loser).winPrice);
    }

    private static LiteAbstractAD sdkAd(AdLoader loader) throws Exception {
        // Reads GdtInterstitialAd's private field, so the loader passed in must be that class or
        // the reflective get throws.
        Field field = GdtInterstitialAd.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (LiteAbstractAD) field.get(loader);
    }

    @Test
    public void serverBidLoadsTheWonBidAndSendsWinAndLossNotices() throws Exception {
        // One seat bid at 250 with scheme-less "win" and "loss" notice URLs, plus the token the
        // loaders send back.
        GDTS2SBiddingBean.Resp bid = GDTS2SBiddingBean.Resp.newBuilder().setToken("gdt-1001-250")
                .addSeatbid(GDTS2SBiddingBean.SeatBid.newBuilder().addBid(GDTS2SBiddingBean.Bid.newBuilder()
                        .setPrice(250).setNurl("win").setLurl("loss"))).build();
        // Bid type 1 turns on server bidding; it is a shared setting, so the finally block puts it
        // back to 0 and clears the base URL.
        AdConfigManager.getInstance().setBidType(1);
        try (LocalServer server = new LocalServer()) {
            server.reply(NetProtobuf.Response.newBuilder().setData(bid.toByteString()).build().toByteArray(), null);
            AdLoader winner = loader(22, "1001", 5);
            AdLoader loser = loader(22, "1002", 5);
            // Each loader must report only onAdLoaded and read 250 as an eCPM of 2.5 before the
            // next one loads.
            for (AdLoader loader : new AdLoader[]{winner, loser}) {
                loader.load();
                LocalServer.await(() -> !events.isEmpty());
                assertEquals(Collections.singletonList("onAdLoaded"), events);
                events.clear();
                assertEquals(2.5, loader.getEcpm(), 0);
            }
            // Requests are taken in the order they were sent: the winner's carries app id 1101,
            // its position and a buyer id, and the loser's names 1002.
            GDTS2SBiddingBean.Req req = GDTS2SBiddingBean.Req.parseFrom(server.take().body);
            assertEquals(Arrays.asList("1101", "1001", "buyer-1101"), Arrays.asList(req.getAppId(), req.getPosId(), req.getBuyerId()));
            assertEquals("1002", GDTS2SBiddingBean.Req.parseFrom(server.take().body).getPosId());

            winner.notifyBiddingResult(winner);
            LocalServer.Received win = server.take();
            assertEquals("GET", win.method);
            // the price goes where the (hidden, here empty) placeholder stands; the scheme-less URL meets the base address
            assertEquals("/250w250i250n250", win.path);
            loser.notifyBiddingResult(winner);
            // The loss notice must also go out as a GET, to the same base address.
            LocalServer.Received loss = server.take();
            assertEquals("GET", loss.method);
            assertEquals("/" + "loss".replace("", "250").replace("", Md5Utils.MD5Encode("anNj")).replace("", "1"), loss.path);

            // A reply that carries only nbr "204" and no seat bid makes the load fail, with the
            // nbr as its message.
            server.reply(NetProtobuf.Response.newBuilder().setData(GDTS2SBiddingBean.Resp.newBuilder().setNbr("204")
                    .build().toByteString()).build().toByteArray(), null);
            loader(22, "1001", 5).load();
            LocalServer.await(() -> !events.isEmpty());
            assertEquals(Collections.singletonList("onAdFailed:204"), events);
        } finally {
            AdConfigManager.getInstance().setBidType(0);
            AdCoreHelper.getParams().setBaseUrl(null);
        }
    }
}
