/*
 * Marks a private-message send for one sendId. equals and hashCode look only at sendId, so marks
 * for the same id are interchangeable as keys.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class SendPrivateMsgTaskMark extends MarketTask {

    private long sendId;

    public SendPrivateMsgTaskMark(long sendId) {
        this.sendId = sendId;
    }

    public long getSendId() {
        return sendId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            // Differing classes never match, so other mark types that hold the same number stay
            // distinct.
            result = false;
        } else {
            SendPrivateMsgTaskMark other = (SendPrivateMsgTaskMark) obj;
            if (sendId != other.sendId) {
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
        // sendId 7 has no high bits, so its hash is 31 + 7 = 38; a negative id sets high bits that
        // XOR into the low half.
        result = prime * result + (int) (sendId ^ (sendId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // sendId runs straight into the inherited text with no separator between them.
        return "SendPrivateMsgTaskMark: sendId:" + sendId + super.toString();
    }

}
