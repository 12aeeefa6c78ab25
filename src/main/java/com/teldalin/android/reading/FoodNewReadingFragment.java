/*
 * A fragment for entering a food reading. It shows a calorie field, a carb field or both,
 * depending on the user's food unit, along with a meal-type grid built in code, a meal name picked
 * in a filterable dialog, and a child date/time fragment. onCreateView inflates the views and
 * builds the grid. onActivityCreated sets which inputs are visible and, for both units, links the
 * two fields' sizes and hints. isValid checks the entered amounts against the unit. submitReading
 * saves the reading through foodAccess, clears the form and posts the reading, queueing listed
 * failures for retry.
 */
package com.teldalin.android.reading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.FoodReading;
import com.teldalin.android.model.User;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.ClearBoldToggleListener;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.ToggleSelectableGroup;
import com.teldalin.android.utils.TypeFaceCache;
import com.teldalin.android.utils.Utils;
import com.teldalin.android.view.CutoutTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * This class creates a New Reading Fragment for food, with EditTexts for calories and carbs,
 * a meal type grid, a meal name and a date and time for the new reading.
 */

public class FoodNewReadingFragment extends NewReadingFragment {

    private TextView title;
    private EditText gramValue;
    private EditText calValue;
    private TextView mealNameEditText;
    private View carbContainer, calContainer;
    /**
     * Single-choice group over the five meal cells; the selected view's tag holds its MealType,
     * which submitReading reads.
     */
    private ToggleSelectableGroup mealType;
    /**
     * Child date/time picker, consulted by isValid and used by submitReading for the reading's
     * timestamp.
     */
    private DateTimeFragment fragment;
    private LinearLayout mealTypeGrid;
    private View breakfast, drink, lunch, snack, dinner;
    /**
     * Filled in by the injection adapter; submitReading saves each reading through it before
     * posting.
     */
    @Inject FoodAccess foodAccess;

    /**
     * This class uses a factory to provide a new instance to the caller.
     *
     * @return the new instance of FoodNewReadingFragment
     */
    public static FoodNewReadingFragment newInstance() {
        return new FoodNewReadingFragment();
    }

    /**
     * Inflate the reading layout to use as the fragment UI
     *
     * @param inflater the LayoutInflater to use to inflate the XML reading
     * @param container the ViewGroup that will hold the fragment view
     * @param savedInstanceState the saved state, used to find the existing date and time fragment
     * @return the inflated reading
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_food_new_reading, container, false);
        title = (TextView) view.findViewById(R.id.grid_title);
        carbContainer = view.findViewById(R.id.gram_container);
        calContainer = view.findViewById(R.id.cal_container);
        mealNameEditText = (TextView) view.findViewById(R.id.meal_name);
        mealTypeGrid = (LinearLayout) view.findViewById(R.id.meal_type_grid);
        gramValue = (EditText) view.findViewById(R.id.gram_reading);
        calValue = (EditText) view.findViewById(R.id.cal_reading);
        // Tapping a field's label moves focus to that field, so the label acts as part of the
        // input.
        view.findViewById(R.id.gram_reading_label).setOnClickListener(new FocusOnClickListener(this, gramValue));
        view.findViewById(R.id.cal_reading_label).setOnClickListener(new FocusOnClickListener(this, calValue));

        //To allow for retained instance if the device is rotated or app is sent to background
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG).commit();
        } else {
            // After recreation the child fragment manager restores the earlier DateTimeFragment,
            // so it is found by tag; adding a new one here would replace it with a fresh instance.
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        // buildGrid must run before the group is created, because it assigns the five cell fields
        // passed to ToggleSelectableGroup.
        buildGrid();
        mealType = new ToggleSelectableGroup(breakfast, drink, lunch, snack, dinner).setToggleListener(new ClearBoldToggleListener());

        mealNameEditText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Opens the dialog prefilled with the trimmed current name; whichever name is
                // chosen replaces the text and the keyboard is hidden.
                new MealNameDialog(
                        getActivity(),
                        mealNameEditText.getText().toString().trim(),
                        new MealNameDialog.MealNameListener() {
                            @Override public void onMealNameChosen(String mealName) {
                                mealNameEditText.setText(mealName);
                                Utils.hideKeyboard(getActivity());
                            }
                        }).show();
            }
        });

        return view;
    }

    /**
     * Lays out five cells, two per row: breakfast and drink, then lunch and snack, then dinner
     * alone.
     */
    private void buildGrid() {
        breakfast = buildCell(FoodReading.MealType.BREAKFAST);
        drink = buildCell(FoodReading.MealType.DRINK);
        lunch = buildCell(FoodReading.MealType.LUNCH);
        snack = buildCell(FoodReading.MealType.SNACK);
        dinner = buildCell(FoodReading.MealType.DINNER);
        mealTypeGrid.addView(buildRow(breakfast, drink));
        mealTypeGrid.addView(buildRow(lunch, snack));
        mealTypeGrid.addView(buildRow(dinner));
    }

