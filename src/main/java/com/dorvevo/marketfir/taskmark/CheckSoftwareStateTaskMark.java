/*
 * Marks a software-state check task; ShowSoftwareTaskMark.dependsOn returns true for tasks of
 * exactly this class.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class CheckSoftwareStateTaskMark extends MarketTask {

    @Override
    public String toString() {
        return "CheckSoftwareStateTaskMark [super=" + super.toString() + "]";
    }

}
