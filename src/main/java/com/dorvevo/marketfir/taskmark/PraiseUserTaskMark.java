/*
 * Marks a praise task keyed by fir id. Two instances with equal firId are equal and hash alike, so
 * a map keyed by marks treats them as one.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class PraiseUserTaskMark extends MarketTask {

    private long firId;

    public PraiseUserTaskMark(long firId) {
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
            // The classes must match exactly, so a PraiseUserFirIdTaskMark with the same id is not
            // equal to this mark.
            result = false;
        } else {
            PraiseUserTaskMark other = (PraiseUserTaskMark) obj;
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
        // The high and low halves are XORed before the int cast: firId 2^32 casts to 1, giving a
        // hash of 31 + 1 = 32.
        result = prime * result + (int) (firId ^ (firId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "PraiseUserTaskMark [firId=" + firId + "]";
    }

}