    private View buildCell(FoodReading.MealType mealType) {
        CutoutTextView v = new CutoutTextView(getActivity());
        // buildRow later replaces these params with a fixed button height, so only the weight idea
        // carries over.
        v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
        v.setBackgroundColor(getResources().getColor(R.color.grey_background));
        v.setDrawableId(mealType.drawableId);
        v.setText(mealType.titleId);
        // Caps the icon at 36 dp in pixels; on a screen with density 2.0 that is 72 px.
        v.setMaxImageWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
        // The MealType tag is read back in submitReading to set the reading's meal type.
        v.setTag(mealType);
        v.setTextColor(getResources().getColor(R.color.primary_text));
        Typeface typeface = TypeFaceCache.getTypeFace(getActivity(), getResources().getString(R.string.font));
        v.setTypeface(typeface, Typeface.NORMAL);
        return v;
    }

    /**
     * Each child gets zero width and weight 0.5 against a weight sum of 1, so each one takes half
     * the row. A lone child such as dinner fills only the left half, since the sum stays 1 and
     * gravity is left.
     */
    public View buildRow(View... views) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.pixel_margin);
        layout.setGravity(Gravity.LEFT);
        layout.setWeightSum(1f);

        // Only the first child gets a right margin, which forms the gap between the two halves; in
        // the first row breakfast gets it and drink does not.
        boolean firstInRow = true;
        for (View v : views) {
            v.setLayoutParams(new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.button_height), 0.5f));
            if (firstInRow) {
                ((LinearLayout.LayoutParams) v.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.pixel_margin);
            }
            firstInRow = false;
            layout.addView(v);
        }
        return layout;
    }

    /**
     * Called once the parent Activity has finished its own onCreate call. Shows the calorie
     * and/or carb inputs for the user's food unit.
     *
     * @param savedInstanceState - the state of the calling activity if the activity is
     * being re-instantiated after being destroyed by the system, otherwise null
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Picks which input containers are visible; the hidden ones stay empty and read as 0 in
        // submitReading.
        switch (user.getFoodUnit()) {
            case CALORIES:
                calContainer.setVisibility(View.VISIBLE);
                carbContainer.setVisibility(View.GONE);
                break;
            case CARBS:
                carbContainer.setVisibility(View.VISIBLE);
                calContainer.setVisibility(View.GONE);
                break;
            case BOTH:
                carbContainer.setVisibility(View.VISIBLE);
                calContainer.setVisibility(View.VISIBLE);
                break;
        }

        // With both units, the two watchers mirror each other. A field with text is drawn at 34sp
        // and an empty one at 14sp. Once either field has text, the other gets the "optional"
        // hint, and emptying a field clears the other's hint. For example, typing 45 in grams
        // while calories is empty gives grams 34sp and calories 14sp with the hint.
        if (user.getFoodUnit() == User.FoodUnit.BOTH) {
            gramValue.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override public void afterTextChanged(Editable editable) {
                    // If grams is cleared, calories loses its hint, since neither value is yet
                    // marked as the optional one.
                    if (editable.length() == 0) {
                        gramValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        calValue.setHint("");
                    } else {
                        gramValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
                        // Calories is resized too, so it keeps 34sp only while it holds text.
                        if (calValue.getText().length() > 0) {
                            calValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
                        } else {
                            calValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                        calValue.setHint(R.string.optional);
                    }
                }
            });
            calValue.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override public void afterTextChanged(Editable editable) {
                    // Mirror of the grams watcher with the roles swapped.
                    if (editable.length() == 0) {
                        calValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        gramValue.setHint("");
                    } else {
                        calValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
                        if (gramValue.getText().length() > 0) {
                            gramValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
                        } else {
                            gramValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                        gramValue.setHint(R.string.optional);
                    }
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // The date/time check runs first; when it fails, the method returns before the old field
        // errors are cleared.
        if (!fragment.isValid()) {
            return false;
        }
        title.setError(null); //TODO - if nothing selected, highlight with bold?
        calValue.setError(null);
        gramValue.setError(null);

        // Both fields are parsed whatever the unit is, but only the ones that unit uses are
        // checked below.
        double cals = Utils.getNumberSafely(calValue.getText().toString().trim());
        double grams = Utils.getNumberSafely(gramValue.getText().toString().trim());

        switch (user.getFoodUnit()) {
            case CALORIES:
                // Accepted values are above 0 and below 6001: 6000 passes, while 0 and 6001 fail.
                if (cals <= 0 || cals >= 6001) {
                    calValue.setError(getString(R.string.please_enter_number_between, 1, 6000));
                    return false;
                } else {
                    calValue.setError(null);
                }
                break;
            case CARBS:
                if (grams <= 0 || grams >= 6001) {
                    gramValue.setError(getString(R.string.please_enter_number_between, 1, 6000));
                    return false;
                } else {
                    gramValue.setError(null);
                }
                break;
            // Either field may be empty, but not both below 1. Every error is set before
            // returning, so both fields can show errors at once. For example, cals 7000 and grams
            // 0 flags only calories, while cals 0 and grams 0 flags grams.
            case BOTH:
                boolean ret = true;
                if (cals >= 6001) {
                    calValue.setError(getString(R.string.please_enter_number_between, 1, 6000));
                    ret = false;
                }
                if (grams >= 6001) {
                    gramValue.setError(getString(R.string.please_enter_number_between, 1, 6000));
                    ret = false;
                }
                if (cals < 1 && grams < 1) {
                    gramValue.setError(getString(R.string.please_enter_number_between, 1, 6000));
                    ret = false;
                }
                return ret;
        }

        // Reached only by the single-unit cases once their value has passed.
        return true;
    }


    @Override
    public void submitReading() {
        //store the reading locally, then post it to the server

        double cals, carbs;
        // The amount the unit does not use stays 0; under CARBS, for example, the reading gets
        // cals 0.
        cals = carbs = 0;
        switch (user.getFoodUnit()) {
            case CALORIES:
                cals = Utils.getNumberSafely(calValue.getText().toString().trim());
                break;
            case CARBS:
                carbs = Utils.getNumberSafely(gramValue.getText().toString().trim());
                break;
            case BOTH:
                cals = Utils.getNumberSafely(calValue.getText().toString().trim());
                carbs = Utils.getNumberSafely(gramValue.getText().toString().trim());
                break;
        }

        FoodReading reading;
        // With no meal type selected, the reading is built with a null meal type.
        if (mealType.getSelectedView() == null) {
            reading = new FoodReading(user, carbs, cals, mealNameEditText.getText().toString().trim(), null);
        } else {
            reading = new FoodReading(user, carbs, cals, mealNameEditText.getText().toString().trim(), (FoodReading.MealType) mealType.getSelectedView().getTag());
        }
        reading.setDate(fragment.getDateTimeMillis());
        // The reading is saved locally before any network call, so it is stored even when posting
        // fails.
        foodAccess.save(reading);

        //reset UI
        fragment.setToNow();
        gramValue.setText("");
        calValue.setText("");
        gramValue.setHint("");
        calValue.setHint("");
        mealType.clearChecked();
        mealNameEditText.setText("");

        // An empty anonymous subclass of the request that posts this reading to BuildConfig.URL.
        final BasePostReadingRequest<FoodReading> readingRequest = new BasePostReadingRequest<FoodReading>(BuildConfig.URL, reading) {
        };
        readingRequest.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean ignored) {
            }

            @Override
            public void onFailure(Failure failure, boolean fragmentDetached) {
                // For the four listed failures, the URL and body are stored as a FailedRequest for
                // later retry; any other failure is not queued.
                switch (failure) {
                    case CONFLICT:
                    case SERVER_ERROR:
                    case NO_RESPONSE:
                    case NETWORK_ERROR:
                        FoodNewReadingFragment.this.requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
                        // The retry service is started only while the fragment is attached,
                        // because starting it needs getActivity for a context.
                        if (!fragmentDetached) {
                            RequestRetryService.startService(FoodNewReadingFragment.this.getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        });
    }


    /**
     * A dialog with a text field, a submit icon and a list of predefined meal names that filters
     * as the user types. Either a list tap or submit passes a name to the listener and then
     * dismisses the dialog.
     */
    protected static class MealNameDialog extends Dialog {

        private EditText mealNameEditText;
        private ImageView submit;
        private ListView list;
        private MealNameAdapter adapter;

        public MealNameDialog(Context context, String startText, final MealNameListener listener) {
            super(context);
            // The no-title feature has to be requested before setContentView, since Android
            // rejects window features once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_meal_name);

            mealNameEditText = (EditText) findViewById(R.id.meal_name);
            submit = (ImageView) findViewById(R.id.submit);
            list = (ListView) findViewById(R.id.list);
            adapter = new MealNameAdapter(context);

            mealNameEditText.setText(startText);
            // Selects all of the existing text so that typing replaces it; an empty start text
            // leaves the selection as it is.
            if (startText.length() > 0) {
                mealNameEditText.setSelection(0, startText.length());
            }

            submit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Submit passes the trimmed text, which may be empty.
                    listener.onMealNameChosen(mealNameEditText.getText().toString().trim());
                    dismiss();
                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the currently filtered list, so the name matches the
                    // row that was tapped.
                    listener.onMealNameChosen(adapter.getItem(i));
                    dismiss();
                }
            });

            mealNameEditText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override public void afterTextChanged(Editable editable) {
                    // Refilters the list on every edit, using the trimmed text.
                    adapter.update(editable.toString().trim());
                }
            });

            list.setAdapter(adapter);
        }

        public interface MealNameListener {
            void onMealNameChosen(String mealName);
        }

        protected class MealNameAdapter extends BaseAdapter implements ListAdapter {

            /**
             * The filtered subset of foodItems that the list shows; it starts with every item from
             * R.array.food_list.
             */
            private List<String> visibleItems = new ArrayList<>();
            private String[] foodItems;
            private LayoutInflater inflater;

            public MealNameAdapter(Context ctx) {
                super();
                foodItems = ctx.getResources().getStringArray(R.array.food_list);
                inflater = LayoutInflater.from(ctx);
                visibleItems.addAll(Arrays.asList(foodItems));
            }

            @Override public int getCount() {
                return visibleItems.size();
            }

            @Override public String getItem(int i) {
                return visibleItems.get(i);
            }

            /**
             * Every row reports id 0; items are told apart by position only.
             */
            @Override public long getItemId(int i) {
                return 0;
            }

            /**
             * Keeps the names that contain the text, ignoring case; for example, "app" keeps both
             * "Apple Pie" and "Pineapple". Empty text restores the full list, and either path
             * calls notifyDataSetChanged so the ListView redraws.
             */
            public void update(String partialName) {
                visibleItems.clear();
                if (partialName.isEmpty()) {
                    visibleItems.addAll(Arrays.asList(foodItems));
                    notifyDataSetChanged();
                    return;
                }

                for (String meal : foodItems) {
                    if (meal.toLowerCase().contains(partialName.toLowerCase())) {
                        visibleItems.add(meal);
                    }
                }
                notifyDataSetChanged();
            }

            /**
             * A recycled row may come from another position, so its text, size, line mode and
             * padding are all set again on every call.
             */
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.element_spinner_row, parent, false);
                }
                ((TextView) convertView).setSingleLine(false);
                ((TextView) convertView).setText(getItem(position));
                ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                // getContext here is the enclosing dialog's, because the adapter is an inner
                // class; 8 dp becomes 16 px at density 2.0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
                ((TextView) convertView).setPadding(padding, padding, padding, padding);

                return convertView;
            }
        }
    }
}
