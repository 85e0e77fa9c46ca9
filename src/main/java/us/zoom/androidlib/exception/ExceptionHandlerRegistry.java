/*
 * Keeps one handler per type key. Registering again under the same type replaces the earlier
 * handler, and looking up an unregistered type returns null.
 */
package us.zoom.androidlib.exception;

import java.util.HashMap;

/**
 * Process-wide registry of handlers, looked up by the handler type.
 */
public final class ExceptionHandlerRegistry {

    private static final ExceptionHandlerRegistry INSTANCE = new ExceptionHandlerRegistry();

    private final HashMap<Class<?>, Object> handlers = new HashMap<>();

    public static ExceptionHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, T handler) {
        handlers.put(type, handler);
    }

    public synchronized <T> T getHandler(Class<T> type) {
        return type.cast(handlers.get(type));
    }
}
