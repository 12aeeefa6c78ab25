/*
 * Starts a background pass that resends stored failed requests, on the alarm action or on a
 * connectivity change. Each start injects the request store from the application's object graph.
 * It then gives the store, with this service as listener, to a new RetryProcessor. The processor
 * reads and sets the static running flag through this class and calls onFinished when a pass ends,
 * which stops the service. An alarm start retries only requests that are due, while a connectivity
 * start forces every request still marked for retrying.
 */
package com.teldalin.android.retry;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.network.RetryPostRequest;
import com.teldalin.android.utils.QLog;

import dagger.ObjectGraph;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class RequestRetryService extends Service implements RetryProcessor.OnFinishListener {

    @Inject
    RequestAccess requestAccess;

    private ObjectGraph activityGraph;
    private RetryProcessor processor;

    /**
     * Static so every instance and every processor share the flag; startRetryProcess returns early
     * while it is set.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    public static final String ACTION_ALARM = "com.mibeaconssdk.ALARM";

    public RequestRetryService() {
    }

    /**
     * The alarm action makes onStartCommand run a normal, unforced pass.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, RequestRetryService.class);
        intent.setAction(ACTION_ALARM);
        context.startService(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start injects again and builds a new processor, so its counters start at zero while
        // the running flag carries over.
        activityGraph = DiabetesApplication.getObjectGraph();
        activityGraph.inject(this);

        processor = new RetryProcessor(this, requestAccess, this, new RetryPostRequest());

        QLog.d("Retry service started with action: " + intent.getAction());

        if (intent.getAction().equals(ACTION_ALARM)) {

            processor.startRetryProcess(false);

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            // Without a connection every post would fail, so the service stops and asks not to be
            // restarted. A pass still running stops it when it ends, so onDestroy does not clear
            // the running flag under it.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                QLog.d("Connectivity lost, stopping");
                if (!isRunning()) {
                    stopSelf();
                }
                return START_NOT_STICKY;
            }

            processor.startRetryProcess(true);
        }

        // If the process is killed, the system restarts the service and delivers this intent
        // again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        activityGraph = null;
        // Clears the flag so a later start can begin a pass even if the last one never reached
        // onFinished.
        running.set(false);
    }

    @Override
    public void onFinished() {
        stopSelf();
    }

    @Override
    public void setRunning(boolean newState) {
        running.set(newState);
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }
}
