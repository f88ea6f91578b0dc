/*
 * Marks a weibo-info fetch for one fir id. equals and hashCode depend only on that id, so repeated
 * requests for the same id map to the same key.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class WeiboInfoTaskMark extends MarketTask {

    private long firId;

    public WeiboInfoTaskMark(long firId) {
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
            // The classes must match exactly, so a PraiseUserTaskMark holding the same firId is
            // not equal.
            result = false;
        } else {
            WeiboInfoTaskMark other = (WeiboInfoTaskMark) obj;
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
        // firId 10 hashes to 31 + 10 = 41; larger ids fold their upper 32 bits in by XOR.
        result = prime * result + (int) (firId ^ (firId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "WeiboInfoTaskMark [firId=" + firId + ", toString()=" + super.toString() + "]";
    }

}
