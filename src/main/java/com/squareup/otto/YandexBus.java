/*
 * An Otto bus that accepts posts from any thread, is named "default", and finds producer and
 * subscriber methods on registered listeners through YandexHandlerFinder's static methods.
 */
package com.squareup.otto;

import java.util.Map;
import java.util.Set;

public class YandexBus extends Bus {

    public YandexBus() {
        super(
                ThreadEnforcer.ANY,
                "default",
                new HandlerFinder() {
                    // Each lookup delegates straight to YandexHandlerFinder, and the anonymous
                    // finder keeps no state of its own.
                    @Override
                    public Map<Class<?>, EventProducer> findAllProducers(Object listener) {
                        return YandexHandlerFinder.findAllProducers(listener);
                    }

                    @Override
                    public Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
                        return YandexHandlerFinder.findAllSubscribers(listener);
                    }
                });
    }
}
