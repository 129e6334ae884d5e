package unnamed;

import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.RewardAdCallback;

import java.lang.reflect.Proxy;
import java.util.List;

/** The app's listener in the loader tests: notes every callback by name (and its message) in the given list. */
final class RecordingListener {
    private RecordingListener() {
    }

    static AdConfigHolder of(List<String> events) {
        return (AdConfigHolder) Proxy.newProxyInstance(RecordingListener.class.getClassLoader(),
                new Class[]{RewardAdCallback.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
                    }
                    events.add(method.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
                    return null;
                });
    }
}
