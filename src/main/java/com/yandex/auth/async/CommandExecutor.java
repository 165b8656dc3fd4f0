/*
 * Runs auth work on background threads through one process-wide instance. Command batches go to a
 * single-thread executor, so a batch submitted later starts only after earlier ones finish.
 * Standalone requests go to a separate cached pool that grows as needed. Within a batch, each
 * command is executed and then finished in collection order. Failures other than
 * IllegalStateException are reported and skipped, so the rest of the batch still runs.
 */
package com.yandex.auth.async;

import com.yandex.auth.analytics.ErrorAnalytics;
import com.yandex.auth.sync.command.Command;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CommandExecutor {
    /**
     * Monitor for the lazy creation in getInstance; it is assigned in the static block below.
     */
    private static final Object LOCK;
    private ExecutorService executor;
    // Requests run apart from the command batches: a request may wait on another one (a
    // subscription on its token), which a single thread would never reach.
    private final ExecutorService requests = Executors.newCachedThreadPool();
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile CommandExecutor instance;

    private CommandExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static CommandExecutor getInstance() {
        if (instance == null) {
            Object obj = LOCK;
            synchronized (obj) {
                if (instance == null) {
                    instance = new CommandExecutor();
                }
            }
        }
        return instance;
    }

    static {
        CommonUtils.getClassTag(CommandExecutor.class);
        LOCK = new Object();
    }

    public final Future<?> submit(Runnable runnable) {
        return requests.submit(runnable);
    }

    /**
     * Synchronized, so callers on different threads never run their commands interleaved. onFinish
     * runs only when execute returns normally, and null entries are skipped.
     */
    public final synchronized void runCommands(Collection<Command> collection) {
        for (Command runnable : collection) {
            if (runnable != null) {
                try {
                    new StringBuilder("Start command: ").append(runnable.getClass().getSimpleName()).append(", ").append(runnable.getAction());
                    runnable.execute();
                    runnable.onFinish();
                } catch (IllegalStateException e) {
                    // An IllegalStateException escapes and stops the remaining commands; any other
                    // exception is reported and the loop moves on to the next command.
                    throw e;
                } catch (Exception e2) {
                    ErrorAnalytics.reportUnexpectedException(e2);
                } finally {
                    new StringBuilder("Finish: ").append(runnable.getClass().getSimpleName()).append(", ").append(runnable.getAction());
                }
            }
        }
    }

    public final void submitCommands(Collection<Command> collection) {
        new StringBuilder("Start submit commands: ").append(collection);
        // An empty batch queues nothing on the single-thread executor.
        if (!CommonUtils.isEmptyCollection(collection)) {
            executor.execute(new CommandsRunnable(this, collection));
        }
        new StringBuilder("Finish submit commands: ").append(collection);
    }
}
