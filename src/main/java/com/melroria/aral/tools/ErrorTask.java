/*
 * Delivers a background task's exception to the task on the handler thread. Interrupt exceptions
 * go through dispatchError and all others go straight to onException, so both paths end in
 * onException as BackgroundTask is written.
 */
package com.melroria.aral.tools;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

final class ErrorTask implements Callable<Object>{
    private final Exception error;
    final TaskRunner owner;
    
    ErrorTask(TaskRunner owner, Exception error){
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final Object call() {
        if (error instanceof InterruptedException || error instanceof InterruptedIOException) {
            owner.task.dispatchError(error);
        } else {
            owner.task.onException(error);
        }
        return null;
    }

}
