/*
 * Collects a new user's personal, diabetes and unit-preference details, checks them, and sends
 * them to the server in up to three requests before storing the user locally and reporting
 * completion. onCreateView builds the form, wires the toggle groups, links the centimetre and
 * feet/inch height fields, and sets up the photo picker. Facebook callbacks inherited from
 * SocialFragment can prefill the form and mark the user as a Facebook user, which drops the
 * password and the initial request. Tapping submit runs clearErrors and showErrors; with no errors
 * attemptRegistration builds a User and calls submit, or goes straight to completeReg and
 * updateProfile, and finishReg runs only once both of those have succeeded. Picture choice passes
 * through the chooser, an optional EXIF rotation and a crop activity, linked by onActivityResult
 * and by URIs kept across recreation.
 */
package com.teldalin.android.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.camera.CropImageIntentBuilder;
import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.SocialFragment;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;
import com.teldalin.android.network.CompleteRegistrationRequest;
import com.teldalin.android.network.InitialRegistrationRequest;
import com.teldalin.android.network.UpdateProfileRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.network.callbacks.StringCallback;
import com.teldalin.android.utils.BitmapCache;
import com.teldalin.android.utils.ClearBoldToggleListener;
import com.teldalin.android.utils.Constants;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.CustomTypeFaceAdapter;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.ToggleSelectableGroup;
import com.teldalin.android.utils.Utils;
import com.teldalin.android.view.CustomTypeFaceTextView;
import com.teldalin.android.view.LabelSpinner;
import com.teldalin.android.view.RangeSeekBar;
import com.teldalin.android.view.RoundImageView;
import com.facebook.FacebookRequestError;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * New user registration
 */
