// Stand-in for VirtualApp's local service proxy (obfuscated a.c.d): a() returns the implementation registered
// for the interface.
package com.lody.virtual.a.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d<T> {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private final Class<T> type;

    public d(Class<T> type) {
        this.type = type;
    }

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public T a() {
        return type.cast(services.get(type));
    }
}
