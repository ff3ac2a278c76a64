package com.bytedance.sdk.open.aweme.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the open SDK's core module: the services the host and the SDK register, by
 * interface.
 */
public class OpenServiceManager {
    private static final OpenServiceManager INST = new OpenServiceManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static OpenServiceManager getInst() {
        return INST;
    }

    /**
     * Registers the service for its interface; null unregisters it.
     */
    public <T> void registerService(Class<T> type, T service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
        }
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
