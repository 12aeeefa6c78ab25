/*
 * POSTs one MedicationPref to the preferences path, serialising the object itself as the JSON
 * body, and reports through the base class's default execution. getUrl and getBodyString rebuild
 * the same URL and JSON text from the stored host and pref, giving both as plain strings.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.MedicationPref;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class PostMedicationPrefRequest extends BasePostRequest {

    public static final String URL_EXT = "/medicationtype/preferences";

    private String host;

    private MedicationPref pref;

    public PostMedicationPrefRequest(@NotNull String host, @NotNull MedicationPref pref) {
        this.pref = pref;
        this.host = host;
        init(host + URL_EXT);
    }

    @Override
    protected RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"),getGson().toJson(pref));
    }

    public void execute(@NotNull GenericPostCallback callback) {
        defaultExecute(callback);
    }

    protected String getUrlPath() {
        return URL_EXT;
    }

    public String getUrl() { return host + getUrlPath(); }

    public String getBodyString() { return getGson().toJson(pref); }
}
