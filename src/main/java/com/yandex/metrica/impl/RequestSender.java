/*
 * Runs network requests from a de-duplicating queue on its own thread. enqueue adds a RequestKey
 * unless an equal key is queued or being dispatched. run takes keys one at a time and hands each
 * request to the priority executor or to a SerialExecutor, where RequestTask calls performRequest.
 * performRequest repeats sendRequest with delays until the response is valid, a 400 arrives or
 * four attempts are used, and sendRequest does one HTTP exchange. cancelAll stops the loop by
 * clearing the queue and interrupting the thread.
 */
package com.yandex.metrica.impl;

import com.yandex.metrica.impl.bidding.ConnectionFactory;
import com.yandex.metrica.impl.bidding.SerialExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

class RequestSender extends Thread {
    /**
     * Set only while run hands a key to an executor and reset in the finally block, so duplicate
     * checks cover queued and in-dispatch requests but not ones already running on an executor.
     */
    private volatile RequestKey currentTask;
    private final Object lock = new Object();
    private final BlockingQueue<RequestKey> queue = new LinkedBlockingQueue();
    private final Executor priorityExecutor;
    private Executor regularExecutor;

    public RequestSender(Executor priorityExecutor) {
        this.priorityExecutor = priorityExecutor;
        this.regularExecutor = new SerialExecutor();
    }

    public void enqueue(NetworkRequest request) {
        synchronized (this.lock) {
            RequestKey requestKey = new RequestKey(request);
            // The check and the offer share the lock, so two concurrent enqueue calls cannot both
            // add the same key.
            if (!containsTask(requestKey)) {
                this.queue.offer(requestKey);
            }
        }
    }

    public void cancelAll() {
        // The interrupt makes queue.take throw; run then restores the flag, and its loop condition
        // ends the thread.
        this.currentTask = null;
        this.queue.clear();
        interrupt();
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                this.currentTask = (RequestKey) this.queue.take();
                NetworkRequest networkRequest = this.currentTask.request;
                // Priority requests go to the executor passed in; all others run one after another
                // on the serial executor.
                Executor executor = networkRequest.isPriority() ? this.priorityExecutor : this.regularExecutor;
                executor.execute(new RequestTask(this, networkRequest));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                this.currentTask = null;
            }
        }
    }

    public boolean contains(NetworkRequest request) {
        return containsTask(new RequestKey(request));
    }

    private boolean containsTask(RequestKey key) {
        return this.queue.contains(key) || key.equals(this.currentTask);
    }

    void performRequest(NetworkRequest request) throws InterruptedException {
        boolean isNeedRetry = request.isRetryable();
        ConnectionFactory connectionFactory = request.getConnectionFactory();
        int retry = 0;
        // When the request is not retryable or no connection can be created, the loop never runs
        // and onFinish is called without any send.
        if (isNeedRetry && !connectionFactory.canCreateConnection()) {
            isNeedRetry = false;
        }
        while (!Thread.currentThread().isInterrupted() && isNeedRetry) {
            boolean isSuccessful;
            int retry2 = retry + 1;
            sendRequest(request);
            boolean isResponseValid = request.isResponseValid();
            // retry2 counts attempts, so after the fourth send the loop stops even when the
            // response is invalid.
            if (retry2 > 3 || isResponseValid) {
                isSuccessful = true;
            } else {
                isSuccessful = false;
            }
            // A 400 response ends the loop at once; any other code with an invalid response
            // retries while attempts remain.
            if (400 == request.getResponseCode() || isSuccessful) {
                isNeedRetry = false;
            } else {
                isNeedRetry = true;
            }
            if (isNeedRetry) {
                // Attempts 1 and 2 are followed by the short wait and attempt 3 by the long one,
                // giving 5 s, 5 s and 15 s between four sends; an interrupt during sleep throws
                // out of this method before onFinish.
                if (retry2 % 3 != 0) {
                    Thread.sleep(RequestTimeouts.SHORT_RETRY_DELAY_MS);
                } else {
                    Thread.sleep(RequestTimeouts.LONG_RETRY_DELAY_MS);
                }
            }
            retry = retry2;
        }
        request.onFinish();
    }

    void sendRequest(NetworkRequest request) {
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        HttpURLConnection connection = null;
        try {
            request.onPrepare();
            connection = request.getConnectionFactory().createConnection();
            byte[] body;
            // A body is written only for type 2 with a non-empty array; otherwise the connection
            // carries no request body.
            if (2 == request.getRequestType() && (body = request.getBody()) != null && body.length > 0) {
                String encoding = request.getEncoding();
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept-Encoding", encoding);
                connection.setRequestProperty("Content-Encoding", encoding);
                outputStream = connection.getOutputStream();
                // The buffer is sized to the body, so the whole body goes out in one flush.
                bufferedOutputStream = new BufferedOutputStream(outputStream, body.length);
                bufferedOutputStream.write(request.getBody());
                bufferedOutputStream.flush();
                CompatUtils.closeQuietly(outputStream);
            }
            int responseCode = connection.getResponseCode();
            request.setResponseCode(responseCode);
            request.setResponseHeaders(connection.getHeaderFields());
            // the response body is read only for codes other than 400 and 500
            if (400 != responseCode && 500 != responseCode) {
                inputStream = connection.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream, 8000);
                request.setResponseBody(StreamUtils.readFully(bufferedInputStream));
                CompatUtils.closeQuietly(inputStream);
            }
        } catch (Throwable th) {
            // Any Throwable, including one from onPrepare or from creating the connection, is
            // reported only through onError, and the response code keeps whatever value was last
            // set.
            request.onError();
        } finally {
            CompatUtils.closeQuietly(bufferedOutputStream);
            CompatUtils.closeQuietly(bufferedInputStream);
            CompatUtils.closeQuietly(outputStream);
            CompatUtils.closeQuietly(inputStream);
            CompatUtils.disconnectQuietly(connection);
        }
    }
}
