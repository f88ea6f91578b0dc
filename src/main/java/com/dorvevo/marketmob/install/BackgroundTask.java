/*
 * Runs doInBackground once per instance on a thread pool shared by every task, with hooks around
 * it. execute moves status from PENDING to RUNNING, calls onPreExecute on the caller's thread,
 * gives the arguments to this task's TaskCallable and submits its TaskFuture. finish later calls
 * onPostExecute and marks the task FINISHED. The static InternalHandler routes TaskMessage
 * results, progress and cancellation back to these hooks.
 */
package com.dorvevo.marketmob.install;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask{
    private volatile TaskStatus status=TaskStatus.PENDING;
    private static final BlockingQueue workQueue=new LinkedBlockingQueue(50);
    private static final ThreadFactory threadFactory=new TaskThreadFactory();
    /**
     * The pool keeps 6 core threads and adds more only when the 50-slot queue is full. For
     * example, with 6 tasks running and 50 queued, the 57th submission starts a seventh thread.
     * Past 128 threads with a full queue, execute is rejected.
     */
    private static final ThreadPoolExecutor executor=new ThreadPoolExecutor(6, 128, 10,TimeUnit.SECONDS, workQueue, threadFactory);
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that first loads this
     * class, so the hooks dispatched here run on that thread.
     */
    final static InternalHandler internalHandler=new InternalHandler();
    private final AbstractTaskCallable worker=new TaskCallable(this);
    private final FutureTask future=new TaskFuture(this, worker);
    public final BackgroundTask execute(Object... params){
        // Only a PENDING task may start, so each instance runs at most once.
        if(status!=TaskStatus.PENDING){
            switch(status){
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"+" the task is already "+ "running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"+" the task has already "+ "been executed "+ "(a task can be executed "+ "only once)");
                default:
                    break;
            }
        }
        status=TaskStatus.RUNNING;
        onPreExecute();
        // Arguments are stored before submission so that call() sees them.
        worker.params=params;
        executor.execute(future);
        return this;
    }
    public final boolean isCancelled(){
        return future.isCancelled();
    }
    protected void onPreExecute(){
    }
    protected abstract Object doInBackground(Object... params);
    protected void onPostExecute(Object result){
    }
    protected void onProgressUpdate(Object... values){
    }
    protected void onCancelled(){
    }
    void finish(Object result){
        // A cancelled task's result is replaced by null.
        onPostExecute(isCancelled()?null:result);
        status=TaskStatus.FINISHED;
    }
}
