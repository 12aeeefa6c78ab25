/*
 * Reuses the registration form to edit the logged-in user's profile without a password. The form
 * starts hidden behind a progress view. onActivityCreated loads the user into the user field on a
 * background thread, and loadUI copies each stored value into the inherited widgets before
 * revealing the form. Submitting shows progress, then calls completeReg and updateProfile with the
 * edited user.
 */
package com.teldalin.android.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.model.User;
import com.teldalin.android.utils.BitmapCache;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.PrefsHelper;

public class EditProfileFragment extends RegistrationFragment {

    /**
     * Written by the loading thread and read by loadUI and getUser; it is null until the load
     * finishes, or when no user is logged in.
     */
    private User user;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until loadUI has filled in the fields.
        progress.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        hidePassword();
    }

    /**
     * The user is loaded off the main thread. With no user, the logged-in flag is cleared and the
     * activity is told. Otherwise the form is filled in on the UI thread, unless the fragment has
     * been detached meanwhile. The activity is taken before the thread starts, since getActivity()
     * returns null once the fragment is detached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                user = userAccess.getLoggedIn();
                if(user == null) {
                    new PrefsHelper(activity).setUserLoggedIn(false);
                    activityCallback.onNotLoggedIn();  // No user is logged in
                }
                else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                loadUI();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void loadUI() {
        // Both null and empty mean no picture, so the image is left alone; otherwise
        // profilePicture is set to the stored value alongside the bitmap shown.
        if (user.getProfilePicture() != null && ! user.getProfilePicture().equals("")) {
            socialPicture.setImageBitmap((new BitmapCache()).getBitmap(getActivity(), user.getProfilePicture()));
            profilePicture = user.getProfilePicture();
        }

        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());

        // Zero counts as unset and leaves the field empty; a stored 34 shows as "34".
        if (user.getAge() > 0) {
            age.setText(user.getAge() + "");
        }

        if (user.getGender() != null) {
            // Only MALE and FEMALE select a button; for any other value, no button is clicked.
            switch (user.getGender()) {
                case MALE:
                    genderGroup.onClick(male);
                    break;
                case FEMALE:
                    genderGroup.onClick(female);
                    break;
            }
        }

        email.setText(user.getEmail());

        if (user.getYearOfDiagnosis() > 0) {
            yearOfDiagnosis.setText(user.getYearOfDiagnosis() + "");
        }

        // The ordinal is used as the spinner position, so the spinner entries must follow the
        // enum's declaration order.
        if (user.getDiabetesType() != null) {
            typeOfDiabetes.setSelection(user.getDiabetesType().ordinal());
        }
        if (user.getInsulin() != null) {
            insulinType.setSelection(user.getInsulin().ordinal());
        }

        // Height is shown only when one is stored; the unit decides which inputs are selected and
        // filled.
        if (user.getHeightMetres() > 0) {
            switch (user.getHeightUnit()) {
                case METRES:
                    heightGroup.onClick(centimetres);
                    centimetreHeight.setText(Conversion.formatter.format(user.getHeightCentimetres()));
                    break;
                case FEET:
                    heightGroup.onClick(feet);
                    // The (int) casts drop fractions, so a remainder of 10.9 inches shows as 10.
                    int ft = (int) Conversion.convertCmToWholeFeet(user.getHeightCentimetres());
                    int in = (int) Conversion.convertCmToRemainderInches(user.getHeightCentimetres());
                    feetHeight.setText(Integer.toString(ft));
                    inchHeight.setText(Integer.toString(in));
                    break;
            }
        }

        // This switch and the three after it have no null check, so the user must have a weight,
        // HbA1c, food and glucose unit; a switch on a null enum throws NullPointerException.
        switch (user.getWeightUnit()) {
            case STONE_POUNDS:
                weightGroup.onClick(stonePound);
                break;
            case KILOS:
                weightGroup.onClick(kilo);
                break;
            case POUNDS:
                weightGroup.onClick(pound);
                break;
        }

        switch (user.getHbA1cUnit()) {
            case PERCENTAGE:
                hba1cGroup.onClick(hba1cPercUnits);
                break;
            case MMOLMOL:
                hba1cGroup.onClick(hba1cMmolUnits);
                break;
        }

        switch (user.getFoodUnit()) {
            case CALORIES:
                foodGroup.onClick(foodCaloriesUnits);
                break;
            case CARBS:
                foodGroup.onClick(foodCarbsUnits);
                break;
            case BOTH:
                foodGroup.onClick(foodBothUnits);
                break;
        }

        // The unit is selected first, since that rebuilds the range bar; the stored values, already
        // in that unit, are set after it. A zero end counts as unset and is then replaced by a
        // default of 4 to 12 mmol/L, converted when the unit is mg/dL.
        switch (user.getBloodUnit()) {
            case MMOL:
                glucoseGroup.onClick(glucoseUnitsMmoL);
                // Stored values are set first and then replaced if zero: a hypo of 0 with a hyper
                // of 10 gives a range of 4 to 10 mmol/L.
                hyperHypoRange.setSelectedMinValue(user.getHypo());
                hyperHypoRange.setSelectedMaxValue(user.getHyper());
                if(user.getHypo() == 0) {
                    hyperHypoRange.setSelectedMinValue(4d);
                }
                if(user.getHyper() == 0) {
                    hyperHypoRange.setSelectedMaxValue(12d);
                }
                break;
            case MGDL:
                glucoseGroup.onClick(glucoseUnitsMgDl);
                // Only the two defaults pass through convertMmolToMgDl; when only the max is zero,
                // only the max is replaced and a nonzero min stays as stored.
                hyperHypoRange.setSelectedMinValue(user.getHypo());
                hyperHypoRange.setSelectedMaxValue(user.getHyper());
                if(user.getHypo() == 0) {
                    hyperHypoRange.setSelectedMinValue(Conversion.convertMmolToMgDl(4d));
                }
                if(user.getHyper() == 0) {
                    hyperHypoRange.setSelectedMaxValue(Conversion.convertMmolToMgDl(12d));
                }
                break;
        }

        // Exactly one of the yes and no buttons is clicked.
        if (user.isBloodSugarTesting()) {
            testingGroup.onClick(bloodTestingYes);
        } else {
            testingGroup.onClick(bloodTestingNo);
        }

        // The form is revealed only after every field is filled.
        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean usePassword() {
        // Returns false so the inherited form works without a password.
        return false;
    }

    @Override
    public User getUser() {
        // Null until the loading thread has set the user.
        return user;
    }

    @Override
    protected void submit(User user) {
        // Progress is shown before completeReg and updateProfile run with the edited user.
        showProgress(true);
        completeReg(user);
        updateProfile(user);
    }
}
