/*
 * Bridges the executor and the handler: when the wrapped Callable finishes, done() reads its
 * outcome and posts a TaskMessage with the owning BackgroundTask, so the outcome is handled on the
 * handler's looper thread instead of the worker.
 */
package com.dorvevo.marketmob.install;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a BackgroundTask's work and, when it is done, hands the result (what 1) or the
 * cancellation (what 3) to the InternalHandler.
 */
class TaskFuture extends FutureTask {
    /**
     * Carried in every posted message, so the handler can route the outcome back to this task.
     */
    final BackgroundTask task;

    TaskFuture(BackgroundTask task, Callable callable) {
        super(callable);
        this.task=task;
    }

    @Override
    protected void done() {
        Object result;
        try {
            result=get();
        } catch (CancellationException e) {
            // A cancelled task has no result, so the message carries a null array instead.
            BackgroundTask.internalHandler.obtainMessage(3, new TaskMessage(task, (Object[]) null)).sendToTarget();
            return;
        } catch (InterruptedException e) {
            // Interruption and failure are not posted; they are rethrown unchecked from done(),
            // and a failure keeps the callable's own exception as the cause.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        }
        BackgroundTask.internalHandler.obtainMessage(1, new TaskMessage(task, result)).sendToTarget();
    }
}
