/*
 * The pool-side body of a BackgroundTask: it lowers the thread to background priority, then runs
 * doInBackground with the params that execute stored.
 */
package com.dorvevo.marketmob.install;

class TaskCallable extends AbstractTaskCallable{
    final BackgroundTask task;
    TaskCallable(BackgroundTask task) {
        super();
        this.task=task;
    }
    public Object call(){
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(params);
    }
}
