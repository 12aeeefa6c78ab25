package com.teldalin.android.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands connectivity changes to RequestRetryService, which retries stored requests at once.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, RequestRetryService.class));
    }
}
