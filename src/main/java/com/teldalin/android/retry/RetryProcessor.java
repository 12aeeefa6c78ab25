/*
 * Runs one retry pass over stored failed requests on a new thread, posting each due request and
 * setting an alarm for another pass when some remain. Three atomic counters track the pass.
 * remainingRequests counts the loop plus each post in flight, while failedCount and waitingCount
 * record failed posts and requests skipped as too soon. Each post callback and the end of the loop
 * call checkIfFinished. The call that drops the count to zero ends the pass through the listener,
 * which owns the running flag.
 */
package com.teldalin.android.retry;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.network.RetryPostRequest;
import com.teldalin.android.network.callbacks.RetryCallback;
import com.teldalin.android.utils.QLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class RetryProcessor {

    private RequestAccess requestAccess;
    private RetryPostRequest retryPostRequest;
    private Context ctx;
    private OnFinishListener listener;
    private AtomicInteger remainingRequests = new AtomicInteger(0);
    private AtomicInteger failedCount = new AtomicInteger(0);
    private AtomicInteger waitingCount = new AtomicInteger(0);

    @Inject
    public RetryProcessor(Context ctx, RequestAccess access, OnFinishListener listener, RetryPostRequest retryPostRequest) {
        this.ctx = ctx;
        requestAccess = access;
        this.listener = listener;
        this.retryPostRequest = retryPostRequest;
    }

    public void startRetryProcess(final boolean forceRetry) {

        QLog.d("Retry process started, forcing retry: " + forceRetry);

        // The running flag lives in the listener, so a pass started by another processor also
        // blocks this one.
        if (listener.isRunning()) {
            QLog.d("Already running, stopping");
            return;
        }

        listener.setRunning(true);

        Runnable process = new Runnable() {
            @Override
            public void run() {

                List<FailedRequest> requests = requestAccess.loadRequests();

                // The pass itself counts as one in flight until the loop is done, so it ends once,
                // after the loop, even when no request is attempted.
                remainingRequests.incrementAndGet();
                // Example: A is retryable and due, B is retryable but not due, and C is no longer
                // retryable. The count goes to 2 for the pass and A, B adds one to waitingCount,
                // and C is failed and deleted. The loop's checkIfFinished leaves 1, so A's
                // callback ends the pass and, since waitingCount is 1, sets an alarm.
                for (final FailedRequest request : requests) {
                    if (request.isShouldKeepRetrying()) {
                        if (forceRetry || request.isReadyToRetry()) {
                            remainingRequests.incrementAndGet();
                            QLog.d("Attempting " + request.toString());
                            executePostRequest(request);
                        } else{
                            QLog.d("Too soon");
                            waitingCount.incrementAndGet();
                        }
                    } else {
                        // Requests that should stop retrying are marked failed and deleted from
                        // the store without a post.
                        request.fail();
                        requestAccess.removeFailedRequest(request.getId());
                    }
                }
                checkIfFinished();
            }
        };

        Thread t = new Thread(process);
        t.start();
    }

    private void executePostRequest(final FailedRequest failedRequest) {

        // The processor's single RetryPostRequest is set to each request in turn just before
        // execute.
        retryPostRequest.setRequest(failedRequest)
                .execute(new RetryCallback() {
                    @Override
                    public void onSuccess() {
                        requestAccess.removeSuccessfulRequest(failedRequest.getId());
                        checkIfFinished();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Both kinds of failure update the stored request and count toward setting
                        // the next alarm.
                        requestAccess.failAndUpdateRequest(failedRequest);
                        failedCount.incrementAndGet();
                        checkIfFinished();
                    }

                    @Override
                    public void onServerFailure() {
                        requestAccess.failAndUpdateRequest(failedRequest);
                        failedCount.incrementAndGet();
                        checkIfFinished();
                    }
                });

    }

    /**
     * Called once per finished post and once when the loop is done. The pass ends when the count
     * still in flight reaches zero.
     */
    private void checkIfFinished() {
        // The count this call leaves is tested, so of two calls at once only the last one ends the
        // pass.
        if (remainingRequests.decrementAndGet() <= 0) {

            QLog.d("Completed");

            // A new pass is scheduled only if at least one request failed or is still waiting.
            if (remainingRequests.get() <= 0 && (failedCount.get() > 0 || waitingCount.get() > 0)) {
                QLog.d("All attempted");
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(ctx, RequestRetryService.class).setAction(RequestRetryService.ACTION_ALARM);
                // Request code 100 with FLAG_CANCEL_CURRENT replaces any pending intent made here
                // earlier, so a new alarm supersedes the previous one.
                PendingIntent pendingIntent = PendingIntent.getService(ctx, 100, i, PendingIntent.FLAG_CANCEL_CURRENT);

                // Fires 80 minutes from now on wall-clock time; RTC does not wake a sleeping
                // device.
                am.set(AlarmManager.RTC, new DateTime().plusMinutes(80).getMillis(), pendingIntent);

                QLog.d("Retry process complete, stopping");
            }

            // The flag is cleared before onFinished, which in the service calls stopSelf.
            listener.setRunning(false);
            listener.onFinished();
        }
    }

    /**
     * Implemented by the service, which keeps the running flag outside the processor because each
     * start makes a new processor.
     */
    public interface OnFinishListener {
        void setRunning(boolean newState);

        boolean isRunning();

        void onFinished();
    }
}
