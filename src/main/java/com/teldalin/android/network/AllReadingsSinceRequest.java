/*
 * Narrows the all-readings GET to readings since a date, reusing the parent's execute and parsing
 * with another endpoint and an extra "Dt" parameter.
 */
package com.teldalin.android.network;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

public class AllReadingsSinceRequest extends AllReadingsRequest {
    public static final String URL_EXT = "/readings/allsince";


    public AllReadingsSinceRequest(@NotNull String host, @NotNull String webId, long dateTime) {
        // Epoch milliseconds become a local-zone date sent as yyyy-MM-dd, so the time of day is
        // dropped.
        DateTime dt = new DateTime(dateTime);
        String search = dt.toString("yyyy-MM-dd");

        Uri.Builder builder = Uri.parse(host + URL_EXT).buildUpon();
        builder.appendQueryParameter("UserId", webId).appendQueryParameter("Dt", search);
        init(builder.toString());
    }
}
