/*
 * Calls the app's request classes directly against the local API server. Each test makes a
 * CompletableFuture, runs a request with a callback built by a helper or inline, and blocks in
 * await. The callbacks complete the future with either the result or a Failure, so a test tells
 * success from failure by comparing or casting the value it gets back. All callbacks are given a
 * null activity. The tests cover login, registration with a taken email, a reading's post, fetch
 * and delete round trip, an answer without readings, and the medication version and list.
 */
package com.teldalin.android.network;

import android.app.Activity;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.ReadingType;
import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.ArrayCallback;
import com.teldalin.android.network.callbacks.DoubleCallback;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.network.callbacks.ReadingsCallback;
import com.teldalin.android.network.callbacks.StringCallback;
import com.teldalin.android.network.callbacks.UserCallback;
import com.teldalin.android.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's request classes against the local API server (reached through BuildConfig.URL). */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /**
     * The typed null picks the callback constructors that take an Activity while attaching no
     * screen.
     */
    private static final Activity NONE = null;

    /** Each callback completes the future with its result, or with its Failure. */
    private static Object await(CompletableFuture<Object> result) throws Exception {
        // get throws a TimeoutException after 20 seconds, failing the test instead of hanging when
        // neither callback runs.
        return result.get(20, TimeUnit.SECONDS);
    }

    private static UserCallback userCallback(CompletableFuture<Object> f) {
        return new UserCallback(NONE, false) {
            public void onSuccess(User user, boolean unattached) { f.complete(user); }
            public void onFailure(Failure failure, boolean unattached) { f.complete(failure); }
        };
    }

    private static StringCallback stringCallback(CompletableFuture<Object> f) {
        return new StringCallback(NONE, false) {
            public void onSuccess(String id, boolean unattached) { f.complete(id); }
            public void onFailure(Failure failure, boolean unattached) { f.complete(failure); }
        };
    }

    private static GenericPostCallback postCallback(CompletableFuture<Object> f) {
        return new GenericPostCallback(NONE, false) {
            public void onSuccess(boolean unattached) { f.complete(true); }
            public void onFailure(Failure failure, boolean unattached) { f.complete(failure); }
        };
    }

    @Test
    public void loginAcceptsOnlyTheRightPassword() throws Exception {
        String id = rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");

        CompletableFuture<Object> right = new CompletableFuture<>();
        // The request takes the hashed password, so each attempt hashes its plain text with the
        // same Utils.hashPassword.
        new LoginRequest(BuildConfig.URL, "ann@example.com", Utils.hashPassword("secret1")).execute(userCallback(right));
        User user = (User) await(right);
        assertEquals(id, user.getWebId());
        assertEquals("Ann", user.getFirstName());

        CompletableFuture<Object> wrong = new CompletableFuture<>();
        new LoginRequest(BuildConfig.URL, "ann@example.com", Utils.hashPassword("secret2")).execute(userCallback(wrong));
        // The wrong password reaches onFailure with USER_DETAILS_INVALID rather than onSuccess.
        assertEquals(Failure.USER_DETAILS_INVALID, await(wrong));
    }

    @Test
    public void registrationCreatesUserAndRefusesATakenEmail() throws Exception {
        User user = new User();
        user.setFirstName("Bob");
        user.setLastName("Ray");
        user.setEmail("bob@example.com");
        user.setUnhashedPassword("secret1");

        CompletableFuture<Object> first = new CompletableFuture<>();
        CompletableFuture<Object> second = new CompletableFuture<>();
        new InitialRegistrationRequest(BuildConfig.URL, user).execute(stringCallback(first));
        String id = (String) await(first);
        assertEquals("bob@example.com", rule.server().getUser(id).get("Email").getAsString());

        // The same user is sent again, and the email the first call registered makes the server
        // answer CONFLICT.
        new InitialRegistrationRequest(BuildConfig.URL, user).execute(stringCallback(second));
        assertEquals(Failure.CONFLICT, await(second));

        CompletableFuture<Object> login = new CompletableFuture<>();
        // Logging in with the registered password confirms that the stored account is the one the
        // first call created.
        new LoginRequest(BuildConfig.URL, "bob@example.com", Utils.hashPassword("secret1")).execute(userCallback(login));
        assertEquals(id, ((User) await(login)).getWebId());
    }

    @Test
    public void postedReadingComesBackInAllSinceAndIsDeleted() throws Exception {
        User user = new User();
        user.setWebId(rule.server().addUser("cy@example.com", "secret1", "Cy", "Dee"));
        BloodGlucoseReading reading = new BloodGlucoseReading(user, 6.5, "Morning", "Before meal");

        CompletableFuture<Object> posted = new CompletableFuture<>();
        // An empty anonymous subclass is enough to post the blood glucose reading, and the
        // reading's web id is compared later.
        new BasePostReadingRequest<BloodGlucoseReading>(BuildConfig.URL, reading) {}.execute(postCallback(posted));
        assertEquals(true, await(posted));

        CompletableFuture<Object> since = new CompletableFuture<>();
        // The window starts 86400000 ms, that is 24 hours, before now, so the reading just posted
        // falls inside it.
        new AllReadingsSinceRequest(BuildConfig.URL, user.getWebId(), System.currentTimeMillis() - 86400000L)
                .execute(new ReadingsCallback(NONE, false) {
                    public void onSuccess(AllReadingsRequest.ReadingsContainer c, boolean unattached) { since.complete(c); }
                    public void onFailure(Failure failure, boolean unattached) { since.complete(failure); }
                });
        AllReadingsRequest.ReadingsContainer container = (AllReadingsRequest.ReadingsContainer) await(since);
        assertEquals(1, container.bloodGlucoseReadings.size());
        assertEquals(reading.getWebId(), container.bloodGlucoseReadings.get(0).getWebId());
        // The level is a double, so it is compared within 0.001.
        assertEquals(6.5, container.bloodGlucoseReadings.get(0).getLevel(null), 0.001);

        CompletableFuture<Object> deleted = new CompletableFuture<>();
        new DeleteReadingRequest(BuildConfig.URL, user.getWebId(), reading.getWebId(), ReadingType.BLOOD_GLUCOSE)
                .execute(postCallback(deleted));
        assertEquals(true, await(deleted));
        // The server keeps the deleted reading and marks it with IsDeleted.
        assertTrue(rule.server().getReading(reading.getWebId()).get("IsDeleted").getAsBoolean());
    }

    @Test
    public void readingsAnswerWithoutReadingsObjectReportsNoResponse() throws Exception {
        // A host that answers every request with an empty JSON object.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        // Setting http.proxyPort points the app's HTTP requests at this server instead of the
        // local API server.
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            CompletableFuture<Object> since = new CompletableFuture<>();
            new AllReadingsSinceRequest(BuildConfig.URL, "someone", System.currentTimeMillis())
                    .execute(new ReadingsCallback(NONE, false) {
                        public void onSuccess(AllReadingsRequest.ReadingsContainer c, boolean unattached) { since.complete(c); }
                        public void onFailure(Failure failure, boolean unattached) { since.complete(failure); }
                    });
            // A 200 answer of {} with no readings object is reported as NO_RESPONSE rather than as
            // an empty container.
            assertEquals(Failure.NO_RESPONSE, await(since));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void medicationVersionAndList() throws Exception {
        CompletableFuture<Object> version = new CompletableFuture<>();
        new MedicationListVersionRequest(BuildConfig.URL).execute(new DoubleCallback(NONE, false) {
            public void onSuccess(double v, boolean unattached) { version.complete(v); }
            public void onFailure(Failure failure, boolean unattached) { version.complete(failure); }
        });
        // The version arrives as a boxed Double and is unboxed for the comparison within 0.001.
        assertEquals(rule.server().getMedicationVersion(), (Double) await(version), 0.001);

        CompletableFuture<Object> list = new CompletableFuture<>();
        new MedicationListRequest(BuildConfig.URL).execute(new ArrayCallback<Medication>(NONE, false) {
            public void onSuccess(Medication[] meds, boolean unattached) { list.complete(meds); }
            public void onFailure(Failure failure, boolean unattached) { list.complete(failure); }
        });
        Medication[] meds = (Medication[]) await(list);
        // The list must match the server's medication types in length, and its first entry's name
        // must match too.
        assertEquals(rule.server().getMedicationTypes().size(), meds.length);
        assertEquals(rule.server().getMedicationTypes().get(0).get("Name").getAsString(), meds[0].getName());
    }
}
