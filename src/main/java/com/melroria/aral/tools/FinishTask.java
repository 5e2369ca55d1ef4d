/*
 * Calls the owning task's onFinished hook; TaskRunner runs it on the handler thread after every
 * run, whether the task succeeded or failed.
 */
package com.melroria.aral.tools;

import java.util.concurrent.Callable;

final class FinishTask implements Callable<Object>{
    final TaskRunner owner;
    
    FinishTask(TaskRunner owner){
        this.owner = owner;
    }
    
    @Override
    public final Object call() {
        owner.task.onFinished();
        return null;
    }
}
