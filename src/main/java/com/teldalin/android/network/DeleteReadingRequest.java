/*
 * Asks the server to delete one reading by posting JSON to the delete endpoint, with the default
 * status handling of BasePostRequest. The reading is identified by user id, reading id and reading
 * type. getUrl and getBodyString rebuild the URL and the payload as strings.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.ReadingType;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class DeleteReadingRequest extends BasePostRequest {
    public static final String URL_EXT = "/readings/delete";

    String host;
    String userId;
    String readingId;
    ReadingType readingType;

    public DeleteReadingRequest(@NotNull String host, @NotNull String userId, @NotNull String readingId, @NotNull ReadingType type) {
        this.host = host;
        this.userId = userId;
        this.readingId = readingId;
        this.readingType = type;
        // All four fields are set first, because init calls getBody, which reads them.
        init(host + URL_EXT);
    }


    public void execute(@NotNull GenericPostCallback callback) {
        defaultExecute(callback);
    }

    public String getUrl() {
        return host + URL_EXT;
    }

    public String getBodyString() {
        // Builds the same Delete container as getBody but serializes it with getGson instead of a
        // plain Gson.
        Delete container = new Delete(userId, readingId, readingType.id);
        return getGson().toJson(container);
    }

    @Override
    protected RequestBody getBody() {
        Delete container = new Delete(userId, readingId, readingType.id);
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(container));
    }

    protected class Delete {
        @Expose
        @SerializedName("UserId")
        public String userId;
        @Expose
        @SerializedName("Id")
        public String id;
        /**
         * Carries the reading type's id string under the "ReadingName" key.
         */
        @Expose
        @SerializedName("ReadingName")
        public String readingType;

        public Delete(@NotNull String userId, @NotNull String id, @NotNull String readingType) {
            this.userId = userId;
            this.id = id;
            this.readingType = readingType;
        }
    }
}
