/*
 * Test helper that builds one fixed user (female, age 40, type 2, pen insulin, 170 cm, hypo 4,
 * hyper 12), saves it through UserAccess, marks it logged in there and sets both log-in flags in
 * PrefsHelper; loggedIn reads back UserAccess's logged-in user.
 */
package com.teldalin.android.profile;

import android.content.Context;

import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.PrefsHelper;

/** A registered user stored and logged in, as a finished log in leaves it. */
final class Users {

    /**
     * Only static helpers; never instantiated.
     */
    private Users() {
    }

    static User logIn(Context ctx, String webId, String email, User.BloodUnit bloodUnit) {
        User user = new User();
        user.setWebId(webId);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setEmail(email);
        user.setAge(40);
        user.setGender(User.Gender.FEMALE);
        user.setYearOfDiagnosis(2001);
        user.setDiabetesType(User.Diabetes.TYPE_2);
        user.setInsulin(User.Insulin.PEN);
        user.setHeightUnit(User.HeightUnit.METRES);
        user.setHeightCentimetres(170);
        user.setBloodSugarTesting(true);
        user.setBloodUnit(User.BloodUnit.MMOL);
        user.setHypo(4);
        user.setHyper(12);
        // The unit is set twice, so this second call means the parameter always decides.
        user.setBloodUnit(bloodUnit);
        UserAccess userAccess = DiabetesApplication.getObjectGraph().get(UserAccess.class);
        // The user is saved before it is marked logged in.
        userAccess.saveAndUpdate(user);
        userAccess.setLoggedIn(user);
        PrefsHelper prefs = new PrefsHelper(ctx);
        prefs.setUserLoggedIn(true);
        // Log in is also recorded as complete for this particular user.
        prefs.setUserLogInComplete(user, true);
        return user;
    }

    static User loggedIn() {
        return DiabetesApplication.getObjectGraph().get(UserAccess.class).getLoggedIn();
    }
}
