/*
 * Starts a countdown on the UI thread after every bind, and the subclass decides in startCountdown
 * when to hand an updater to runCountdown.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.TextViewUpdater;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.concurrent.TimeUnit;

/**
 * Interstitial template with a countdown: after binding, the subclass hands its TextViewUpdater to
 * runCountdown, which counts from COUNTDOWN_SECONDS down to -1, one step per getRefreshInterval() seconds.
 */
public abstract class AdTemplateView extends BaseDrawVideoView {

    private static final int COUNTDOWN_SECONDS = 5;

    public AdTemplateView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract TextView getCountdownView();

    protected abstract void startCountdown();

    protected abstract int getRefreshInterval();

    @Override
    public void bindData(BaseAdView<?> data) {
        super.bindData(data);
        startCountdown();
    }

    protected void runCountdown(TextViewUpdater updater) {
        countdown(updater, COUNTDOWN_SECONDS);
    }

    /**
     * Each step updates first and schedules the next step only while seconds >= 0. Starting from
     * 5, the updater sees 5, 4, 3, 2, 1, 0 and -1: seven updates and six delays, so with an
     * interval of 1 the last update comes after six seconds. The interval is read again at every
     * step.
     */
    private void countdown(TextViewUpdater updater, int seconds) {
        updater.update(seconds);
        if (seconds >= 0) {
            ThreadUtils.runInUIThreadDelayed(() -> countdown(updater, seconds - 1),
                    TimeUnit.SECONDS.toMillis(getRefreshInterval()));
        }
    }
}
