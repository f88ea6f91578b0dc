/*
 * Marks a task that shows software; dependsOn is true only for a task whose class is exactly
 * CheckSoftwareStateTaskMark, so subclasses are excluded.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class ShowSoftwareTaskMark extends MarketTask {

    @Override
    public boolean dependsOn(MarketTask task) {
        return task.getClass() == CheckSoftwareStateTaskMark.class;
    }

    @Override
    public String toString() {
        return "ShowSoftwareTaskMark [toString()=" + super.toString() + "]";
    }

}
