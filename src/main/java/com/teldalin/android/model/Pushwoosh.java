package com.teldalin.android.model;

import com.google.gson.annotations.SerializedName;

public class Pushwoosh {

    /**
     * Can be null
     * @return link of the notification
     */
    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    /**
     * JSON key "l" holds the link, and "title" fills the message.
     */
    @SerializedName("l")
    private String link;

    @SerializedName("title")
    private String message;
}
