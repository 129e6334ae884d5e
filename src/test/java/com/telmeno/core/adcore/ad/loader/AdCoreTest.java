/*
 * Tests the ad loading core. Loaders made by the factory or subclassed inline all report to one
 * recording listener, whose callbacks append tags to the events list. Loaders can be chained, so a
 * failing loader hands on to its next one. Prices reported during load feed the price strategies,
 * and a bidding loader sends win and loss notices to a local HTTP server. The file also covers the
 * source config store, the cache timeout, native ad rendering, click monitoring and the view
 * controller's destroy hook. Most results arrive through the main looper, so tests idle it before
 * asserting.
 */
package com.telmeno.core.adcore.ad.loader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.telmeno.core.AdCountReporter;
import com.telmeno.core.AdLoaderFactory;
import com.telmeno.core.AdLoaderImpl;
import com.telmeno.core.AdRequestCounter;
import com.telmeno.core.PriceSource;
import com.telmeno.core.ArpuTracker;
import com.telmeno.core.EcpmAccumulator;
import com.telmeno.core.EcpmLoggingStrategy;
import com.telmeno.core.PriceFetcher;
import com.telmeno.core.adcore.ad.controller.AdViewController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.cache.AdConfigCache;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AdCacheManager;
import unnamed.AdShowCallback;
import unnamed.AdSourceConfigManager;
import unnamed.BaseAdView;
import unnamed.NoOpAdSource;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    private Application app;
    /**
     * Shared by every loader in a test; each callback appends a tag, so the tests compare exact
     * ordered lists.
     */
    private final List<String> events = new ArrayList<>();
    private final AdConfigHolder listener = new AdShowCallback(null, null) {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed:" + msg);
        }

        @Override
        public void onAdClicked() {
            // Records whether the click callback ran on the main looper; the native ad test
            // expects true.
            events.add("clicked:" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdCoreHelper.init(app);
    }

    /**
     * Builds a minimal position item that sets only ad type 1 and the position type each test
     * chooses.
     */
    private static PositionConfigBean.PositionConfigItem item(int positionType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(1);
        item.setAdPositionType(positionType);
        return item;
    }

    /** A network that loads at once with the given price. */
    private class PricedLoader extends AdLoader {
        private final double price;

        /**
         * The unit id embeds the price, for example 'unit-12.5', so each priced loader has its own
         * id.
         */
        PricedLoader(int positionType, double price) {
            super(RuntimeEnvironment.getApplication(), new NoOpAdSource(), item(positionType), listener, null, "unit-" + price);
            this.price = price;
        }

        @Override
        protected void loadAd() {
            reportPrice(price);
            adListener.onAdLoaded();
        }

        @Override
        protected void showAd(Activity activity) {
        }
    }

    @Test
    public void factoryLoaderFailsAndHandsOnToNextLoader() {
        ViewGroup view = new FrameLayout(app);
        // The container starts hidden; showing the loader later makes it visible.
        view.setVisibility(View.GONE);
        AdContainer container = new AdContainer(view).setAdTag("home");
        AdLoader loader = AdLoaderFactory.createAdLoader(app, new NoOpAdSource(), item(0), listener, container, "pos-1");
        assertTrue(loader instanceof AdLoaderImpl);

        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        // With no next loader, the factory's loader fails with code -100 and an empty message,
        // formatted as code-message.
        assertEquals(asList("failed:-100-"), events);
        loader.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(View.VISIBLE, view.getVisibility());

        events.clear();
        AdLoader chained = AdLoaderFactory.createAdLoader(app, new NoOpAdSource(), item(0), listener, container, "pos-1");
        // With a next loader attached, the same failure is not reported, and the priced loader's
        // success reaches the listener instead.
        chained.setNextLoader(new PricedLoader(0, 1));
        chained.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("loaded"), events);
    }

    @Test
    public void failureMessageGivenAfterFinishStillReachesListener() {
        new AdLoader(app, new NoOpAdSource(), item(0), listener, null, "pos-2") {
            @Override
            protected void loadAd() {
                // A failure reported even after finishLoad still reaches the listener, formatted
                // as '504-no bid'.
                finishLoad();
                notifyLoadFailed(504, "no bid");
            }

            @Override
            protected void showAd(Activity activity) {
            }
        }.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("failed:504-no bid"), events);
    }

    @Test
    public void adSourceReadyAndSourceConfigs() throws Exception {
        boolean[] ready = {false};
        NoOpAdSource source = new NoOpAdSource();
        // The init callback receives success and a message. It has already run by the next line,
        // since ready is checked right after.
        source.init(app, new InitParams(), (success, msg) -> ready[0] = success);
        assertTrue(ready[0] && source.isReady());

        AdSourceIDConfig csj = new AdSourceIDConfig();
        csj.setAppId("5001");
        Map<String, AdSourceIDConfig> configs = new HashMap<>();
        configs.put("csj", csj);
        // initialize reads back the configs saved to the cache, and a key that was never saved
        // gives null.
        AdConfigCache.saveAdSourceIdConfigs(configs);
        AdSourceConfigManager.initialize();
        assertEquals("5001", AdSourceConfigManager.getInstance().getSourceConfig("csj").getAppId());
        assertNull(AdSourceConfigManager.getInstance().getSourceConfig("gdt"));

        AdCacheManager.getInstance().setCacheMinutes(10);
        // The timeout field is private and static, so reflection reads it with a null target; 10
        // minutes gives 600_000 ms.
        Field timeout = AdCacheManager.class.getDeclaredField("cacheTimeoutMillis");
        timeout.setAccessible(true);
        assertEquals(600_000L, timeout.get(null));
    }

    private static class TitleAdView extends BaseAdView<String> {
        /**
         * Counts onRenderViews calls, so the test can see that rendering is deferred and happens
         * only once.
         */
        int renders;

        TitleAdView(String title, AdConfigHolder listener) {
            super(title, listener);
        }

        public String getAdId() { return null; }
        public String getAppName() { return null; }
        /**
         * The button text is the ad data, here the title passed to the constructor.
         */
        public String getButtonText() { return adData; }
        public String getDescription() { return null; }
        public String getIconUrl() { return null; }
        public List<String> getImageUrls() { return null; }
        public int getIconResId() { return 0; }
        public View createAdView() { return null; }
        public boolean canShow() { return true; }
        public void load() { }

        @Override
        protected void onRenderViews(ViewGroup rootLayout, List<View> clickableViews) {
            renders++;
        }
    }

    @Test
    public void nativeModelRendersOnceAndNotifiesOnMainThread() {
        TitleAdView ad = new TitleAdView("title", listener);
        FrameLayout root = new FrameLayout(app);
        View view = new View(app);
        ad.bindAdView(root, view);
        // bindAdView doesn't render at once. After 200 ms on the main looper it has rendered once,
        // and a later startRender on the same root doesn't render again.
        assertEquals(0, ad.renders);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, ad.renders);
        ad.startRender(root, Collections.singletonList(view));
        assertEquals(1, ad.renders);

        // Both notifications are posted to the main looper, so events stay empty until it idles,
        // and they then arrive in call order.
        ad.notifyClickAsync();
        ad.notifyShowAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("clicked:true", "showed"), events);
        // the JSON keys are hidden strings: they all come out "", the last value stays
        JSONObject json = ad.toJson();
        assertEquals("title", json.optString(""));
    }

    @Test
    public void priceStrategiesReportThroughCallback() {
        // Loading makes each loader report its price: 12.5 for the position-5 loader and 2.0 for
        // the position-4 loader.
        AdLoader reward = new PricedLoader(5, 12.5);
        reward.load();
        AdLoader interaction = new PricedLoader(4, 2.0);
        interaction.load();
        List<String> values = new ArrayList<>();
        PriceSource.PriceCallback callback = values::add;

        ArpuTracker.getInstance().fetchPrice(reward, callback);
        // The tracker stores the reward price as accumulativeEcpm in MMKV.
        assertTrue(MMKVUtils.mmkvWithID("").getString("", "").contains("\"accumulativeEcpm\":\"12.5\""));
        new PriceFetcher().fetchPrice(reward, callback);
        new PriceFetcher().fetchPrice(interaction, callback);
        new EcpmLoggingStrategy().fetchPrice(interaction, callback);
        new AdCountReporter().fetchPrice(interaction, callback);

        IUserService users = ModuleService.getService(IUserService.class);
        // The attribution time is now for the first counter and accumulator round; the second
        // round moves it back 25 hours.
        users.setUserAttributionTime(System.currentTimeMillis());
        new AdRequestCounter().setCallback(callback);
        new EcpmAccumulator().fetchPrice(reward, callback);
        users.setUserAttributionTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        new AdRequestCounter().setCallback(callback);
        new EcpmAccumulator().fetchPrice(reward, callback);

        // Nine calls yield six values, so not every call answers. The attribution time is the only
        // difference between the last two rounds.
        assertEquals(asList("1.250", "12.5", "2.0", "1", "2", "1.250"), values);
    }

    @Test
    public void biddingLoaderLoadsItsBidAndSendsWinAndLossNotices() throws Exception {
        // The server thread adds hits while the test thread reads them, hence the synchronized
        // list.
        List<String> hits = Collections.synchronizedList(new ArrayList<>());
        // Port 0 takes any free port, and the chosen port is read back to build the notice URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String[] loadedToken = {"-"};
        BiddingAdLoader bidder = new BiddingAdLoader(app, new NoOpAdSource(), item(5), listener, null, "bid-1") {
            @Override
            protected void startRequest() {
                // With bid type 1 the loader takes the server-to-server path and wins a bid of 3.0
                // with token-1; otherwise it loads without a bid.
                if (isS2SBidding()) {
                    onBiddingSuccess("token-1", 3.0, base + "/win", base + "/loss");
                } else {
                    loadWithoutBidding();
                }
            }

            @Override
            protected void loadAd() {
                // Captures the token the loader holds at load time, so the test sees whether a bid
                // token was used.
                loadedToken[0] = bidToken;
            }

            @Override
            protected void showAd(Activity activity) {
            }
        };
        try {
            AdConfigManager.getInstance().setBidType(1);
            bidder.load();
            assertEquals("token-1", loadedToken[0]);
            assertEquals(3.0, bidder.getEcpm(), 0);

            AdLoader winner = new PricedLoader(0, 5.0);
            winner.load();
            // Losing to the 5.0 winner gives a loss price of 500, that price times 100. Winning
            // itself gives a reported price of 300 from its own 3.0.
            bidder.notifyBiddingResult(winner);
            assertEquals(500, bidder.getLossPrice());
            bidder.notifyBiddingResult(bidder);
            assertEquals(300, bidder.winReportPrice);
            // The notices go out on other threads, so the test polls up to 250 times at 20 ms
            // (about 5 s) while idling the main looper.
            for (int i = 0; i < 250 && hits.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            List<String> paths = new ArrayList<>(hits);
            // Sorted because the two notices can arrive in either order.
            Collections.sort(paths);
            assertEquals(asList("/loss", "/win"), paths);

            AdConfigManager.getInstance().setBidType(0);
            bidder.load();
            // Bid type 0 turns bidding off, and the plain load leaves the token null instead of
            // the earlier token-1.
            assertNull(loadedToken[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void actionControlWatchesTheAdActivityAndViewControllerDestroys() {
        AdActionControl control = AdActionControl.getInstance();
        // Starts watching activities of the listed class names for this reward id.
        control.startMonitor("reward-1", new ArrayList<>(asList(Activity.class.getName())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            // Two identical ACTION_UP events at (10, 20) go through the window callback, after
            // which isClickSame reports true.
            activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
        }
        assertTrue(control.isClickSame());
        // stopMonitor is true only while the id is still watched, so the second call is false.
        assertTrue(control.stopMonitor("reward-1"));
        assertFalse(control.stopMonitor("reward-1"));
        // saveResourceId gives false the first time a pair is saved and true when the same pair
        // comes again.
        assertFalse(control.saveResourceId("ks", "req-1"));
        assertTrue(control.saveResourceId("ks", "req-1"));

        FrameLayout wrapper = new FrameLayout(activity);
        View adView = new View(activity);
        wrapper.addView(adView);
        activity.setContentView(wrapper);
        boolean[] destroyed = {false};
        // Replacing the content view detaches the wrapper, which fires the destroy callback and
        // removes the ad view from it.
        AdViewController.bindAdView(wrapper, adView, () -> destroyed[0] = true);
        activity.setContentView(new View(activity));
        assertTrue(destroyed[0] && adView.getParent() == null);
    }
}
