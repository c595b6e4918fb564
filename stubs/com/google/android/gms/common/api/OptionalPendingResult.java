// Stand-in for Play services' OptionalPendingResult (not served): a result that is ready at once.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Called before returning; Play services posts the callback to the looper.
        callback.onResult(result);
    }
}
