// Stand-in for Google Play services: a result handed to a callback.
package com.google.android.gms.common.api;

public interface PendingResult<R> {

    void setResultCallback(ResultCallback<? super R> callback);
}
