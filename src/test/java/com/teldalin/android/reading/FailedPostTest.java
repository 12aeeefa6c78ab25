/*
 * Tests the queue of failed posts and the retry service that drains it. queueFailedPost points
 * http.proxyPort at a closed port, submits a ketones reading, checks that it was queued instead of
 * reaching the server, restores the port and returns the intent the app used to start
 * RequestRetryService. The tests then run that service through Robolectric's ServiceController,
 * either directly or from an alarm or connectivity intent, and assertSent waits for the queue to
 * empty. The fields user and requests are set by queueFailedPost and read by assertSent, so
 * queueFailedPost must run first. One test keeps a host that accepts connections and never
 * answers, to show that restarts during a pass do not send the post twice.
 */
package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.User;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A reading whose post cannot reach the server is kept, and RequestRetryService sends it again:
 * on the alarm once it is due, or at once when connectivity returns.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedPostTest {
    /**
     * The tests read posted readings and the request log from this rule's server.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private User user;
    private RequestAccess requests;

    @Test
    public void alarmPassSendsTheQueuedPostOnceItIsDue() throws Exception {
        Intent start = queueFailedPost();
        // A failed post starts the service with the alarm action.
        assertEquals(RequestRetryService.ACTION_ALARM, start.getAction());

        // The first pass finds the post too soon: it ends, the service stops, an alarm is left.
        ServiceController<RequestRetryService> pass = runService(start);
        // The pass runs off the main thread, so waitFor polls until the service has stopped
        // itself.
        Readings.waitFor("the pass to end", () -> shadowOf(pass.get()).isStoppedBySelf());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The pass left an alarm; its PendingIntent holds the intent that will start the next
        // pass.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        Intent alarmIntent = shadowOf(alarm).getSavedIntent();
        assertTrue(shadowOf(alarm).isServiceIntent());
        assertEquals(RequestRetryService.class.getName(), alarmIntent.getComponent().getClassName());
        // The post was not sent on this pass and stays queued.
        assertEquals(1, requests.loadRequests().size());

        // An hour on, the alarm's pass sends it.
        Readings.database().execSQL("UPDATE request SET lastAttemptDate = ?",
                new Object[]{System.currentTimeMillis() - 2 * 60 * 60 * 1000});
        // lastAttemptDate has been moved back 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours, so
        // this pass finds the post due.
        runService(alarmIntent);
        assertSent();
    }

    @Test
    public void connectivityBroadcastSendsTheQueuedPostAtOnce() throws Exception {
        queueFailedPost();
        // Whatever the app registered for this broadcast handles it; the next started service then
        // shows what it did.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Readings.idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is started with the broadcast's action, not the alarm action.
        assertEquals(ConnectivityManager.CONNECTIVITY_ACTION, start.getAction());
        runService(start);
        assertSent();
    }

    @Test
    public void loadRequestReadsTheStoredRequestOrNone() throws Exception {
        final DatabaseFacade database = Readings.database();
        // The lambda hands RequestAccess the app's own connection, so it sees the rows the app
        // wrote.
        requests = new RequestAccess(() -> database);
        // addRequest returns the row id that loadRequest takes.
        long id = requests.addRequest(new FailedRequest("http://api.healthtracker.example/api/readings/mood", "{}"));
        assertEquals("http://api.healthtracker.example/api/readings/mood", requests.loadRequest(id).getUrl());
        // No row has the next id, so loadRequest returns null.
        assertNull(requests.loadRequest(id + 1));
    }

    @Test
    public void connectivityLostAndBackDuringAPassDoesNotPostTheRequestTwice() throws Exception {
        queueFailedPost();
        // The host now takes the post and never answers, so the first pass stays running.
        List<Socket> posts = new ArrayList<>();
        // Port 0 makes the system choose a free port.
        ServerSocket silent = new ServerSocket(0);
        // The thread keeps every accepted socket open without answering; it ends when close()
        // makes accept throw.
        new Thread(() -> {
            try {
                while (true) {
                    Socket post = silent.accept();
                    synchronized (posts) {
                        posts.add(post);
                    }
                }
            } catch (Exception closed) {
            }
        }).start();
        // The port is saved so it can be restored before the test ends.
        String serverPort = System.getProperty("http.proxyPort");
        // As in queueFailedPost, the http.proxyPort property decides where the app's posts go;
        // here they reach the silent host.
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));

        Intent online = new Intent(RuntimeEnvironment.getApplication(), RequestRetryService.class)
                .setAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ServiceController<RequestRetryService> pass = runService(online);
        // A single accepted connection shows that the first pass has sent the post and is waiting.
        Readings.waitFor("the first post", () -> postCount(posts) == 1);

        // A second start command, with id 2, tells the running service that connectivity was lost.
        pass.withIntent(new Intent(online).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true)).startCommand(0, 2);
        if (shadowOf(pass.get()).isStoppedBySelf()) {
            // If losing connectivity stopped the service, it is destroyed so the next start builds
            // a new instance, as Android would.
            pass.destroy();
        }
        // A new start reports connectivity back while the first pass is still waiting.
        runService(online);
        // The second of sleep gives any second post time to connect before the count is checked.
        Thread.sleep(1000);
        // Still one connection: the restart did not post the request again.
        assertEquals(1, postCount(posts));

        // The silent host goes away, so the first pass ends.
        System.setProperty("http.proxyPort", serverPort);
        // Closing the listener ends the accept thread, and closing the accepted sockets breaks the
        // waiting post so the first pass can finish.
        silent.close();
        synchronized (posts) {
            for (Socket post : posts) {
                post.close();
            }
        }
        Readings.waitFor("the first pass to end", () -> !pass.get().isRunning());
    }

    private static int postCount(List<Socket> posts) {
        // The accepting thread adds to the list, so reads lock it too.
        synchronized (posts) {
            return posts.size();
        }
    }

    /** Posts a ketones reading with the API host out of reach; returns the retry service's start. */
    private Intent queueFailedPost() throws Exception {
        int closedPort;
        // The socket is bound and closed at once, so nothing listens on the port and the post is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String serverPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));

        user = Readings.logIn();
        ReadingActivity activity = Readings.open(Dashboard.Type.KETONES);
        Readings.type(Readings.form(activity).getView(), R.id.reading, "2.5");
        Readings.submit(activity);

        final DatabaseFacade database = Readings.database();
        requests = new RequestAccess(() -> database);
        // The failure is handled off the main thread, so the test waits until a request row
        // appears.
        Readings.waitFor("the queued post", () -> !requests.loadRequests().isEmpty());
        List<FailedRequest> queued = requests.loadRequests();
        assertEquals(1, queued.size());
        assertTrue(queued.get(0).getUrl().endsWith("/readings/ketones"));
        // The reading never reached the server.
        assertTrue(server.server().getReadings(user.getWebId(), null).isEmpty());

        // The real port is restored before the service runs, so the retry can reach the server.
        System.setProperty("http.proxyPort", serverPort);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RequestRetryService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private static ServiceController<RequestRetryService> runService(Intent intent) {
        // The service is created and then given one start command, with flags 0 and start id 1.
        return Robolectric.buildService(RequestRetryService.class, intent).create().startCommand(0, 1);
    }

    private void assertSent() throws Exception {
        // An empty queue means the retried post succeeded; the server must then hold exactly one
        // reading and have logged requests.
        Readings.waitFor("the retried post", () -> requests.loadRequests().isEmpty());
        assertEquals(1, server.server().getReadings(user.getWebId(), null).size());
        assertFalse(server.server().getRequests().isEmpty());
    }
}
