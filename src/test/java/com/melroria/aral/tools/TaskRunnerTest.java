/*
 * Runs a BackgroundTask subclass that records each callback with the thread it ran on. call() runs
 * on a worker, and onResult or onException follows on the main thread, reached by idling the main
 * looper while waiting. A thrown Error gets neither callback and is only logged.
 */
package com.melroria.aral.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melroria.aral.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    /** Records its callbacks and whether each ran on the main thread. */
    private static final class Recording extends BackgroundTask<String> {
        /**
         * Synchronized because the worker and the main thread both add to it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        private final Throwable failure;
        /**
         * Set on the main thread and polled by the wait loop, hence volatile.
         */
        volatile Exception error;

        Recording(final Throwable failure) {
            this.failure = failure;
        }

        private void record(final String name) {
            calls.add(name + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
        }

        @Override
        public String call() {
            record("call");
            // Errors are rethrown as they are; any other failure passed in must be a
            // RuntimeException for the cast below.
            if (failure instanceof Error) {
                throw (Error) failure;
            }
            if (failure != null) {
                throw (RuntimeException) failure;
            }
            return "done";
        }

        @Override
        protected void onResult(final String result) {
            record("result " + result);
        }

        @Override
        protected void onException(final Exception e) {
            error = e;
            record("exception");
        }
    }

    /** call runs on a worker, the result or the failure on the main thread; an Error is only logged. */
    @Test
    public void callbacksInOrderAndErrorPath() {
        final Recording ok = new Recording(null);
        ok.execute();
        // Two entries: the call on the worker and the result on the main thread.
        TestSupport.waitFor(() -> ok.calls.size() == 2);
        assertEquals(Arrays.asList("call worker", "result done main"), ok.calls);

        final Recording failing = new Recording(new IllegalStateException("broken"));
        failing.execute();
        TestSupport.waitFor(() -> failing.error != null);
        assertEquals(Arrays.asList("call worker", "exception main"), failing.calls);
        // the worker's trace is followed by the stack that called execute()
        assertTrue(Arrays.toString(failing.error.getStackTrace()).contains("callbacksInOrderAndErrorPath"));

        final Recording dying = new Recording(new AssertionError("fatal"));
        dying.execute();
        // An Error reaches no callback, so the wait is for the log line it leaves.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("roboguice").isEmpty());
        assertEquals(Arrays.asList("call worker"), dying.calls);
    }
}
