package com.google.android.gms.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Operation whose result is a Status; it sends its entries array to the service when run.
 */
class mr extends mq.anecdote<Status> {
    final zzud[] a;

    /**
     * The mq argument is not kept; only the entries are stored for the call.
     */
    mr(mq param, GoogleApiClient googleApiClient, zzud[] entrys) {
        super(googleApiClient);
        this.a = entrys;
    }

    @Override
    protected void a(ml lightweightIndexService) {
        lightweightIndexService.a(new mq.article(this), null, this.a);
    }
}
