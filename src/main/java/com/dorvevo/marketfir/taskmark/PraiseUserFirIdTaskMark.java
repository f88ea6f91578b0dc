/*
 * Marks a praise task for one fir id. Equality and hashing depend only on that id, so marks built
 * for the same id match in maps and sets.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class PraiseUserFirIdTaskMark extends MarketTask {

    private long firId;

    public PraiseUserFirIdTaskMark(long firId) {
        this.firId = firId;
    }

    public long getFirId() {
        return firId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals this one.
            result = false;
        } else {
            PraiseUserFirIdTaskMark other = (PraiseUserFirIdTaskMark) obj;
            if (firId != other.firId) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves: firId 5 gives 31 + 5
        // = 36.
        result = prime * result + (int) (firId ^ (firId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "PraiseUserTaskMark [firId=" + firId + "]";
    }

}
