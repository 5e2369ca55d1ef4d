/*
 * Drives one BackgroundTask on a pool thread. It runs onPreExecute on the handler thread, then
 * calls the task on the current thread. It then delivers the result, exception or other throwable
 * back to the handler thread, and finally runs onFinished there. Each hand-off goes through
 * runOnMain, which posts a LatchRunnable and blocks until it has run, so the callbacks keep this
 * order and the background thread waits for each one. The handler defaults to the main looper when
 * the task has none.
 */
package com.melroria.aral.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class TaskRunner<ResultT> implements Callable {
    
    protected BackgroundTask<ResultT> task;
    protected Handler handler;
    
    public TaskRunner(BackgroundTask<ResultT> task) {
        this.task = task;
        this.handler = task.handler != null ? task.handler : new Handler(Looper.getMainLooper());
    } 
    
    @SuppressWarnings("unchecked")
    private Void runTask(){
        try {
            // runOnMain rethrows a failure in onPreExecute, so it takes the same error path as a
            // failure in call.
            runOnMain(new StartTask(this));
            final ResultT result = task.call();
            runOnMain(new ResultTask(this, result));
        } catch (Exception e) {
            try {
                if( task.callerStack != null ){
                    @SuppressWarnings("rawtypes")
                    ArrayList stackTrace = new ArrayList(Arrays.asList( e.getStackTrace() ));
                    stackTrace.addAll( Arrays.asList(task.callerStack) );
                    e.setStackTrace( (StackTraceElement[]) stackTrace.toArray(new StackTraceElement[stackTrace.size()]) );
                }
                runOnMain( new ErrorTask(this, e) );
            } catch (final Exception e2) {
                // If delivering the error fails too, it is only logged, so postFinish still runs.
                Log.d("AT", e2.toString());
            }
        } catch (final Throwable t) {
            try {
                if( task.callerStack != null ){
                    @SuppressWarnings("rawtypes")
                    ArrayList stackTrace = new ArrayList(Arrays.asList( t.getStackTrace() ));
                    stackTrace.addAll( Arrays.asList(task.callerStack) );
                    t.setStackTrace( (StackTraceElement[]) stackTrace.toArray(new StackTraceElement[stackTrace.size()]) );
                }
                runOnMain(new ThrowableTask(this, t));
            } catch (final Exception e3) {
                Log.d("AT", e3.toString());
            }
        } finally {
            postFinish();
        }

        return null;
    }
    
    /**
     * Runs the task's onFinished() on the handler's thread.
     */
    private void postFinish() {
        runOnMain(new FinishTask(this));
    }
    
    /**
     * Runs the callable on the handler's thread, waits for it and rethrows whatever it threw.
     */
    private void runOnMain(final Callable c) {
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            final Exception e[] = new Exception[1];
            handler.post( new LatchRunnable(this, latch, c, e) );
            latch.await();
            if( e[0] != null ) throw e[0];
        } catch (final Throwable t) {
            throw TaskRunner.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Throws any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object call() {
        return this.runTask();
    }
}
