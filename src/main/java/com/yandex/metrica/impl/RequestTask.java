/*
 * Runnable that RequestSender hands to an executor to run performRequest for one request; an
 * interrupt ends it and restores the thread's interrupt flag.
 */
package com.yandex.metrica.impl;

class RequestTask implements Runnable {
    final RequestSender owner;
    private final NetworkRequest request;

    RequestTask(RequestSender owner, NetworkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.owner.performRequest(this.request);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
