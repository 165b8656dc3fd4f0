/*
 * Finds the annotated producer and subscriber methods of a listener object by reflection and wraps
 * each one, bound to that listener, in a map keyed by event type. Both find methods go through
 * methods(), which walks the class chain, validates each annotated method with check() and caches
 * the resulting list per listener class. Each annotation has its own static cache, so reflection
 * runs once per class for each annotation. Producers are keyed by return type and must be unique,
 * while subscribers are keyed by their single parameter type and grouped into sets.
 */
package com.squareup.otto;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds @Produce and @Subscribe methods on the listener's class and its superclasses up to the
 * framework's own classes. A method annotated again in a subclass (the generated _ classes do so)
 * counts once; the reflective call still reaches the override.
 */
final class YandexHandlerFinder {

    /**
     * Concurrent maps, so lookups and inserts from several threads don't corrupt them; entries are
     * never removed.
     */
    private static final Map<Class<?>, List<Method>> PRODUCERS = new ConcurrentHashMap<Class<?>, List<Method>>();
    private static final Map<Class<?>, List<Method>> SUBSCRIBERS = new ConcurrentHashMap<Class<?>, List<Method>>();

    private YandexHandlerFinder() {
    }

    static Map<Class<?>, EventProducer> findAllProducers(Object listener) {
        Map<Class<?>, EventProducer> producers = new HashMap<Class<?>, EventProducer>();
        for (Method method : methods(listener.getClass(), Produce.class, PRODUCERS)) {
            Class<?> eventType = method.getReturnType();
            if (producers.containsKey(eventType)) {
                throw new IllegalArgumentException("Producer for type " + eventType + " has already been registered.");
            }
            producers.put(eventType, new EventProducer(listener, method));
        }
        return producers;
    }

    static Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
        Map<Class<?>, Set<EventHandler>> handlers = new HashMap<Class<?>, Set<EventHandler>>();
        for (Method method : methods(listener.getClass(), Subscribe.class, SUBSCRIBERS)) {
            // check() has already required exactly one parameter, so index 0 always exists.
            Class<?> eventType = method.getParameterTypes()[0];
            // Several methods taking the same event type share one set.
            Set<EventHandler> set = handlers.get(eventType);
            if (set == null) {
                set = new HashSet<EventHandler>();
                handlers.put(eventType, set);
            }
            set.add(new EventHandler(listener, method));
        }
        return handlers;
    }

    private static List<Method> methods(Class<?> listenerClass, Class<? extends java.lang.annotation.Annotation> annotation,
                                        Map<Class<?>, List<Method>> cache) {
        // A hit returns the cached list itself, shared by every listener of that class, so callers
        // must only iterate it.
        List<Method> found = cache.get(listenerClass);
        if (found != null) {
            return found;
        }
        found = new ArrayList<Method>();
        Set<String> seen = new HashSet<String>();
        // Walks from the concrete class upward, so an override is met before the method it
        // overrides. For MyActivity extends BaseActivity extends android.app.Activity, only
        // MyActivity and BaseActivity are scanned, and java.lang.Object also ends the walk.
        for (Class<?> c = listenerClass; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Bridge methods are skipped so that a generic override isn't added a second time
                // under its erased parameter type.
                if (method.isBridge() || !method.isAnnotationPresent(annotation)) {
                    continue;
                }
                // Every annotated declaration is validated, even one dropped below as a duplicate,
                // so an invalid superclass declaration still throws.
                check(method, annotation == Subscribe.class);
                // The key is the name plus the parameter list, e.g. "onEvent[class Foo]". Because
                // subclasses come first, the most derived declaration is the one kept.
                if (seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                    found.add(method);
                }
            }
        }
        // Empty lists are cached too, so a class with no handlers is not scanned again.
        cache.put(listenerClass, found);
        return found;
    }

    private static void check(Method method, boolean subscriber) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        // Interface parameter types are refused as well as wrong counts, though the message
        // mentions only the count.
        if (subscriber && (parameterTypes.length != 1 || parameterTypes[0].isInterface())) {
            throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
                    + parameterTypes.length + " arguments.  Methods must require a single argument of a class type.");
        }
        if (!subscriber && (parameterTypes.length != 0 || method.getReturnType() == Void.TYPE)) {
            throw new IllegalArgumentException("Method " + method
                    + " has @Produce annotation but has arguments or returns void.");
        }
        // Only the public flag is tested, so static, final or synchronized methods pass.
        if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
            throw new IllegalArgumentException("Method " + method + " has @" + (subscriber ? "Subscribe" : "Produce")
                    + " annotation but is not 'public'.");
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        // A prefix match on the binary name, which also covers every nested class in these
        // packages.
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
