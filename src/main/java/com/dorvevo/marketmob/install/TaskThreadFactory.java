/*
 * Names pool threads from a shared counter starting at 1: "ThreadTask->c #1", then "#2" and so on.
 * The numbers stay distinct even when threads are created concurrently.
 */
package com.dorvevo.marketmob.install;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory{
    private final AtomicInteger threadNumber=new AtomicInteger(1);
    public Thread newThread(Runnable r) {
        return new Thread(r, "ThreadTask->c #"+ threadNumber.getAndIncrement());
    }
}
