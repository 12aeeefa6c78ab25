/*
 * Reasons a request can fail, passed to each callback's onFailure.
 */
package com.teldalin.android.network.callbacks;

public enum Failure {
    CONFLICT, NO_RESPONSE, SERVER_ERROR, NETWORK_ERROR, USER_DETAILS_INVALID,
}
