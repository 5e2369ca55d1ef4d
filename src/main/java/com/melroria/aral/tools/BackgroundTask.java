package com.melroria.aral.tools;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * A Callable that is run on a background thread, with its callbacks posted to the
 * handler's thread (the main thread by default).
 *
 * @param <ResultT>
 */
@SuppressWarnings("rawtypes")
public abstract class BackgroundTask<ResultT> implements Callable<ResultT> {
    /**
     * Shared by every task: at most 25 run at once, and the rest queue.
     */
    protected static final Executor threadPool = Executors.newFixedThreadPool(25);
    protected Executor executor = threadPool;
    /**
     * Callbacks run on this handler. When it is null, TaskRunner uses the main looper.
     */
    protected Handler handler;
    protected StackTraceElement[] callerStack;
    protected FutureTask<Void> future;

    /**
     * Begin executing the task in a background thread.
     */
    public final void execute() {
        // Captured here so TaskRunner can append it to the stack trace of any failure.
        callerStack = Thread.currentThread().getStackTrace();
        Executor executor = this.executor;
        future = new FutureTask<Void>(new TaskRunner<ResultT>(this));
        executor.execute(future);
    }

    protected static void onPreExecute() {
    }

    protected void onResult(ResultT t) {
    }

    /**
     * Used by ErrorTask for interrupted errors. It ends in onException as well.
     */
    protected final void dispatchError(Exception e) {

            onException(e);

    }

    /**
     * By default failures are only logged. Override to react to them.
     */
    protected void onException(Exception e) {
        logThrowable(e);
    }

    

    protected static void logThrowable(Throwable e) {
        Log.e("roboguice", "Throwable caught during background processing", e);
    }

    protected void onFinished() {
    }

}
