// Stand-in for com.google.android.gms.fitness.SessionsApi (play-services-fitness is not served):
// with no Fit service here, an insert answers "not connected".
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.concurrent.TimeUnit;

public class SessionsApi {
    /**
     * Client and request are ignored: each call returns an already finished result, so await
     * returns at once and a callback runs before setResultCallback returns.
     */
    public PendingResult<Status> insertSession(GoogleApiClient client, SessionInsertRequest request) {
        final Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Fit is not available");
        return new PendingResult<Status>() {
            @Override
            public Status await() {
                return status;
            }

            @Override
            public Status await(long time, TimeUnit unit) {
                return status;
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void setResultCallback(ResultCallback<? super Status> callback) {
                callback.onResult(status);
            }

            @Override
            public void setResultCallback(ResultCallback<? super Status> callback, long time, TimeUnit unit) {
                callback.onResult(status);
            }
        };
    }
}
