/*
 * Wraps a NetworkRequest so queue lookups compare requests by their getRequestKey string; equals
 * and hashCode both use that string, which keeps them consistent in hashed collections.
 */
package com.yandex.metrica.impl;

class RequestKey {
    final NetworkRequest request;
    private final String requestKey;

    RequestKey(NetworkRequest request) {
        this.request = request;
        this.requestKey = request.getRequestKey();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass() && this.requestKey.equals(((RequestKey) o).requestKey));
    }

    @Override
    public int hashCode() {
        return this.requestKey.hashCode();
    }
}
