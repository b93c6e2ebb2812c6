/*
 * Immutable result of an offline package request: parts whose comment archives can be downloaded
 * now, IDs of parts not yet ready, and how long to wait before asking again for those. Equality
 * and hashing compare all three fields.
 */
package wp.wattpad.offline.api;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Container matching the offline package API response.
 * @property ready Items we can download immediately
 * @property pending IDs for parts that aren't ready yet
 * @property interval The time in seconds when we should retry pending items.
 */
public final class OfflinePackageResponse {
    private final List<OfflinePackageLocations> ready;
    private final List<String> pending;
    /**
     * UnpackResponseFunction waits this many seconds before refetching the pending parts.
     */
    private final long interval;

     public OfflinePackageResponse(List<OfflinePackageLocations> ready, List<String> pending, long interval) {
         // Null lists are rejected here; an empty pending list means UnpackResponseFunction
         // schedules no retry.
         Intrinsics.checkParameterIsNotNull(ready, "ready");
         Intrinsics.checkParameterIsNotNull(pending, "pending");
         this.ready = ready;
         this.pending = pending;
         this.interval = interval;
     }

    public final List<OfflinePackageLocations> getReady() {
        return this.ready;
    }

     public final List<String> getPending() {
         return this.pending;
     }

    public final long getInterval() {
        return this.interval;
    }

    @Override
    public boolean equals(Object other) {
        // Lists compare by the List equals contract, which is order-sensitive, so the same parts
        // in another order are unequal.
        if (this != other) {
            if (other instanceof OfflinePackageResponse) {
                 OfflinePackageResponse response = (OfflinePackageResponse) other;
                if (Intrinsics.areEqual(this.ready, response.ready) && Intrinsics.areEqual(this.pending, response.pending) && this.interval == response.interval) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
         List list = this.ready;
        int i = 0;
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
         List list2 = this.pending;
        if (list2 != null) {
            i = list2.hashCode();
        }
        // Folds the long interval into an int by XOR of its high and low halves; an interval of 5
        // folds to 5, since 5 >>> 32 is 0.
        return ((hashCode + i) * 31) + ((int) (this.interval ^ (this.interval >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("OfflinePackageResponse(ready=");
        stringBuilder.append(this.ready);
        stringBuilder.append(", pending=");
        stringBuilder.append(this.pending);
        stringBuilder.append(", interval=");
        stringBuilder.append(this.interval);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
