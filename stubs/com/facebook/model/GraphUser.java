// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphUser: the profile of
// the signed-in user, as the "me" Graph request returns it (see com.facebook.Request). Only the
// members the app calls.
package com.facebook.model;

public interface GraphUser {

    String getId();

    String getFirstName();

    String getLastName();

    /**
     * MM/dd/yyyy, or null when not given.
     */
    String getBirthday();

    /**
     * Any field of the profile by its Graph name ("email", "gender", ...), or null when not given.
     */
    Object getProperty(String propertyName);
}