public class RegistrationFragment extends SocialFragment implements View.OnClickListener,
        RangeSeekBar.OnRangeSeekBarChangeListener<Double>, LabelSpinner.OnItemSelectedListener {

    public static final String TAG = "registration_fragment.tag";

    /**
     * Filled by the inject adapter. It is read in onResume for the stored user's email and written
     * in finishReg.
     */
    @Inject
    UserAccess userAccess;

    protected ScrollView content;
    protected View progress;
    protected View socialProgress;
    protected EditText firstName;
    protected EditText lastName;
    protected EditText email;
    protected EditText password;
    protected EditText confirmPassword;
    protected View userDetailsContainer;
    /**
     * Holds the value BitmapCache.setBitmap returned for the chosen or Facebook picture. It is
     * null until a picture is set and is copied into the User on submit.
     */
    protected String profilePicture;
    protected RoundImageView socialPicture;
    protected ImageView cameraIcon;
    protected EditText age;

    protected CustomTypeFaceTextView male;
    protected CustomTypeFaceTextView female;
    protected ToggleSelectableGroup genderGroup;

    protected EditText yearOfDiagnosis;
    protected LabelSpinner typeOfDiabetes;
    protected CustomTypeFaceAdapter diabetesAdapter;
    protected LabelSpinner insulinType;
    protected CustomTypeFaceAdapter insulinAdapter;

    protected CustomTypeFaceTextView centimetres;
    protected CustomTypeFaceTextView feet;
    protected ToggleSelectableGroup heightGroup;
    protected ViewFlipper heightFlipper;
    protected EditText centimetreHeight;
    protected EditText feetHeight;
    protected EditText inchHeight;

    protected CustomTypeFaceTextView stonePound;
    protected CustomTypeFaceTextView kilo;
    protected CustomTypeFaceTextView pound;
    protected ToggleSelectableGroup weightGroup;

    protected CustomTypeFaceTextView bloodTestingYes;
    protected CustomTypeFaceTextView bloodTestingNo;
    protected ImageView bloodTestingIcon;
    protected ViewFlipper bloodTestingFlipper;
    protected ToggleSelectableGroup testingGroup;

    protected CustomTypeFaceTextView glucoseUnitsMmoL;
    protected CustomTypeFaceTextView glucoseUnitsMgDl;
    protected ToggleSelectableGroup glucoseGroup;
    protected ViewGroup rangeBarContainer;
    protected RangeSeekBar<Double> hyperHypoRange;
    protected TextView hyper;
    protected TextView hypo;
    protected ImageView hyperHypoIcon;
    protected ViewFlipper hyperHypoFlipper;

    protected CustomTypeFaceTextView hba1cPercUnits;
    protected CustomTypeFaceTextView hba1cMmolUnits;
    protected ToggleSelectableGroup hba1cGroup;

    protected CustomTypeFaceTextView foodCaloriesUnits;
    protected CustomTypeFaceTextView foodCarbsUnits;
    protected CustomTypeFaceTextView foodBothUnits;
    protected ToggleSelectableGroup foodGroup;

    /**
     * Hidden once submit is tapped. It is shown again when validation fails, or when a request
     * fails while the fragment is resumed.
     */
    protected MenuItem submitMenu;

    /**
     * Set when Facebook user data arrives. It hides the password fields, turns off the password
     * checks, and makes attemptRegistration skip the initial registration request.
     */
    protected boolean isFacebookUser = false;
    protected String fbId;

    /**
     * True while the range bar is in mg/dl; onRangeSeekBarValuesChanged then rounds the displayed
     * values to whole numbers.
     */
    protected boolean isMgDl;
    /**
     * Number of failed checks in the current submit. clearErrors resets it and showErrors reads
     * it.
     */
    protected int errorCount = 0;
    /**
     * The view of the last check that failed, which attemptRegistration scrolls to.
     */
    private View topmostErrorView;

    /**
     * Request codes that tell onActivityResult whether a result comes from the picture chooser or
     * from the crop screen.
     */
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_CROP_PICTURE = 2;
    /**
     * fileUri is the MediaStore entry the camera writes into, and fileUriRotated is the entry
     * holding a rotated copy. Both are saved across recreation and deleted after the crop or a
     * cancel.
     */
    private Uri fileUri, fileUriRotated;
    /**
     * Keys for the arguments and for saved state. ARG_WEBID carries the web id that getUser uses
     * for Facebook users.
     */
    private static final String ARG_WEBID = "facebook";
    private static final String ARG_EMAIL = "email";
    private static final String ARG_FILE_URI = "fileUri";
    private static final String ARG_ROTATED_FILE_URI = "fileUriRotated";

    /**
     * Echo guards for the height watchers. A watcher that writes into another height field first
     * sets that field's flag. The target's watcher then clears the flag and returns instead of
     * converting back, which would otherwise bounce the edit between the fields.
     */
    private boolean heightCmChange;
    private boolean heightFeetChange;
    private boolean heightInchChange;

    /**
     * Each is set when its request succeeds and is never cleared here, so a finished request is not
     * sent again on a later submit, while a failed one is. finishReg runs from a success callback
     * once the other flag is already set.
     */
    protected boolean completeRegComplete;
    protected boolean updateProfileComplete;

    /**
     * The web id the initial request returned, so a later submit does not create the account again.
     */
    private String registeredWebId;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    /**
     * Create new fragment instance.
     */
    public static RegistrationFragment newInstanceWithEmail(String email) {
        // onCreateView puts this value into the email field.
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create new fragment instance.
     */
    public static RegistrationFragment newInstance(String webId) {
        // The web id for a Facebook user. getUser reads it only when isFacebookUser is set.
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_WEBID, webId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu runs and submitMenu exists before attemptRegistration
        // uses it.
        setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.fragment_registration, container, false);
        socialPicture = (RoundImageView) view.findViewById(R.id.social_profile_image);
        cameraIcon = (ImageView) view.findViewById(R.id.camera_icon);
        firstName = (EditText) view.findViewById(R.id.firstName);
        lastName = (EditText) view.findViewById(R.id.lastName);
        email = (EditText) view.findViewById(R.id.email);
        age = (EditText) view.findViewById(R.id.age);
        password = (EditText) view.findViewById(R.id.password);
        password.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        password.setTransformationMethod(new PasswordTransformationMethod());
        confirmPassword = (EditText) view.findViewById(R.id.confirm_password);
        confirmPassword.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        userDetailsContainer = view.findViewById(R.id.user_details_container);
        progress = view.findViewById(R.id.progress);
        socialProgress = view.findViewById(R.id.facebook_progress);
        content = (ScrollView) view.findViewById(R.id.content);

        yearOfDiagnosis = (EditText) view.findViewById(R.id.year_of_diagnosis);
        typeOfDiabetes = (LabelSpinner) view.findViewById(R.id.type_of_diabetes);
        diabetesAdapter = new CustomTypeFaceAdapter(getActivity(),
                Arrays.asList(getResources().getStringArray(R.array.diabetes_types)));
        typeOfDiabetes.setAdapter(diabetesAdapter);
        insulinType = (LabelSpinner) view.findViewById(R.id.insulin);
        insulinAdapter = new CustomTypeFaceAdapter(getActivity(),
                Arrays.asList(getResources().getStringArray(R.array.insulin_types)));
        insulinType.setAdapter(insulinAdapter);

        male = (CustomTypeFaceTextView) view.findViewById(R.id.male);
        female = (CustomTypeFaceTextView) view.findViewById(R.id.female);

        centimetres = (CustomTypeFaceTextView) view.findViewById(R.id.centimetres_button);
        feet = (CustomTypeFaceTextView) view.findViewById(R.id.feet_button);
        heightFlipper = (ViewFlipper) view.findViewById(R.id.height_flipper);
        centimetreHeight = (EditText) view.findViewById(R.id.cm);
        feetHeight = (EditText) view.findViewById(R.id.feet);
        inchHeight = (EditText) view.findViewById(R.id.inches);

        stonePound = (CustomTypeFaceTextView) view.findViewById(R.id.st_lb);
        kilo = (CustomTypeFaceTextView) view.findViewById(R.id.kilos);
        pound = (CustomTypeFaceTextView) view.findViewById(R.id.pounds);

        bloodTestingNo = (CustomTypeFaceTextView) view.findViewById(R.id.blood_testing_no);
        bloodTestingYes = (CustomTypeFaceTextView) view.findViewById(R.id.blood_testing_yes);
        bloodTestingFlipper = (ViewFlipper) view.findViewById(R.id.blood_testing_flipper);
        bloodTestingIcon = (ImageView) view.findViewById(R.id.blood_testing_icon);

        glucoseUnitsMmoL = (CustomTypeFaceTextView) view.findViewById(R.id.blood_sugar_mmol);
        glucoseUnitsMgDl = (CustomTypeFaceTextView) view.findViewById(R.id.blood_sugar_mgdl);
        rangeBarContainer = (ViewGroup) view.findViewById(R.id.range_seeker_container);
        hyper = (TextView) view.findViewById(R.id.hyper);
        hypo = (TextView) view.findViewById(R.id.hypo);
        hyperHypoFlipper = (ViewFlipper) view.findViewById(R.id.hyper_hypo_flipper);
        hyperHypoIcon = (ImageView) view.findViewById(R.id.hyper_hypo_info);

        hba1cPercUnits = (CustomTypeFaceTextView) view.findViewById(R.id.hba1c_percentage);
        hba1cMmolUnits = (CustomTypeFaceTextView) view.findViewById(R.id.hba1c_mmol);

        foodCaloriesUnits = (CustomTypeFaceTextView) view.findViewById(R.id.food_calories);
        foodCarbsUnits = (CustomTypeFaceTextView) view.findViewById(R.id.food_carbs);
        foodBothUnits = (CustomTypeFaceTextView) view.findViewById(R.id.food_both);

        // Add error clearing listeners
        Utils.addErrorTextWatcher(firstName);
        Utils.addErrorTextWatcher(lastName);
        Utils.addErrorTextWatcher(age);
        Utils.addErrorTextWatcher(email);
        Utils.addErrorTextWatcher(password);
        Utils.addErrorTextWatcher(confirmPassword);
        Utils.addErrorTextWatcher(yearOfDiagnosis);
        Utils.addErrorTextWatcher(centimetreHeight);
        Utils.addErrorTextWatcher(feetHeight);
        Utils.addErrorTextWatcher(inchHeight);

        // Setup view flipper animations
        setAnimations(bloodTestingFlipper);
        setAnimations(heightFlipper);
        setAnimations(hyperHypoFlipper);
        // The first height view appears without the fade.
        heightFlipper.setAnimateFirstView(false);
        // Toggle selectable groups
        weightGroup = new ToggleSelectableGroup(stonePound, kilo, pound)
                .setToggleListener(new ClearBoldToggleListener());

        genderGroup = new ToggleSelectableGroup(male, female)
                .setToggleListener(new ClearBoldToggleListener());

        heightGroup = new ToggleSelectableGroup(centimetres, feet)
                .setToggleListener(new ToggleSelectableGroup.OnToggleListener() {
                    @Override
                    public void onToggle(ToggleSelectableGroup toggler, View clickedView, int position) {
                        // position is the index in the constructor list, so 0 is centimetres and 1
                        // is feet. The flipper's children must be in that same order.
                        heightFlipper.setDisplayedChild(position);
                        ClearBoldToggleListener.clearAndSetBold(toggler.getViews(), clickedView);
                    }
                });

        testingGroup = new ToggleSelectableGroup(bloodTestingNo, bloodTestingYes)
                .setToggleListener(new ClearBoldToggleListener());

        glucoseGroup = new ToggleSelectableGroup(glucoseUnitsMmoL, glucoseUnitsMgDl)
                .setToggleListener(new ToggleSelectableGroup.OnToggleListener() {
                    @Override
                    public void onToggle(ToggleSelectableGroup toggler, View view, int position) {
                        // Positions follow the constructor order: 0 is mmol/L and 1 is mg/dl.
                        switch (position) {
                            case 0:
                                updateGlucoseUnit(User.BloodUnit.MMOL);
                                break;
                            case 1:
                                updateGlucoseUnit(User.BloodUnit.MGDL);
                                break;
                        }
                        ClearBoldToggleListener.clearAndSetBold(toggler.getViews(), view);
                    }
                });

        hba1cGroup = new ToggleSelectableGroup(hba1cMmolUnits, hba1cPercUnits)
                .setToggleListener(new ClearBoldToggleListener());
        foodGroup = new ToggleSelectableGroup(foodCaloriesUnits, foodCarbsUnits, foodBothUnits)
                .setToggleListener(new ClearBoldToggleListener());

        // The starting units are picked by clicking so that the listeners run; the
        // glucoseUnitsMmoL click builds the first range bar. No click is made here for gender or
        // blood testing.
        centimetres.performClick();
        kilo.performClick();
        glucoseUnitsMmoL.performClick();
        hba1cMmolUnits.performClick();
        foodBothUnits.performClick();

        hyperHypoIcon.setOnClickListener(this);
        bloodTestingIcon.setOnClickListener(this);
        typeOfDiabetes.setListener(this);
        insulinType.setListener(this);

        // Tapping a unit label moves focus to its field.
        view.findViewById(R.id.cm_label).setOnClickListener(new FocusOnClickListener(this, centimetreHeight));
        view.findViewById(R.id.ft_label).setOnClickListener(new FocusOnClickListener(this, feetHeight));
        view.findViewById(R.id.in_label).setOnClickListener(new FocusOnClickListener(this, inchHeight));
        // Keeps the centimetre field in step with the feet and inch fields as either is typed.
        addHeightMetreTextWatcher();
        addHeightFeetTextWatcher();

        socialPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a storage permission is missing, it is requested again and nothing opens, so
                // the user has to tap again after granting.
                if (isPermisionGranted()) {

                    // Gallery intent; a picked image comes back as data.getData().
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    // A new MediaStore entry is inserted up front for the camera to write into.
                    // Its URI is kept in fileUri for onActivityResult.
                    ContentValues values = new ContentValues();
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmss").format(new Date());
                    values.put(MediaStore.Images.Media.TITLE, "IMG_" + timeStamp + ".jpg");
                    fileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                    // The chooser offers the gallery, with the camera as an extra choice. Both
                    // answer with REQUEST_PICTURE.
                    Intent chooserIntent = Intent.createChooser(intent, "Select picture");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
                    startActivityForResult(chooserIntent, REQUEST_PICTURE);
                }
            }
        });

        // Email passed in as an argument
        if (getArguments() != null && getArguments().containsKey(ARG_EMAIL)) {
            email.setText(getArguments().getString(ARG_EMAIL));
        }

        // Restores the photo URIs saved in onSaveInstanceState, so a result that arrives after the
        // fragment is recreated still finds its entries.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable(ARG_FILE_URI);
            fileUriRotated = savedInstanceState.getParcelable(ARG_ROTATED_FILE_URI);
        }
        return view;
    }

    private void addHeightMetreTextWatcher() {
        centimetreHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Set when the feet or inch watcher wrote this field. The flag is cleared and the
                // change is not converted back.
                if (heightCmChange) {
                    heightCmChange = false;
                } else {
                    double cm = Utils.getNumberSafely(centimetreHeight.getText().toString().trim());
                    // Both flags are set before writing, because each of the two setText calls
                    // fires one watcher, which uses up its own flag.
                    heightFeetChange = true;
                    heightInchChange = true;
                    feetHeight.setText(Conversion.formatter.format(Conversion.convertCmToWholeFeet(cm)));
                    inchHeight.setText(Conversion.formatter.format(Conversion.convertCmToRemainderInches(cm)));
                }
            }
        });
    }

    private void addHeightFeetTextWatcher() {
        feetHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (heightFeetChange) {
                    heightFeetChange = false;
                } else {
                    // Both fields are read because the centimetre value comes from the pair. The
                    // flag keeps the centimetre watcher from rewriting feet and inches.
                    double feet = Utils.getNumberSafely(feetHeight.getText().toString().trim());
                    double inch = Utils.getNumberSafely(inchHeight.getText().toString().trim());
                    heightCmChange = true;
                    centimetreHeight.setText(
                            Conversion.formatter.format(Conversion.convertFeetInchesToCm(feet, inch))
                    );
                }
            }
        });

        inchHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same as the feet watcher, with its own flag, which only the centimetre watcher
                // sets.
                if (heightInchChange) {
                    heightInchChange = false;
                } else {
                    double feet = Utils.getNumberSafely(feetHeight.getText().toString().trim());
                    double inch = Utils.getNumberSafely(inchHeight.getText().toString().trim());
                    heightCmChange = true;
                    centimetreHeight.setText(
                            Conversion.formatter.format(Conversion.convertFeetInchesToCm(feet, inch))
                    );
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (new PrefsHelper(getActivity()).isSkippingLogIn()) {
            // If user is skipping login then we need to fill in the email
            User user = userAccess.getLoggedIn();
            // Runs on every resume, so it replaces any typed email with the stored user's.
            email.setText(user.getEmail());
        }
    }

    /**
     * Facebook users have no password; usePassword then also skips the password checks.
     */
    protected void hidePassword() {
        password.setVisibility(View.GONE);
        confirmPassword.setVisibility(View.GONE);
    }

    /**
     * Shows a spinner in place of the picture while a Facebook picture loads; showPhoto reverses
     * it.
     */
    private void showPhotoLoading() {
        socialPicture.setVisibility(View.GONE);
        socialProgress.setVisibility(View.VISIBLE);
    }

    private void showPhoto() {
        socialPicture.setVisibility(View.VISIBLE);
        socialProgress.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the range bar for the chosen unit and carries the current selection over by
     * converting it. On the first call from onCreateView there is no bar yet, so the Constants
     * defaults are used, converted to mg/dl in the MGDL case.
     */
    private void updateGlucoseUnit(User.BloodUnit bloodUnit) {
        isMgDl = bloodUnit == User.BloodUnit.MGDL;
        double min = 0;
        double max = 16;
        double defaultHypo = 12;
        double defaultHyper = 4;

        switch (bloodUnit) {
            case MMOL:
                min = Constants.MIN_HYPO_HYPER_RANGE;
                max = Constants.MAX_HYPO_HYPER_RANGE;
                if (hyperHypoRange != null) {
                    // An existing bar is still in the other unit, so its selection is converted
                    // here from mg/dl to mmol. The MGDL case converts from mmol to mg/dl.
                    defaultHypo = Conversion.convertMgDlToMmol(hyperHypoRange.getSelectedMinValue());
                    defaultHyper = Conversion.convertMgDlToMmol(hyperHypoRange.getSelectedMaxValue());
                } else {
                    defaultHypo = Constants.DEFAULT_LOWER_HYPO_HYPER_RANGE;
                    defaultHyper = Constants.DEFAULT_HIGHER_HYPO_HYPER_RANGE;
                }
                break;
            case MGDL:
                min = Conversion.convertMmolToMgDl(Constants.MIN_HYPO_HYPER_RANGE);
                max = Conversion.convertMmolToMgDl(Constants.MAX_HYPO_HYPER_RANGE);
                if (hyperHypoRange != null) {
                    defaultHypo = Conversion.convertMmolToMgDl(hyperHypoRange.getSelectedMinValue());
                    defaultHyper = Conversion.convertMmolToMgDl(hyperHypoRange.getSelectedMaxValue());
                } else {
                    defaultHypo = Conversion.convertMmolToMgDl(Constants.DEFAULT_LOWER_HYPO_HYPER_RANGE);
                    defaultHyper = Conversion.convertMmolToMgDl(Constants.DEFAULT_HIGHER_HYPO_HYPER_RANGE);
                }
                break;
        }

        // The bounds are passed to the constructor, so a unit change makes a new bar and swaps it
        // in for the old one in the container.
        hyperHypoRange = new RangeSeekBar<Double>(min, max, getActivity());
        rangeBarContainer.removeAllViews();
        rangeBarContainer.addView(hyperHypoRange);
        hyperHypoRange.setOnRangeSeekBarChangeListener(this);
        hyperHypoRange.setNotifyWhileDragging(true);
        // The minimum is the hypo threshold and the maximum the hyper threshold.
        // attemptRegistration reads them back in this bar's unit.
        hyperHypoRange.setSelectedMinValue(defaultHypo);
        hyperHypoRange.setSelectedMaxValue(defaultHyper);
        hyperHypoRange.setPadding(getResources().getDimensionPixelSize(R.dimen.padding),
                getResources().getDimensionPixelSize(R.dimen.padding),
                getResources().getDimensionPixelSize(R.dimen.padding),
                getResources().getDimensionPixelSize(R.dimen.padding));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fixed crop output file in app storage. The crop activity writes to it, and the crop
        // result branch reads it back.
        File img = new File(getActivity().getFilesDir(), "test.jpg");

        // First step: a picture was chosen or taken, so a square crop at the round image size is
        // prepared.
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri croppedImage = Uri.fromFile(img);

            int imageSize = getResources().getDimensionPixelSize(R.dimen.round_image_size);
            CropImageIntentBuilder cropImage = new CropImageIntentBuilder(imageSize, imageSize, croppedImage);

            // Null data is handled as the camera branch, whose photo was written to fileUri. Its
            // file path is looked up so the EXIF orientation can be read.
            if (data == null) {
                int rotate = 0;
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                String realPath;

                // loadInBackground is called directly, so the query runs on this thread.
                CursorLoader loader = new CursorLoader(getActivity(), fileUri, filePathColumn, null, null, null);
                Cursor c = loader.loadInBackground();

                int column_index_data = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                c.moveToFirst();

                realPath = c.getString(column_index_data);
                c.close();

                if (null != realPath) {
                    try {
                        ExifInterface exif = new ExifInterface(realPath);
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        // The missing breaks let the cases add up to the angle. 270 gives 90+90+90
                        // = 270, 180 gives 180, and 90 gives 90; any other value leaves 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = rotate + 90;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = rotate + 90;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = rotate + 90;
                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Only a rotated photo is re-encoded; an upright one goes to the crop as it is.
                if (rotate != 0) {
                    try {
                        // The first pass reads only the dimensions, to choose a sample size.
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;

                        AssetFileDescriptor fileDescriptor =
                                getActivity() .getContentResolver().openAssetFileDescriptor(fileUri, "r");

                        BitmapFactory.decodeFileDescriptor(
                                fileDescriptor.getFileDescriptor(), null, bounds);

                        int sampleSize = 1;
                        int screenHeight = Utils.getScreenHeightInPixels(getActivity().getWindowManager());
                        int screenWidth = Utils.getScreenWidthInPixels(getActivity().getWindowManager());

                        // Makes screenWidth the longer side, so the limits are the same in either
                        // device orientation.
                        if (screenWidth < screenHeight) {
                            int temp = screenHeight;
                            screenHeight = screenWidth;
                            screenWidth = temp; // swap
                        }

                        // Doubles the sample size while both reduced sides still exceed the
                        // screen. Example: a 4000x3000 photo on a 1920x1080 screen. At 1 and at 2
                        // (2000x1500) both sides are larger, so the size reaches 4. At 4 the
                        // height is 750, which is below 1080, so sampleSize ends at 4.
                        while (bounds.outHeight / sampleSize > screenHeight &&
                                bounds.outWidth / sampleSize > screenWidth) {
                            sampleSize *= 2;
                        }

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = sampleSize;
                        opts.inJustDecodeBounds = false;

                        Bitmap bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, opts);
                        fileDescriptor.close();

                        // Rotates the decoded bitmap by the EXIF angle; the source is recycled
                        // once the rotated copy exists.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotate);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0,
                                bm.getWidth(), bm.getHeight(), matrix, true);
                        bm.recycle();

                        // The rotated copy is saved as a new MediaStore image so the crop can take
                        // it by URI. fileUriRotated records it for deletion later.
                        String path = MediaStore.Images.Media.insertImage(
                                getActivity().getContentResolver(), rotatedBitmap, "Title", null);
                        rotatedBitmap.recycle();
                        fileUriRotated = Uri.parse(path);
                        cropImage.setSourceImage(fileUriRotated);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The photo is then cropped as taken, unrotated.
                        cropImage.setSourceImage(fileUri);
                    }
                } else {
                    cropImage.setSourceImage(fileUri);
                }
            } else {
                // Gallery pick: the returned content URI is cropped directly, without rotation.
                cropImage.setSourceImage(data.getData());
            }

            // The crop result comes back to this method with REQUEST_CROP_PICTURE.
            startActivityForResult(cropImage.getIntent(getActivity()), REQUEST_CROP_PICTURE);

        } else if (requestCode == REQUEST_CROP_PICTURE || requestCode == REQUEST_PICTURE) {
            // A picture request lands here only when it was cancelled, with no picture to set.
            if (requestCode == REQUEST_CROP_PICTURE && resultCode == Activity.RESULT_OK) {
                // Decodes the cropped file written by the crop activity.
                setProfilePicture(BitmapFactory.decodeFile(img.getAbsolutePath()));
            }

            // The click handler inserts an entry even when the gallery is chosen or the choice is
            // cancelled, so this also removes that unused entry.
            if (fileUri!=null){
                getActivity().getContentResolver().delete(fileUri, null, null);
            }

            // The rotated copy exists only when a camera photo needed rotating.
            if (fileUriRotated!=null){
                getActivity().getContentResolver().delete(fileUriRotated, null, null);
            }
        }
    }

    @Override
    protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
        super.onSessionStateChange(session, state, exception);
        // An opened session starts the picture spinner. onFbImageAvailable or onFbImageFailure
        // later brings the picture view back.
        if (session != null && session.isOpened()) {
            showPhotoLoading();
        }
    }

    /**
     * Stores the bitmap through BitmapCache and shows it. If storing throws, the picture is still
     * shown but profilePicture keeps its earlier value.
     */
    private void setProfilePicture(Bitmap pic) {
        showPhoto();
        try {
            profilePicture = new BitmapCache().setBitmap(getActivity(), pic);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        socialPicture.setImageBitmap(pic);
    }

    @Override
    protected void onFbImageAvailable(Bitmap bmp) {
        setProfilePicture(bmp);
    }

    @Override
    protected void onFbImageFailure() {
        // The picture takes the loading spinner's place again.
        showPhoto();
        new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                .setPositiveButton("OK", null)
                .setMessage("Unable to retrieve your facebook profile image").setTitle("Error")
                .show();
    }

    @Override
    protected void onFbUserAvailable(GraphUser user) {
        // With a null user only an error dialog is shown, and the form is left as it is.
        if (user != null){
            // Picture picking is turned off for Facebook users; their picture arrives through
            // onFbImageAvailable.
            socialPicture.setClickable(false);
            cameraIcon.setVisibility(View.GONE);
            firstName.setText(user.getFirstName());
            lastName.setText(user.getLastName());
            if (user.getBirthday() != null && !user.getBirthday().isEmpty()) {
                age.setText("" + Utils.getAgeFromDateString(user.getBirthday()));
            } else {
                age.setText("");
            }
            if (user.getProperty("email") != null){
                email.setText(user.getProperty("email").toString());
            }
            // Any gender value other than male selects female. Clicking through the group gives
            // the same styling as a tap.
            if (user.getProperty("gender") != null) {
                if (user.getProperty("gender").toString().toLowerCase(Locale.US).equals("male")) {
                    genderGroup.onClick(male);
                } else {
                    genderGroup.onClick(female);
                }
            }
            // From here getUser sends fbId and the web id argument, and the password is neither
            // shown nor checked.
            this.fbId = user.getId();
            isFacebookUser = true;
            showPhotoLoading();
            hidePassword();
        } else {
            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                    .setTitle("Error")
                    .setMessage("Unable to connect to facebook")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    @Override
    protected void onFbUserFailure(FacebookRequestError error) {
        // Both branches show an error dialog; the detail is added only when an error object is
        // given.
        if (error != null) {
            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                    .setTitle("Error")
                    .setMessage("Unable to connect to Facebook: " + error.getErrorMessage())
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                    .setTitle("Error")
                    .setMessage("Unable to connect to Facebook")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_FILE_URI, fileUri);
        outState.putParcelable(ARG_ROTATED_FILE_URI, fileUriRotated);
    }

    /**
     * Cross-fade: the old view fades out from 0 to 150 ms and the new one fades in from 100 to 250
     * ms, so they overlap for 50 ms.
     */
    private void setAnimations(ViewFlipper viewFlipper) {
        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(150);
        in.setStartOffset(100);
        in.setInterpolator(new DecelerateInterpolator());

        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(150);
        out.setInterpolator(new AccelerateInterpolator());

        viewFlipper.setInAnimation(in);
        viewFlipper.setOutAnimation(out);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.submit, menu);
        submitMenu = menu.findItem(R.id.action_submit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_submit == item.getItemId()) {
            // The item stays hidden until validation fails or a request fails while the fragment
            // is resumed.
            submitMenu.setVisible(false);
            attemptRegistration();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates the form and, if there are errors, scrolls to topmostErrorView. Otherwise it
     * copies the form into a User and chooses a path: Facebook users, and resubmits after the
     * account already exists, go straight to completeReg and updateProfile; everyone else starts
     * with submit.
     */
    private void attemptRegistration() {
        clearErrors();
        if (showErrors()) {
            submitMenu.setVisible(true);
            // The scroll is posted so that it runs after this handler returns.
            content.post(new Runnable() {
                @Override
                public void run() {
                    content.smoothScrollTo(0, topmostErrorView.getTop());
                }
            });
        } else {
            // getUser fills in the web id and Facebook id for Facebook users; everything else
            // comes from the form.
            final User user = getUser();

            user.setFirstName(firstName.getText().toString().trim());
            user.setLastName(lastName.getText().toString().trim());
            // Validation has already required whole numbers in range for age and diagnosis year,
            // so these casts drop no fraction.
            user.setAge((int) Utils.getNumberSafely(age.getText().toString().trim()));
            user.setGender(male.isSelected() ? User.Gender.MALE : User.Gender.FEMALE);
            user.setEmail(email.getText().toString().trim());

            user.setYearOfDiagnosis((int) Utils.getNumberSafely(
                    yearOfDiagnosis.getText().toString().trim()));
            // The spinner position indexes the enum directly, so the string array order must match
            // the enum's declaration order.
            user.setDiabetesType(User.Diabetes.values()[
                    typeOfDiabetes.getSelectedItemPosition()]);
            user.setInsulin(User.Insulin.values()[
                    insulinType.getSelectedItemPosition()]);

            if (glucoseUnitsMgDl.isSelected()) {
                user.setBloodUnit(User.BloodUnit.MGDL);
            } else if (glucoseUnitsMmoL.isSelected()) {
                user.setBloodUnit(User.BloodUnit.MMOL);
            }

            // The thresholds are stored in the bar's current unit, which is the unit set just
            // above.
            user.setHypo(hyperHypoRange.getSelectedMinValue());
            user.setHyper(hyperHypoRange.getSelectedMaxValue());

            // Height is always stored in centimetres. Feet and inches are cut to whole numbers
            // first, so 5.5 ft and 7 in converts as 5 ft 7 in.
            if (centimetres.isSelected()) {
                user.setHeightUnit(User.HeightUnit.METRES);
                user.setHeightCentimetres((int) Utils.getNumberSafely(
                        centimetreHeight.getText().toString().trim()));
            } else {
                user.setHeightUnit(User.HeightUnit.FEET);
                int feet = (int) Utils.getNumberSafely(feetHeight.getText().toString().trim());
                int inches = (int) Utils.getNumberSafely(inchHeight.getText().toString().trim());
                user.setHeightCentimetres((int) Conversion.convertFeetInchesToCm(feet, inches));
            }

            // Only the weight unit is taken from this form; POUNDS is the fallback when neither
            // kilo nor stonePound is selected.
            if (kilo.isSelected()) {
                user.setWeightUnit(User.WeightUnit.KILOS);
            } else if (stonePound.isSelected()) {
                user.setWeightUnit(User.WeightUnit.STONE_POUNDS);
            } else{
                user.setWeightUnit(User.WeightUnit.POUNDS);
            }

            // Facebook users send no password.
            if (usePassword()) {
                user.setUnhashedPassword(password.getText().toString().trim());
            }

            if (hba1cMmolUnits.isSelected()) {
                user.setHbA1cUnit(User.HbA1cUnit.MMOLMOL);
            } else if (hba1cPercUnits.isSelected()) {
                user.setHbA1cUnit(User.HbA1cUnit.PERCENTAGE);
            }

            if (foodCaloriesUnits.isSelected()) {
                user.setFoodUnit(User.FoodUnit.CALORIES);
            } else if (foodCarbsUnits.isSelected()) {
                user.setFoodUnit(User.FoodUnit.CARBS);
            } else if (foodBothUnits.isSelected()){
                user.setFoodUnit(User.FoodUnit.BOTH);
            }

            if (bloodTestingYes.isSelected()){
                user.setBloodSugarTesting(true);
            } else if (bloodTestingNo.isSelected()){
                user.setBloodSugarTesting(false);
            }

            user.setProfilePicture(profilePicture);

            // Facebook users already have a web id from the arguments, so no initial request is
            // made.
            if (isFacebookUser) {
                completeReg(user);
                updateProfile(user);
            } else if (registeredWebId != null) {
                // The account exists since an earlier submit; only a failed follow-up goes again.
                user.setWebId(registeredWebId);
                completeReg(user);
                updateProfile(user);
            } else {
                submit(user);
            }
        }

    }

    /**
     * Swaps the form for the progress view and back.
     */
    protected void showProgress(boolean yes) {
        progress.setVisibility(yes ? View.VISIBLE : View.GONE);
        content.setVisibility(yes ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the account. On success it records the returned web id in the user and in
     * registeredWebId, then starts the two follow-up requests.
     */
    protected void submit(final User user) {
        showProgress(true);
        new InitialRegistrationRequest(BuildConfig.URL, user)
                .execute(new StringCallback(this, true) {
                    @Override
                    public void onSuccess(String response, boolean unattached) {
                        user.setWebId(response);
                        registeredWebId = response;
                        completeReg(user);
                        updateProfile(user);
                    }

                    @Override
                    public void onFailure(Failure failure, boolean unattached) {
                        // An error is shown only while the fragment is resumed and attached.
                        if (isResumed() && getActivity() != null) {
                            failedRequest(failure);
                        }
                    }
                });
    }

    /**
     * Sent only until it has succeeded once. Whichever of this and updateProfile succeeds second
     * calls finishReg.
     */
    protected void completeReg(final User user){
        if (!completeRegComplete){
            new CompleteRegistrationRequest(BuildConfig.URL, user)
                    .execute(new GenericPostCallback(this, true){
                        @Override
                        public void onSuccess(boolean unattached) {
                            // Progress is hidden when either request succeeds, even if the other
                            // is still running.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(false);
                                }
                            });
                            completeRegComplete = true;
                            if (updateProfileComplete){
                                finishReg(user);
                            }
                        }

                        // A failure leaves this request not done, so registration does not finish
                        // without it and the next submit sends it again.
                        @Override
                        public void onFailure(Failure failure, boolean unattached) {
                            if (isResumed() && getActivity() != null) {
                                failedRequest(failure);
                            }
                        }
                    });
        }
    }

    /**
     * Works like completeReg, with its own flag; whichever of the two succeeds second calls
     * finishReg.
     */
    protected void updateProfile(final User user){
        if (!updateProfileComplete){
            new UpdateProfileRequest(BuildConfig.URL, user)
                    .execute(new GenericPostCallback(this, true){
                        @Override
                        public void onSuccess(boolean unattached) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(false);
                                }
                            });
                            updateProfileComplete = true;
                            if (completeRegComplete){
                                finishReg(user);
                            }
                        }

                        @Override
                        public void onFailure(Failure failure, boolean unattached) {
                            if (isResumed() && getActivity() != null) {
                                failedRequest(failure);
                            }
                        }
                    });
        }
    }

    /**
     * Sets the logged-in and login-complete preferences and clears skipping login. It then stores
     * the user with dashboard defaults as the logged-in user and reports completion through
     * activityCallback.
     */
    private void finishReg(User user){
        PrefsHelper prefsHelper = new PrefsHelper(getActivity());
        prefsHelper.setUserLoggedIn(true);
        prefsHelper.setUserLogInComplete(user, true);
        prefsHelper.setSkippingLogIn(false);

        user.setDashboardDefaults();
        userAccess.saveAndUpdate(user);
        userAccess.setLoggedIn(user);
        activityCallback.onFinished(this);
    }

    /**
     * Progress is hidden on the UI thread; the menu and a dialog appear only while the fragment is
     * resumed. CONFLICT and USER_DETAILS_INVALID show the taken-email message, and the three
     * network and server failures ask the user to retry. Any other value shows no dialog.
     */
    protected void failedRequest(final Failure failure) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                if (isResumed()) {
                    submitMenu.setVisible(true);
                    switch (failure) {
                        case CONFLICT:
                        case USER_DETAILS_INVALID:
                            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                                    .setPositiveButton("OK", null)
                                    .setMessage("Email already taken")
                                    .show();
                            break;
                        case NO_RESPONSE:
                        case SERVER_ERROR:
                        case NETWORK_ERROR:
                            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                                    .setPositiveButton("OK", null)
                                    .setMessage("Please try again")
                                    .show();
                            break;
                    }

                }
            }
        });
    }

    /**
     * Resets the count and every error marker, including both or all views of each toggle group,
     * before a new check.
     */
    private void clearErrors() {
        errorCount = 0;
        firstName.setError(null);
        lastName.setError(null);
        age.setError(null);
        male.setError(null);
        female.setError(null);
        email.setError(null);
        password.setError(null);
        confirmPassword.setError(null);
        yearOfDiagnosis.setError(null);
        typeOfDiabetes.setError(null);
        insulinType.setError(null);
        centimetres.setError(null);
        feet.setError(null);
        centimetreHeight.setError(null);
        feetHeight.setError(null);
        inchHeight.setError(null);
        hba1cPercUnits.setError(null);
        hba1cMmolUnits.setError(null);
        foodCaloriesUnits.setError(null);
        foodBothUnits.setError(null);
        foodCarbsUnits.setError(null);
        glucoseUnitsMmoL.setError(null);
        glucoseUnitsMgDl.setError(null);
        bloodTestingNo.setError(null);
        bloodTestingYes.setError(null);
        topmostErrorView = null;
    }

    /**
     * Every check runs even after the first failure, so all errors show at once. The order
     * matters, because the last failing check decides topmostErrorView.
     */
    private boolean showErrors() {
        validateNumbers();
        validateText();
        validateEmptyAndUnselected();
        return errorCount > 0;
    }

    /**
     * Checks go from food units up to first name, so the last failing check, and with it
     * topmostErrorView, is the one nearest the end of this method; that is firstName whenever it
     * is empty.
     */
    private void validateEmptyAndUnselected() {
        setErrorIfAllUnselected(getString(R.string.please_choose_food_units), foodBothUnits, foodCaloriesUnits, foodCarbsUnits);
        setErrorIfAllUnselected(getString(R.string.please_choose_hba1c_units), hba1cPercUnits, hba1cMmolUnits);
        setErrorIfAllUnselected(getString(R.string.please_choose_blood_glucose_units), glucoseUnitsMmoL, glucoseUnitsMgDl);
        setErrorIfAllUnselected(getString(R.string.please_set_testing), bloodTestingNo, bloodTestingYes);

        setErrorIfAllUnselected(getString(R.string.please_select_height_type), centimetres, feet);

        // Only the active height fields need a value.
        if (centimetres.isSelected()) {
            setErrorIfEmpty(centimetreHeight, getString(R.string.please_enter_height));
        }

        if (feet.isSelected()) {
            setErrorIfEmpty(feetHeight, getString(R.string.please_enter_height));
        }

        if (feet.isSelected()) {
            setErrorIfEmpty(inchHeight, getString(R.string.please_enter_height));
        }

        // Each unanswered spinner counts as one error, just like the helper checks.
        if (!insulinType.isAnswered()) {
            errorCount++;
            insulinType.setError(getString(R.string.please_select_insulin));
            topmostErrorView = insulinType;
        }

        if (!typeOfDiabetes.isAnswered()) {
            errorCount++;
            typeOfDiabetes.setError(getString(R.string.please_select_diabetes_type));
            topmostErrorView = typeOfDiabetes;
        }

        setErrorIfEmpty(yearOfDiagnosis, getString(R.string.please_enter_diagnosis_year));

        if (usePassword()) {
            setErrorIfEmpty(password, getString(R.string.please_enter_password));
        }
        setErrorIfEmpty(email, getString(R.string.please_enter_email));
        setErrorIfAllUnselected(getString(R.string.please_select_gender), male, female);
        setErrorIfEmpty(age, getString(R.string.please_enter_age));
        setErrorIfEmpty(lastName, getString(R.string.please_enter_last_name));
        setErrorIfEmpty(firstName, getString(R.string.please_enter_first_name));
    }

    /**
     * Ranges are cm 30 to 300, feet 1 to 9 and inches 0 to 11, all allowing decimals. Diagnosis
     * year runs from 1920 to the current year and age from 1 to 150, both as whole numbers only.
     */
    private void validateNumbers() {
        if (centimetres.isSelected()) {
            setErrorIfNotNumber(centimetreHeight, true, 30, 300);
        } else {
            setErrorIfNotNumber(feetHeight, true, 1, 9);
            setErrorIfNotNumber(inchHeight, true, 0, 11);
        }

        setErrorIfNotNumber(yearOfDiagnosis, false, 1920,
                Calendar.getInstance().get(Calendar.YEAR));
        setErrorIfNotNumber(age, false, 1, 150);
    }

    private void validateText() {
        if (usePassword()) {
            // At most one password error is given: the length check runs first, and the match
            // check runs only when the length is fine. The length is counted after trimming, while
            // the match compares the untrimmed texts.
            if (password.getText().toString().trim().length() < Constants.MIN_PASSWORD_LENGTH) {
                errorCount++;
                password.setError(getString(R.string.password_min_length, Constants.MIN_PASSWORD_LENGTH));
                topmostErrorView = password;
            } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                errorCount++;
                confirmPassword.setError(getString(R.string.confirm_password_must_match));
                topmostErrorView = confirmPassword;
            }
        }

        // The email must match Android's built-in address pattern. An empty field fails both here
        // and in setErrorIfEmpty, so it counts as two errors.
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            errorCount++;
            email.setError(getString(R.string.please_enter_valid_email));
            topmostErrorView = email;
        }
    }

    /**
     * Both checks can fail for one field, adding two to errorCount, and the whole-number message
     * then replaces the range message. Example: age 200.5 is outside 1 to 150 and is not whole, so
     * errorCount rises by 2 and the field shows the whole-number message.
     */
    private void setErrorIfNotNumber(TextView view, boolean decimalAllowed, int min, int max) {
        double value = Utils.getNumberSafely(view.getText().toString().trim());
        if (value < min || value > max) {
            errorCount++;
            view.setError(getString(R.string.please_enter_number_between,
                    String.valueOf(min), String.valueOf(max)));
            topmostErrorView = view;
        }
        if (!decimalAllowed && value != (int) value) {
            errorCount++;
            view.setError(getString(R.string.please_enter_whole_number));
            topmostErrorView = view;
        }
    }

    /**
     * Text that is blank after trimming counts as empty.
     */
    private void setErrorIfEmpty(TextView view, String msg) {
        if (view.getText().toString().trim().isEmpty()) {
            errorCount++;
            view.setError(msg);
            topmostErrorView = view;
        }
    }

    /**
     * One selected view is enough to pass. Otherwise one error is counted and every view gets the
     * message, which leaves topmostErrorView on the last view passed.
     */
    private void setErrorIfAllUnselected(String msg, TextView... views) {
        for (TextView view : views) {
            if (view.isSelected()) {
                return;
            }
        }
        errorCount++;
        for (TextView view : views) {
            view.setError(msg);
            topmostErrorView = view;
        }
    }

    @Override
    public void onClick(View view) {
        // Each info icon toggles its own state. Selected tints it red and shows the flipper's
        // second child; unselected tints it white and shows the first.
        if (hyperHypoIcon.equals(view)) {
            hyperHypoIcon.setSelected(!hyperHypoIcon.isSelected());
            if (hyperHypoIcon.isSelected()) {
                hyperHypoIcon.setColorFilter(Color.RED);
                hyperHypoFlipper.setDisplayedChild(1);
            } else {
                hyperHypoIcon.setColorFilter(Color.WHITE);
                hyperHypoFlipper.setDisplayedChild(0);
            }
        } else if (bloodTestingIcon.equals(view)) {
            bloodTestingIcon.setSelected(!bloodTestingIcon.isSelected());
            if (bloodTestingIcon.isSelected()) {
                bloodTestingIcon.setColorFilter(Color.RED);
                bloodTestingFlipper.setDisplayedChild(1);
            } else {
                bloodTestingIcon.setColorFilter(Color.WHITE);
                bloodTestingFlipper.setDisplayedChild(0);
            }
        }
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
        // Unboxed into primitives so they can be rounded and formatted.
        double minimumValue = minValue;
        double maximumValue = maxValue;

        // Example: 70.5 mg/dl shows as 71 with HALF_UP. Mmol values are shown as the formatter
        // gives them.
        if (isMgDl) {
            // For mg/dl only the rounded values are shown
            minimumValue = new BigDecimal(minimumValue).setScale(0, RoundingMode.HALF_UP).doubleValue();
            maximumValue = new BigDecimal(maximumValue).setScale(0, RoundingMode.HALF_UP).doubleValue();
        }

        hypo.setText(Conversion.formatter.format(minimumValue));
        hyper.setText(Conversion.formatter.format(maximumValue));
    }

    @Override
    public void onItemSelected(LabelSpinner spinner, int pos, Object value) {
        // A choice clears the not-answered error and shows the picked text as the spinner's label.
        spinner.setError(null);
        spinner.setLabel(value.toString());
    }

    protected boolean usePassword() {
        return !isFacebookUser;
    }

    /**
     * For a Facebook user the web id comes from the ARG_WEBID argument. With no arguments the
     * activity is finished, and a user without ids is returned.
     */
    protected User getUser() {
        User user = new User();
        if (isFacebookUser) {
            if (getArguments() == null) {
                getActivity().finish();
            } else {
                user.setWebId(getArguments().getString(ARG_WEBID));
                user.setFacebookId(fbId);
            }
        }
        return user;
    }

    /**
     * Both storage permissions are needed. If either is missing, both are requested and false is
     * returned without waiting for the answer. The single | evaluates both checks but gives the
     * same result as ||.
     */
    private boolean isPermisionGranted(){
        boolean result = false;
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED |
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // get permission
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the storage permissions as soon as the view exists, before the picture is
        // tapped.
        isPermisionGranted();
    }
}
