/*
 * Hands the value returned by the background task's call to its onResult hook; TaskRunner runs
 * this on the handler thread after a successful call.
 */
package com.melroria.aral.tools;

import java.util.concurrent.Callable;

final class ResultTask implements Callable<Object> {
    private final Object result;
    final TaskRunner owner;
    
    ResultTask(TaskRunner owner, Object result){
        this.owner = owner;
        this.result = result;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final Object call() {
        owner.task.onResult(result);
        return null;
    }

}
