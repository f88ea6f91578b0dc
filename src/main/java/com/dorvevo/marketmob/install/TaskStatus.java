/*
 * BackgroundTask states, which move only from PENDING to RUNNING to FINISHED.
 */
package com.dorvevo.marketmob.install;

public enum TaskStatus{
    PENDING,
    RUNNING,
    FINISHED;
}
