/*
 * Shows the logged-in user's profile read-only and offers change-password and log-out buttons.
 * onCreateView inflates the layout, keeps references to its views and makes this fragment the
 * click listener. onActivityCreated then loads the user through the injected UserAccess and fills
 * those views, so it relies on both the views and the injected fields being set first. When no
 * user is logged in, it reports this to the activity callback and leaves the views unfilled. The
 * Facebook user callback sets a flag that logout later reads to decide whether a Facebook sign-out
 * is needed.
 */
package com.teldalin.android.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.SocialFragment;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.BitmapCache;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.view.RoundImageView;
import com.facebook.FacebookRequestError;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import javax.inject.Inject;

public class ProfileFragment extends SocialFragment implements View.OnClickListener {

    /**
     * ReadProfileActivity adds the fragment under this tag and finds it again by the same tag
     * after recreation.
     */
    public static final String TAG = "profile.tag";

    private RoundImageView roundImageView;
    private TextView name;
    private TextView email;
    private TextView height;
    private TextView diagnosedIn;
    private TextView diabetesType;
    private TextView insulinType;
    private TextView hypo;
    private TextView hyper;
    private TextView hypoUnit;
    private TextView hyperUnit;
    private Button changePassword;
    private Button logOut;

    /**
     * Set only when a Facebook user arrives, and read by logout to decide whether to sign out of
     * Facebook.
     */
    private boolean isFacebookUser;
    private boolean isGoogleUser;

    /**
     * Loaded in onActivityCreated and passed to the database and preference wipes on log-out.
     */
    private User user;

    /**
     * Both injected fields are filled by ProfileFragment$$InjectAdapter before the fragment is
     * used.
     */
    @Inject
    DatabaseFacade databaseFacade;
    @Inject
    UserAccess userAccess;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        roundImageView = (RoundImageView) view.findViewById(R.id.social_profile_image);
        name = (TextView) view.findViewById(R.id.name);
        email = (TextView) view.findViewById(R.id.email);
        height = (TextView) view.findViewById(R.id.height_value);
        diagnosedIn = (TextView) view.findViewById(R.id.year_of_diagnosis);
        diabetesType = (TextView) view.findViewById(R.id.diabetes_type);
        insulinType = (TextView) view.findViewById(R.id.insulin_type);
        hypo = (TextView) view.findViewById(R.id.hypo);
        hyper = (TextView) view.findViewById(R.id.hyper);
        hypoUnit = (TextView) view.findViewById(R.id.hypo_unit);
        hyperUnit = (TextView) view.findViewById(R.id.hyper_unit);
        changePassword = (Button) view.findViewById(R.id.change_password);
        logOut = (Button) view.findViewById(R.id.log_out);

        // One listener serves both buttons, and onClick tells them apart by comparing the clicked
        // view.
        changePassword.setOnClickListener(this);
        logOut.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no logged-in user, the method returns before any view is filled, so the layout
        // defaults stay on screen.
        user = userAccess.getLoggedIn();
        if ( user == null) {
            activityCallback.onNotLoggedIn();
            return;
        }

        // A gender not matched by either case leaves the name without an icon.
        switch (user.getGender()) {
            case MALE:
                Drawable male = getResources().getDrawable(R.drawable.male_icon);
                // SRC_IN keeps the icon's shape but paints every visible pixel black.
                male.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                // The icon goes on the right side of the name text.
                name.setCompoundDrawablesWithIntrinsicBounds(null, null, male, null);
                break;
            case FEMALE:
                Drawable female = getResources().getDrawable(R.drawable.female_icon);
                female.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                name.setCompoundDrawablesWithIntrinsicBounds(null, null, female, null);
                break;
        }

        // A null or empty picture path leaves the image view as the layout set it.
        if (user.getProfilePicture() != null && !user.getProfilePicture().equals("")) {
            roundImageView.setImageBitmap(new BitmapCache().getBitmap(getActivity(), user.getProfilePicture()));
        }

        name.setText(user.getFirstName() + " " + user.getLastName());
        email.setText(user.getEmail());
        height.setText(getHeightString(user));
        diagnosedIn.setText(String.valueOf(user.getYearOfDiagnosis()));
        // Diabetes type, insulin and blood unit each carry a string resource id, which setText
        // resolves.
        diabetesType.setText(user.getDiabetesType().stringId);
        insulinType.setText(user.getInsulin().stringId);
        hypo.setText(Conversion.formatter.format(user.getHypo()));
        hyper.setText(Conversion.formatter.format(user.getHyper()));
        // Both thresholds share the user's single blood unit label.
        hypoUnit.setText(user.getBloodUnit().stringId);
        hyperUnit.setText(user.getBloodUnit().stringId);
    }

    /**
     * Turns the stored centimetres into display text in the user's chosen unit. FEET gives whole
     * feet and remaining inches, both cast to int so fractions are dropped, joined as number,
     * unit, a space, number, unit. METRES shows the centimetre value through the shared formatter
     * with the cm unit. Any other unit returns the empty string.
     */
    public String getHeightString(User user) {
        String height = "";
        switch (user.getHeightUnit()) {
            case FEET:
                height = String.format("%s%s %s%s",
                        String.valueOf((int) Conversion.convertCmToWholeFeet(user.getHeightCentimetres())),
                        getString(R.string.unit_ft),
                        String.valueOf((int) Conversion.convertCmToRemainderInches(user.getHeightCentimetres())),
                        getString(R.string.unit_in));
                break;
            case METRES:
                height = String.format("%s%s", Conversion.formatter.format(user.getHeightCentimetres()), getString(R.string.unit_cm));
        }
        return height;
    }

    /**
     * Facebook image results are ignored, because the picture shown comes from the stored user.
     */
    @Override
    protected void onFbImageAvailable(Bitmap bmp) {

    }

    @Override
    protected void onFbImageFailure() {

    }

    /**
     * The flag stays true for the life of this fragment once any Facebook user is delivered.
     */
    @Override
    protected void onFbUserAvailable(GraphUser user) {
        isFacebookUser = true;
    }

    @Override
    protected void onFbUserFailure(FacebookRequestError error) {

    }

    @Override
    protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
        super.onSessionStateChange(session, state, exception);
    }

    @Override
    public void onClick(View view) {
        // Logging out needs confirmation, and Cancel has no listener, so it only closes the
        // dialog.
        if (logOut.equals(view)) {
            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                    .setMessage("Are you sure you want to log out?")
                    .setPositiveButton("Log out", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            logout();
                        }
                    }).setNegativeButton("Cancel", null).show();
        } else if (changePassword.equals(view)) {
            startActivity(ChangePasswordActivity.getIntent(getActivity()));
        }
    }

    /**
     * Facebook sign-out runs first, on the calling thread. The database and preference wipes for
     * this user run off the UI thread, and the login screen opens only after both have returned.
     * The activity is taken before the thread starts, so both still happen when the user has left
     * the screen meanwhile.
     */
    private void logout() {
        if (isFacebookUser) {
            facebookLogout();
        }
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database rows for this user are wiped before the preferences, and both
                // finish before the login screen is started.
                databaseFacade.wipe(user);
                new PrefsHelper(activity).wipe(user);
                // startActivity is posted back to the UI thread after the background wipes end.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(LoginActivity.getIntent(activity));
                    }
                });
            }
        }).start();
    }
}
