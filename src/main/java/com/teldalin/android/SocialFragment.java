package com.teldalin.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teldalin.android.utils.Constants;
import com.teldalin.android.utils.QLog;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Base Fragment for screens that use the Facebook session. facebookLogin opens the session; its
 * result comes back to the Activity under FACEBOOK_REQUEST_CODE, which the Activity forwards to
 * onActivityResult here. Once a session is open, the Facebook user is requested and then their
 * picture; the results reach the subclass on the UI thread.
 */
public abstract class SocialFragment extends BaseFragment {

    public static final int FACEBOOK_REQUEST_CODE = 1001;

    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // The session may outlive the fragment that opened it
            if (isAdded()) {
                onSessionStateChange(session, state, exception);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A session opened on an earlier screen is picked up once per fragment
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            onSessionStateChange(session, session.getState(), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The session ignores results other than its own sign-in
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * Opens a new session. The Activity's request code is used, not the fragment's, so the result
     * reaches the Activity under FACEBOOK_REQUEST_CODE.
     */
    protected void facebookLogin() {
        Session session = new Session(getActivity());
        Session.setActiveSession(session);
        session.openForRead(new Session.OpenRequest(getActivity())
                .setRequestCode(FACEBOOK_REQUEST_CODE)
                .setCallback(callback));
    }

    protected void facebookLogout() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * An open session fetches the user; a session closed with an exception failed to log in, which
     * is reported as a user failure without a request error.
     */
    protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.getError() != null) {
                        onFbUserFailure(response.getError());
                    } else {
                        onFbUserAvailable(user);
                        if (user != null) {
                            loadFbImage(user.getId());
                        }
                    }
                }
            }).executeAsync();
        } else if (exception != null) {
            QLog.e("Facebook session closed: " + exception.getMessage());
            onFbUserFailure(null);
        }
    }

    /**
     * The picture is downloaded off the UI thread; either result is posted back to it.
     */
    private void loadFbImage(final String fbId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(String.format(Constants.FACEBOOK_IMAGE_URL, fbId)).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    QLog.handleException(e);
                }

                final Bitmap image = bitmap;
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            if (image != null) {
                                onFbImageAvailable(image);
                            } else {
                                onFbImageFailure();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    protected abstract void onFbUserAvailable(GraphUser user);

    protected abstract void onFbUserFailure(FacebookRequestError error);

    protected abstract void onFbImageAvailable(Bitmap bmp);

    protected abstract void onFbImageFailure();
}
