/*
 * Each submitted request gets a fresh future, which becomes both of the request's listeners. A new
 * daemon thread then performs the request with the shared Network and parses it. deliver ends in
 * exactly one callback: the parsed result to the listener or a NetworkError to the error listener.
 */
package com.yandex.sslpinning.core.tinynet;

/**
 * Runs each request on a daemon thread of its own and hands the parsed result, or the error, to
 * the request's listeners and to the future it returns.
 */
public class NetworkHandler {
    private final Network network;

    public NetworkHandler(Network network) {
        this.network = network;
    }

    public <T> RequestFuture<T> submit(final Request<T> request) {
        RequestFuture<T> future = RequestFuture.newFuture();
        future.setRequest(request);
        request.setListener(future);
        request.setErrorListener(future);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(request);
            }
        }, "sslpinning-network");
        // As a daemon, a thread stuck on a slow request does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private <T> void deliver(Request<T> request) {
        T result;
        try {
            result = request.parseNetworkResponse(network.performRequest(request));
        } catch (NetworkError e) {
            deliverError(request, e);
            return;
        } catch (RuntimeException e) {
            deliverError(request, new NetworkError(e));
            return;
        }
        Request.Listener<T> listener = request.getListener();
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    private static void deliverError(Request<?> request, NetworkError error) {
        Request.ErrorListener listener = request.getErrorListener();
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }
}
