/*
 * Marks a task that unshows software; dependsOn is true only when the given task's class is
 * exactly ShowedAppListTaskMark.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class UnshowSoftwareTaskMark extends MarketTask {

    @Override
    public boolean dependsOn(MarketTask task) {
        return task.getClass() == ShowedAppListTaskMark.class;
    }

    @Override
    public String toString() {
        return "UnshowSoftwareTaskMark [toString()=" + super.toString() + "]";
    }

}
