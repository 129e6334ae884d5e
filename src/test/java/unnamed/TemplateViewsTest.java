/*
 * Checks the native-ad template views against a fixed Model. Each template is attached to the
 * activity's host frame and bound. The test then clicks, closes or advances the main-looper clock
 * and reads back text, images, click and close counts, countdowns and opened links. Choreographer
 * is paused in setUp, so animations advance only as idle(ms) steps the clock in 10 ms frames. The
 * last test checks that an ad-jump message records its values and launches the app's main
 * activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.CountdownTextView;
import com.telmeno.core.R;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.statistics.StatisticsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {

    /** A native-ad model as the networks fill it. */
    static class Model extends BaseAdView<Object> {
        /**
         * Incremented only by the listener below; tests assert exact counts after each click or
         * close.
         */
        int clicks;
        int closes;

        Model() {
            super(new Object(), null);
            // Only click and close are overridden; other callbacks keep AdShowCallback's own
            // behaviour.
            setAdListener(new AdShowCallback(null, null) {
                @Override
                public void onAdClicked() {
                    clicks++;
                }

                @Override
                public void onAdClosed() {
                    closes++;
                }
            });
        }

        // as a network SDK does: the registered views report clicks
        @Override
        protected void onRenderViews(ViewGroup root, List<View> clickViews) {
            for (View v : clickViews) {
                // notifyClickAsync reports the click later, so tests idle the main looper before
                // reading clicks.
                v.setOnClickListener(x -> notifyClickAsync());
            }
        }

        public String getAdId() { return "net"; }
        public String getAppName() { return "Ad title"; }
        public String getButtonText() { return "Install now"; }
        public String getDescription() { return "Ad description"; }
        public String getIconUrl() { return "drawable://" + android.R.drawable.star_on; }
        /**
         * No ad images, so templates are expected to show the icon in their image view.
         */
        public List<String> getImageUrls() { return null; }
        public int getIconResId() { return 0; }
        public View createAdView() { return null; }
        public boolean canShow() { return true; }
        public void load() { }
    }

    private FrameLayout host;

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
        ShadowChoreographer.setPaused(true); // animation frames only as the clock moves
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FrameLayout(activity);
        activity.setContentView(host);
    }

    private <V extends BannerNativeRenderer> V show(BiFunction<Activity, ViewGroup, V> make, Model model) {
        V view = make.apply((Activity) host.getContext(), host);
        // The container joins the host before bindData, so the template is attached to the window
        // when it binds.
        host.addView(view.getContainer());
        view.bindData(model);
        // Runs the work binding posted, such as image loads, before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void idle(long ms) { // in frame steps, so animations advance
        // One 10 ms step per frame: idle(2900) makes 290 steps, each letting paused animation
        // frames run.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void templatesShowTheAdReportClicksAndCloseThemselves() {
        List<BiFunction<Activity, ViewGroup, BaseDrawVideoView>> templates = Arrays.asList(
                NativeAdView::new, SplashAdView::new, InteractionAdView::new, CountdownInteractionView::new);
        for (BiFunction<Activity, ViewGroup, BaseDrawVideoView> make : templates) {
            Model model = new Model();
            BaseDrawVideoView view = show(make, model);
            ViewGroup root = view.getContainer();
            String name = view.getClass().getSimpleName();
            assertEquals(name, host, root.getParent());
            // Not every template has a title view. Where it exists it is expected to show the
            // button text, not the app name.
            if (view.getTitleView() != null) {
                assertEquals(name, "Install now", view.getTitleView().getText().toString());
            }
            assertEquals(name, "Ad description", view.getDescriptionView().getText().toString());
            assertEquals(name, "Install now", view.getActionButton().getText().toString());
            if (view.getMainImageView() != null) { // the icon goes to the template's image view
                // The image loader's loading key for a view is the uri followed by "_WxH", hence
                // startsWith rather than equals.
                assertTrue(name, ImageLoader.getInstance().getLoadingUriForView(view.getMainImageView()).startsWith(model.getIconUrl()));
            }

            view.getActionButton().performClick();
            view.getBannerContainer().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Action button and banner container are both registered click views, so two taps
            // count as two clicks.
            assertEquals(name, 2, model.clicks);

            assertEquals(name, View.VISIBLE, view.getCloseButton().getVisibility());
            view.getCloseButton().performClick();
            // Closing takes the container out of the host and reports exactly one close.
            assertNull(name, root.getParent());
            assertEquals(name, 1, model.closes);
        }
    }

    @Test
    public void splashClosesItselfAfterItsProgress() {
        Model model = new Model();
        SplashAdView splash = show(SplashAdView::new, model);
        // No close at 2.9 s but one by 3.1 s: the splash progress runs out between them.
        idle(2900);
        assertEquals(0, model.closes);
        idle(200);
        assertEquals(1, model.closes);
        assertNull(splash.getContainer().getParent());
    }

    @Test
    public void interstitialTemplatesCountDownAndHideTheCount() {
        for (BiFunction<Activity, ViewGroup, AdTemplateView> make : Arrays.<BiFunction<Activity, ViewGroup, AdTemplateView>>asList(
                InteractionAdView::new, CountdownInteractionView::new)) {
            AdTemplateView view = show(make, new Model());
            // The count is still visible at 5.5 s and gone by 6.5 s.
            idle(5500);
            assertEquals(View.VISIBLE, view.getCountdownView().getVisibility());
            idle(1000);
            assertEquals(View.GONE, view.getCountdownView().getVisibility());
        }
        TextView text = new TextView(host.getContext());
        CountdownTextView countdown = new CountdownTextView(text);
        // A count of 0 still shows; any negative count hides the text view.
        countdown.update(0);
        assertEquals(View.VISIBLE, text.getVisibility());
        countdown.update(-1);
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void interstitialTemplatesDrawTheAdImageInTheirBanner() {
        for (BiFunction<Activity, ViewGroup, AdTemplateView> make : Arrays.<BiFunction<Activity, ViewGroup, AdTemplateView>>asList(
                InteractionAdView::new, CountdownInteractionView::new)) {
            AdTemplateView view = show(make, new Model() {
                public List<String> getImageUrls() { return Arrays.asList(getIconUrl()); }
            });
            ViewGroup banner = view.getBannerContainer();
            assertEquals(2, banner.getChildCount()); // the ad image, and the ad tag drawn over it
            // Child 1 is added after the image, so the ad tag is drawn over it.
            assertEquals(R.id.native_interction_ad_tag, banner.getChildAt(1).getId());
        }
    }

    @Test
    public void drawVideoStyleColoursItsButton() {
        DrawVideoStyleView view = new DrawVideoStyleView(host.getContext(), host);
        // A single colour becomes a two-stop gradient of that colour, as the assertion on [RED,
        // RED] shows.
        view.setGradientColors(new int[]{Color.RED});
        view.setButtonTextColor(Color.BLUE);
        host.addView(view.getContainer());
        Model model = new Model();
        view.bindData(model);
        TextView button = view.getActionButton();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, model.clicks);
        assertEquals("Install now", button.getText().toString());
        assertTrue(Arrays.equals(new int[]{Color.RED, Color.RED}, ((GradientDrawable) button.getBackground()).getColors()));
        assertEquals(Color.BLUE, button.getCurrentTextColor());
    }

    @Test
    public void nativeTemplateShowsComplianceAndOpensItsLinks() {
        NativeAdView view = show(NativeAdView::new, new Model());
        // Compliance fields are set after binding and still reach their views.
        view.setVersion("1.2.3");
        view.setAuthorName("Dev Co");
        view.setPolicyLink("http://127.0.0.1/policy");
        view.setPermissionsLink("http://127.0.0.1/permissions");
        assertEquals("1.2.3", ((TextView) view.getVersionView()).getText().toString());
        assertEquals("Dev Co", ((TextView) view.getAuthorNameView()).getText().toString());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Tapping the policy row opens the link with ACTION_VIEW; the permissions row does the
        // same with its own link.
        view.getContainer().findViewById(R.id.sceneadsdk_default_ad_app_policy).performClick();
        Intent opened = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/policy", opened.getDataString());
        view.getContainer().findViewById(R.id.sceneadsdk_default_ad_app_permissions).performClick();
        assertEquals("http://127.0.0.1/permissions", app.getNextStartedActivity().getDataString());

        NativeAdView shaking = new NativeAdView(host.getContext(), host);
        // Shake must be enabled before bindData; the bound template then holds one child in its
        // shake container, and the default holds none.
        shaking.setShakeEnabled(true);
        shaking.bindData(new Model());
        assertEquals(1, shaking.getShakeContainer().getChildCount());
        assertEquals(0, view.getShakeContainer().getChildCount());
    }

    @Test
    public void adJumpRecordsItsSourceAndOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        // A launcher activity is registered for the app's package so the jump can resolve a main
        // page to start.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app.getPackageName();
        info.activityInfo.name = Activity.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);

        // hidden keys come out empty: one entry "" carries user id, source and the main-page flag
        ActivityJumper.dispatchAdJump(app, "{\"\":{\"\":\"true\"}}");
        assertEquals("true", StatisticsManager.pageEnterFrom);
        // The same value from the message lands both in the page-entry source and in the user id.
        assertEquals("true", AdCoreHelper.getParams().getUserId());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity()); // not a web link: no fallback page
    }
}
