/*
 * Walks the setup an app goes through before a CSJ template feed ad can appear, then checks that
 * the ad's view reached the frame. The order matters: the core is initialised, the network's app
 * id is stored in the config cache, the source config manager reads it back, and only then is the
 * CSJ source initialised. After that the loader is built and loaded. The callback shows the ad as
 * soon as it loads, so the test only has to run the main looper once before looking for the view.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.cache.AdConfigCache;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.csjcore.CsjAdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The README's example: an app starts the SDK and the CSJ network, then loads a CSJ template feed ad and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjExampleTest {

    static AdLoader showCsjFeed(Application application, Activity activity, ViewGroup adFrame, String csjAppId, String codeId) {
        AdCoreHelper.init(application);
        CsjAdSource csj = new CsjAdSource();
        AdSourceIDConfig ids = new AdSourceIDConfig();      // the network's ids, as the SDK's server config gives them
        ids.setAppId(csjAppId);
        AdConfigCache.saveAdSourceIdConfigs(Collections.singletonMap(csj.getSourceType(), ids));
        AdSourceConfigManager.initialize();                 // reads the stored ids (CSJ's app id)
        csj.init(application, new InitParams());

        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(6);                                   // CSJ format 6: template feed
        // The loader lives in a one-element array because the anonymous callback is created before
        // the loader exists, and it can only reach a local variable that is effectively final.
        AdLoader[] loader = new AdLoader[1];
        loader[0] = CsjAdLoaderFactory.createAdLoader(activity, csj, item, new AdShowCallback(null, null) {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded means show never runs before the load has succeeded.
                loader[0].show(activity);
            }

            @Override
            public void onAdFailed(String msg) {
                Log.w("ads", msg);
            }
        }, new AdContainer(adFrame), codeId);                // codeId: the CSJ code id of the slot
        loader[0].load();
        return loader[0];
    }

    @Test
    public void exampleShowsTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adFrame = new FrameLayout(activity);
        activity.setContentView(adFrame);

        showCsjFeed(RuntimeEnvironment.getApplication(), activity, adFrame, "5001", "1001");
        // Robolectric holds work posted to the main looper until it is idled, so this runs
        // whatever load and show left queued.
        shadowOf(Looper.getMainLooper()).idle();

        // The view tagged csj_dislike belongs to the shown template, so finding it inside adFrame
        // shows the ad was attached to the frame that was passed in.
        assertNotNull(adFrame.findViewWithTag("csj_dislike"));
    }
}
