/*
 * Marks the global show-app listing for one sort value, read back through getSort; equals and
 * hashCode are not overridden here.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.ATaskMark;

public class GlobalShowAppsTaskMark extends ATaskMark {

    private int sort;

    public GlobalShowAppsTaskMark(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    @Override
    public String toString() {
        return "GlobalShowAppsTaskMark [sort=" + sort + "]";
    }

}
