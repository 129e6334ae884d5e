/*
 * Builds a process-wide registry of module services, keyed by the canonical name of each service
 * interface. The static block maps each interface name to an implementation class name. init
 * creates each implementation by reflection, calls its init with the Application, and stores it.
 * If the named class cannot be created, it tries a name derived from the interface instead.
 * getService looks instances up by the canonical name of the requested interface.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.StringDecoder;

public class ModuleService {

    private static final Map<String, String> serviceNames = new HashMap<>();
    private static final Map<String, IModuleService> services;

    static {
        serviceNames.put(
                Objects.requireNonNull(IModuleSceneAdService.class.getCanonicalName()),
                StringDecoder.decode(""));
        serviceNames.put(
                Objects.requireNonNull(ISdkConfigService.class.getCanonicalName()),
                StringDecoder.decode(""));
        serviceNames.put(
                Objects.requireNonNull(IUserService.class.getCanonicalName()),
                StringDecoder.decode(""));
        serviceNames.put(
                Objects.requireNonNull(ISupportService.class.getCanonicalName()),
                StringDecoder.decode(""));
        serviceNames.put(Objects.requireNonNull(IWeChatService.class.getCanonicalName()),
                StringDecoder.decode(""));
        serviceNames.put(Objects.requireNonNull(IAliSdkService.class.getCanonicalName()),
                StringDecoder.decode(""));
        serviceNames.put(Objects.requireNonNull(IInnerBuyService.class.getCanonicalName()),
                StringDecoder.decode(""));

        services = new HashMap<>();
    }

    @NonNull
    private static IModuleService createServiceInstance(String serviceName) {
        String implName = serviceName + StringDecoder.decode("");
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure becomes
            // an IllegalStateException that carries both class names and the cause message.
            return (IModuleService) Class.forName(implName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(StringDecoder.decode("") + implName + StringDecoder.decode("") + serviceName + StringDecoder.decode("")
                    + e.getMessage());
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        // Returns null when init has not run or the class was not registered in the static block.
        return (T) services.get(clazz.getCanonicalName());
    }

    public static void init(Application context) {
        // Any stored service makes later calls return at once. If a fallback throws partway
        // through the loop, services already stored stay in place and are never retried.
        if (!services.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> serviceEntry : serviceNames.entrySet()) {
            String serviceType = serviceEntry.getKey();
            String implClassName = serviceEntry.getValue();
            IModuleService service = null;

            try {
                // If this class cannot be loaded or created, a warning is logged and the name
                // derived from the interface is tried; if that also fails, the exception stops
                // init.
                service = (IModuleService) Class.forName(implClassName).newInstance();
            } catch (Exception e) {
                LogUtils.logw(null, StringDecoder.decode("") + implClassName + StringDecoder.decode(""));
                service = createServiceInstance(serviceType);
            }

            // Each service is initialised before it is stored, so a service that throws in init is
            // never stored.
            service.init(context);
            services.put(serviceType, service);
        }
    }

}
