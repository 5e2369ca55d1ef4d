/*
 * Runs a callable on the handler thread for TaskRunner.runOnMain. It stores any exception in the
 * shared one-slot array and always counts down the latch, so the waiting background thread wakes
 * up.
 */
package com.melroria.aral.tools;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class LatchRunnable implements Runnable{
    final TaskRunner owner;
    private final CountDownLatch latch;
    private final Callable c;
    private final Exception[] e;
    
    LatchRunnable(TaskRunner owner, CountDownLatch latch, Callable callable, Exception[] e){
        this.owner = owner;
        this.latch = latch;
        this.c = callable;
        this.e = e;
    }
    
    @Override
    public final void run() {
        try {
            c.call();
        } catch (final Exception ex) {
            e[0] = ex;
        } finally {
            latch.countDown();
        }
    }

}
