/*
 * Callable base whose params field BackgroundTask.execute fills before the pool calls it.
 */
package com.dorvevo.marketmob.install;

import java.util.concurrent.Callable;

abstract class AbstractTaskCallable implements Callable{
    Object[] params;
}
