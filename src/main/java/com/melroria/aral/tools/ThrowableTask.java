/*
 * Logs a throwable that is not an Exception from the background task through logThrowable on the
 * handler thread; no task callback is told about it.
 */
package com.melroria.aral.tools;

import java.util.concurrent.Callable;

final class ThrowableTask implements Callable<Object> {
    private final Throwable throwable;
    final TaskRunner owner;
    
    ThrowableTask(TaskRunner owner, Throwable t){
        this.owner = owner;
        this.throwable = t;
    }

    @Override
    public final Object call() {
        owner.task.logThrowable(throwable);
        return null;
    }
}
