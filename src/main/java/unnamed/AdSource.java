/*
 * Defines the base contract for an ad source: subclasses supply a type string and an
 * initialization routine, while the base class tracks readiness in a volatile flag that
 * initSucceed sets and initFailed clears. The three-argument init runs the abstract init and then
 * reports success to the callback without consulting that flag, so a failure has to be signalled
 * through initFailed. The remaining members are overridable defaults.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * 广告源抽象类。
 */
public abstract class AdSource {
    protected  boolean needHandleActivityStart = true;
    public interface InitCallback{
        void  onInitResult(boolean success, String msg);
    }
    public abstract String getSourceType();
    public abstract void init(Context context, InitParams config);
    /**
     * A null callback is allowed; when one is given it is always told success with a null message
     * once the two-argument init returns.
     */
    public void init(Context context, InitParams config, final InitCallback initCallback) {
        init(context, config);
        if (initCallback != null) {
            initCallback.onInitResult(true, null);
        }
    }
    protected void initFailed() {
        ready = false;
    }
    public void initSucceed() {
        ready = true;
    }
    public boolean isReady() {
        return ready;
    }
    public void initWhenActivityStart(Activity activity){}

    public int getVersionCode(){
        return 0;
    }
    public String getVersionName(){
        return null;
    }

    /**
     * 广告源是否支持异步调用成功回调
     */
    public boolean isSupportAsynCallback(){
        return false;
    }

    /**
     * 是否视频广告。
     */
    @Deprecated
    public  boolean isVideoAd(int adType){
        return false;
    }

    /**
     * 是否可以缓存
     */
    @Deprecated
    public  boolean canCache(int adType){
        return true;
    }

    /**
     * Volatile so a value written by initSucceed or initFailed on one thread is seen by isReady on
     * another; it starts false until initSucceed runs.
     */
    private volatile boolean ready;

    /**
     * 返回实际的广告源名字
     */
    public String getRealSourceType(){
        // Defaults to the declared type, and setRealSourceType below stores nothing, so a subclass
        // must override both to report a different name.
        return getSourceType();
    }
    public void setRealSourceType(String realSourceType){

    }
    
    public void personalEnable(boolean enable){
        // Only logs a warning prefixed with the source type; the base class changes no setting
        // here.
        LogUtils.logw(null, getSourceType() + StringCipher.decode(""));
    }
}
