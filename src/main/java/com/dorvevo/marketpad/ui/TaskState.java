/*
 * States a task moves through: done, running, queued or failed.
 */
package com.dorvevo.marketpad.ui;

/** 任务状态 */
public enum TaskState {
    OVER,
    DOING,
    WAIT,
    ERROR;
}
