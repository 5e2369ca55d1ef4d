/*
 * Calls the task's onPreExecute hook; TaskRunner runs it on the handler thread before the
 * background call begins.
 */
package com.melroria.aral.tools;

import java.util.concurrent.Callable;

final class StartTask implements Callable<Object> {
    final TaskRunner owner;
    
    StartTask(TaskRunner owner){
        this.owner = owner;
    }

    @Override
    public final Object call() {
        owner.task.onPreExecute();
        return null;
    }

}
