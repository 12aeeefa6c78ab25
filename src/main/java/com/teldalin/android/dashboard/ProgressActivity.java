/*
 * Shows a progress screen where the user picks health measures from a list and a time window of 1,
 * 7, 30, 90 or 365 days, and each chosen measure is drawn as its own line on one chart. onCreate
 * fills ProgressAdapter with one row per ChartSeries, wires the five date toggles, loads the
 * logged-in user and clicks the one-day toggle. Toggling a date and tapping a row both end in
 * loadChart. loadChart disables input, builds a fresh GenericChartInfo, and on a background thread
 * queries, sorts and converts every selected measure into a line series. It then swaps the chart
 * fragment in on the UI thread and re-enables input 100 ms later. No row starts selected, so the
 * first chart has no series until a row is tapped.
 */
package com.teldalin.android.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalin.android.BaseFullscreenActivity;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.BloodPressureReading;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.model.FoodReading;
import com.teldalin.android.model.Hba1cReading;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.model.KetonesReading;
import com.teldalin.android.model.User;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.reading.base.ShinobiChartFragment;
import com.teldalin.android.utils.ToggleSelectableGroup;
import com.teldalin.android.utils.TypeFaceCache;
import com.teldalin.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ProgressActivity extends BaseFullscreenActivity implements AdapterView.OnItemClickListener {
	/**
	 * Plain intent that opens this activity with no extras.
	 */
	public static Intent getIntent(Context ctx) {
		return new Intent(ctx, ProgressActivity.class);
	}

	/**
	 * Pairs a list row's tinted marker drawable with the series that row toggles.
	 */
	private static class ProgressType {
		public final Drawable shape;
		public final ChartSeries series;

		private ProgressType(Drawable shape, ChartSeries series) {
			this.shape = shape;
			this.series = series;
		}

		public static ProgressType build(Context ctx, ChartSeries series) {
			Drawable shape = ctx.getResources().getDrawable(R.drawable.progress_marker);
			// SRC_IN keeps the marker's shape and alpha but replaces its colour with the series
			// colour.
			shape.setColorFilter(new PorterDuffColorFilter(ctx.getResources().getColor(series.colourId), PorterDuff.Mode.SRC_IN));
			return new ProgressType(shape, series);
		}
	}

	/**
	 * Each constant gives a colour resource for its marker and line, and a string resource for its
	 * row title. The declaration order is the order of rows in the list and of series on the
	 * chart, because onCreate adds values() in order and getSelectedSeries keeps list order. Some
	 * constants share a colour (for example LDL and TRIGLYCERIDE), and their create methods then
	 * lighten or darken one of the lines.
	 */
	private enum ChartSeries {
		SYSTOLIC(android.R.color.holo_blue_dark, R.string.systolic),
		DIASTOLIC(android.R.color.holo_blue_light, R.string.diastolic),
		PULSE(android.R.color.holo_blue_bright, R.string.pulse),
		WEIGHT(android.R.color.holo_green_dark, R.string.weight),
		BMI(android.R.color.holo_green_light, R.string.bmi),
		KETONES(android.R.color.holo_purple, R.string.type_ketones),
		HDL(android.R.color.holo_red_dark, R.string.hdl),
		LDL(android.R.color.holo_red_light, R.string.ldl),
		TRIGLYCERIDE(android.R.color.holo_red_light, R.string.triglyceride),
		CALORIES(android.R.color.holo_orange_dark, R.string.calories),
		CARBS(android.R.color.holo_orange_light, R.string.carbs),
		BLOOD_GLUCOSE(android.R.color.holo_purple, R.string.type_blood_glucose),
		HBA1C(android.R.color.holo_blue_light, R.string.type_hba1c),
		BASAL(android.R.color.darker_gray, R.string.type_basal),
		BOLUS(R.color.sc_financialRed, R.string.type_bolus);

		public final int colourId, titleId;

		ChartSeries(int colourId, int titleId) {
			this.colourId = colourId;
			this.titleId = titleId;
		}
	}

	/**
	 * Package-visible so ProgressActivity$$InjectAdapter can assign it. userAccess must be set
	 * before onCreate reaches getLoggedIn.
	 */
	@Inject
	BloodGlucoseAccess bloodGlucoseAccess;

	@Inject
	BloodPressureAccess bloodPressureAccess;

	@Inject
	InsulinAccess insulinAccess;

	@Inject
	CholesterolAccess cholesterolAccess;

	@Inject
	FoodAccess foodAccess;

	@Inject
	Hba1cAccess hba1cAccess;

	@Inject
	WeightAccess weightAccess;

	@Inject
	KetonesAccess ketonesAccess;

	@Inject
	UserAccess userAccess;

	/**
	 * Read once in onCreate. Every query filters by its database id, and the unit-aware getters
	 * and converters receive it.
	 */
	private User user;

	/**
	 * Replaced on each loadChart. The loading thread reads this field rather than a local copy, so
	 * it must not change mid-load; loadChart keeps that rule by disabling all input until the load
	 * completes.
	 */
	private GenericChartInfo chartInfo;
	private ListView list;
	private View content;
	private ProgressBar progress;
	private ProgressAdapter adapter;
	/**
	 * The five window toggles, at positions 0 to 4 in dateGroup in this order.
	 */
	private TextView today, sevenDays, thirtyDays, ninetyDays, oneYear;
	private ToggleSelectableGroup dateGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress);

		list = (ListView) findViewById(R.id.list);
		content = findViewById(R.id.content);
		progress = (ProgressBar) findViewById(R.id.progress);
		adapter = new ProgressAdapter(this);
		// One row per series, each unselected at first (see addItem).
		for (ChartSeries series : ChartSeries.values()) {
			adapter.addItem(ProgressType.build(this, series));
		}

		today = ((TextView) findViewById(R.id.one_day));
		sevenDays = ((TextView) findViewById(R.id.seven_day));
		thirtyDays = ((TextView) findViewById(R.id.thirty_days));
		ninetyDays = ((TextView) findViewById(R.id.ninety_days));
		oneYear = ((TextView) findViewById(R.id.one_year));
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);

		dateGroup = new ToggleSelectableGroup(today, sevenDays, thirtyDays, ninetyDays, oneYear)
			.setToggleListener(new ToggleSelectableGroup.OnToggleListener() {
				@Override
				public void onToggle(ToggleSelectableGroup toggler, View clickedView, int position) {
					// Every toggle is reset to the regular font and has its error cleared before
					// the clicked one is made bold, so only one looks selected.
					for (View view : toggler.getViews()) {
						((TextView) view).setTypeface(
								TypeFaceCache.getTypeFace(view.getContext(), view.getResources().getString(R.string.font)),
								Typeface.NORMAL);
						((TextView) view).setError(null);
					}
					// clickedView can be null, so styling is skipped and only the load below runs.
					if (clickedView != null) {
						((TextView) clickedView).setTypeface(
								TypeFaceCache.getTypeFace(clickedView.getContext(), clickedView.getResources().getString(R.string.font_medium)),
								Typeface.BOLD);
					}

					// Position maps to window length: 0 is 1 day, 1 is 7, 2 is 30, 3 is 90 and 4
					// is 365. Any other position loads nothing.
					switch (position) {
						case 0:
							loadChart(1);
							break;
						case 1:
							loadChart(7);
							break;
						case 2:
							loadChart(30);
							break;
						case 3:
							loadChart(90);
							break;
						case 4:
							loadChart(365);
							break;
					}
				}
			});

		// Must come before performClick, because the click leads to loadChart, whose thread uses
		// user.
		user = userAccess.getLoggedIn();
		// Clicks the one-day view; through dateGroup's listener this bolds it and runs
		// loadChart(1).
		today.performClick();
	}

	private void loadChart(final int days) {
		// The selection is taken on the UI thread before the thread starts, so the load uses the
		// rows selected at this moment.
		final ChartSeries[] selected = adapter.getSelectedSeries();

		// The spinner fades in while the content fades out. Disabling the list and toggles stops a
		// second load from starting while this one fills chartInfo.
		progress.animate().alpha(1.0f).setDuration(FADE_IN).start();
		content.animate().alpha(0.0f).setDuration(FADE_OUT).start();
		list.setEnabled(false);
		today.setEnabled(false);
		sevenDays.setEnabled(false);
		thirtyDays.setEnabled(false);
		ninetyDays.setEnabled(false);
		oneYear.setEnabled(false);

		// A fresh chart spans `days` on the x axis, has no legend and hides the y axis. Each line
		// is measured against its own highest value, so the lines have no shared scale.
		chartInfo = new GenericChartInfo(this);
		chartInfo.setShowLegend(false);
		chartInfo.createXAxis(days);
		chartInfo.setMatchParent(true);
		chartInfo.setYAxis(new GenericChartInfo.InvisibleAxis());
		// Database queries run off the UI thread. Series are added in the order of `selected`,
		// which follows enum order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (ChartSeries series : selected) {
					switch (series) {
						case SYSTOLIC:
							createBloodPressureSystolicSeries(days);
							break;
						case DIASTOLIC:
							createBloodPressureDiastolicSeries(days);
							break;
						case PULSE:
							createBloodPressurePulseSeries(days);
							break;
						case WEIGHT:
							createWeightKiloSeries(days);
							break;
						case BMI:
							createWeightBmiSeries(days);
							break;
						case KETONES:
							createKetonesSeries(days);
							break;
						case HDL:
							createCholesterolHdlSeries(days);
							break;
						case LDL:
							createCholesterolLdlSeries(days);
							break;
						case TRIGLYCERIDE:
							createCholesterolTriSeries(days);
							break;
						case CALORIES:
							createCalsSeries(days);
							break;
						case CARBS:
							createCarbsSeries(days);
							break;
						case BLOOD_GLUCOSE:
							createBloodGlucoseSeries(days);
							break;
						case HBA1C:
							createHba1cSeries(days);
							break;
						case BASAL:
							createBasalSeries(days);
							break;
						case BOLUS:
							createBolusSeries(days);
							break;
					}
				}

				// Fragment changes must happen on the UI thread. commitAllowingStateLoss lets the
				// replace go through even if the activity state has already been saved.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.chartContainer, ShinobiChartFragment.newInstance(chartInfo), "chart")
								.commitAllowingStateLoss();
						// Input is re-enabled 100 ms after the fragment is committed, and the
						// spinner and content fade back.
						content.postDelayed(new Runnable() {
							@Override
							public void run() {
								progress.animate().alpha(0.0f).setDuration(FADE_OUT).start();
								content.animate().alpha(1.0f).setDuration(FADE_IN).start();
								list.setEnabled(true);
								today.setEnabled(true);
								sevenDays.setEnabled(true);
								thirtyDays.setEnabled(true);
								ninetyDays.setEnabled(true);
								oneYear.setEnabled(true);
							}
						}, 100);
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the loading thread, as do all create methods. It fetches this user's blood-pressure
	 * readings since the cut-off from Utils.getMillisBeforeNow(0, days), sorts them by date, finds
	 * the highest systolic value, and has HistoryFragment convert them using the SYSTOLIC series
	 * ordinal. It adds the result as an untitled line.
	 */
	private void createBloodPressureSystolicSeries(int days) {
		List<BloodPressureReading> bloodPressureReadings = bloodPressureAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(bloodPressureReadings, new BaseReading.DateComparator());
		double systolicHighest = getHighestSystolicReading(bloodPressureReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(bloodPressureReadings, systolicHighest, BloodPressureReading.Series.SYSTOLIC.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.SYSTOLIC.colourId)
		));
	}

	/**
	 * Same query and sort as the systolic series, but the highest value and series ordinal are
	 * diastolic.
	 */
	private void createBloodPressureDiastolicSeries(int days) {
		List<BloodPressureReading> bloodPressureReadings = bloodPressureAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(bloodPressureReadings, new BaseReading.DateComparator());
		double diastolicHighest = getHighestDiastolicReading(bloodPressureReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(bloodPressureReadings, diastolicHighest, BloodPressureReading.Series.DIASTOLIC.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.DIASTOLIC.colourId)
		));
	}

	/**
	 * Pulse variant of the blood-pressure series. All three blood-pressure methods query the
	 * database separately.
	 */
	private void createBloodPressurePulseSeries(int days) {
		List<BloodPressureReading> bloodPressureReadings = bloodPressureAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(bloodPressureReadings, new BaseReading.DateComparator());
		double pulseHighest = getHighestPulseReading(bloodPressureReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(bloodPressureReadings, pulseHighest, BloodPressureReading.Series.PULSE.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.PULSE.colourId)
		));
	}

	/**
	 * BMI is darkened and kilograms lightened, so the two weight lines differ even though WEIGHT
	 * and BMI use different greens.
	 */
	private void createWeightBmiSeries(int days) {
		List<WeightReading> weightReadings = weightAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(weightReadings, new BaseReading.DateComparator());
		double bmiHighest = getHighestBmiReading(weightReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(weightReadings, bmiHighest, WeightReading.Series.BMI.ordinal(), user),
				"",
				darken(getResources().getColor(ChartSeries.BMI.colourId))
		));
	}

	/**
	 * Weight in kilograms comes from the same weight readings as BMI, with its own highest value.
	 */
	private void createWeightKiloSeries(int days) {
		List<WeightReading> weightReadings = weightAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(weightReadings, new BaseReading.DateComparator());
		double kiloHighest = getHighestKiloReading(weightReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(weightReadings, kiloHighest, WeightReading.Series.KILO.ordinal(), user),
				"",
				lighten(getResources().getColor(ChartSeries.WEIGHT.colourId))
		));
	}

	/**
	 * Ketone units are measured against the highest ketone units in the window
	 * (getHighestReading).
	 */
	private void createKetonesSeries(int days) {
		List<KetonesReading> ketonesReadings = ketonesAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(ketonesReadings, new BaseReading.DateComparator());
		double highest = getHighestReading(ketonesReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(ketonesReadings, highest, KetonesReading.Series.KETONES.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.KETONES.colourId)
		));
	}

	/**
	 * LDL and TRIGLYCERIDE share holo_red_light, so LDL is darkened and triglyceride lightened to
	 * tell them apart.
	 */
	private void createCholesterolLdlSeries(int days) {
		List<CholesterolReading> cholesterolReadings = cholesterolAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(cholesterolReadings, new BaseReading.DateComparator());
		double ldlHighest = getHighestLdlReading(cholesterolReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(cholesterolReadings, ldlHighest, CholesterolReading.Series.LDL.ordinal(), user),
				"",
				darken(getResources().getColor(ChartSeries.LDL.colourId))
		));
	}

	/**
	 * HDL uses its colour unchanged; its highest value comes from getHdl with the user.
	 */
	private void createCholesterolHdlSeries(int days) {
		List<CholesterolReading> cholesterolReadings = cholesterolAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(cholesterolReadings, new BaseReading.DateComparator());
		double hdlHighest = getHighestHdlReading(cholesterolReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(cholesterolReadings, hdlHighest, CholesterolReading.Series.HDL.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.HDL.colourId)
		));
	}

	/**
	 * Triglyceride series; its line is lightened (see the LDL note).
	 */
	private void createCholesterolTriSeries(int days) {
		List<CholesterolReading> cholesterolReadings = cholesterolAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(cholesterolReadings, new BaseReading.DateComparator());
		double triHighest = getHighestTriReading(cholesterolReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(cholesterolReadings, triHighest, CholesterolReading.Series.TRI.ordinal(), user),
				"",
				lighten(getResources().getColor(ChartSeries.TRIGLYCERIDE.colourId))
		));
	}

	/**
	 * Carbohydrates from food readings, with a darkened line; calories use the same readings with
	 * a lightened line.
	 */
	private void createCarbsSeries(int days) {
		List<FoodReading> foodReadings = foodAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(foodReadings, new BaseReading.DateComparator());
		double carbHighest = getHighestCarbReading(foodReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(foodReadings, carbHighest, FoodReading.Series.CARBS.ordinal(), user),
				"",
				darken(getResources().getColor(ChartSeries.CARBS.colourId))
		));
	}

	/**
	 * The highest calorie count in the window is the reference for this line.
	 */
	private void createCalsSeries(int days) {
		List<FoodReading> foodReadings = foodAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(foodReadings, new BaseReading.DateComparator());
		double calHighest = getHighestCalReading(foodReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(foodReadings, calHighest, FoodReading.Series.CALORIES.ordinal(), user),
				"",
				lighten(getResources().getColor(ChartSeries.CALORIES.colourId))
		));
	}

	/**
	 * Glucose levels are read per user. The colour is lightened twice, because KETONES shares
	 * holo_purple.
	 */
	private void createBloodGlucoseSeries(int days) {
		List<BloodGlucoseReading> glucoseReadings = bloodGlucoseAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(glucoseReadings, new BaseReading.DateComparator());
		double highest = getGlucoseHighestReading(glucoseReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(glucoseReadings, highest, BloodGlucoseReading.Series.BLOOD_GLUCOSE.ordinal(), user),
				"",
				lighten(lighten(getResources().getColor(ChartSeries.BLOOD_GLUCOSE.colourId)))
		));
	}

	/**
	 * HbA1c is darkened twice, because DIASTOLIC shares holo_blue_light.
	 */
	private void createHba1cSeries(int days) {
		List<Hba1cReading> hba1cReadings = hba1cAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days));
		Collections.sort(hba1cReadings, new BaseReading.DateComparator());
		double highest = getHighestHba1cReading(hba1cReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(hba1cReadings, highest, Hba1cReading.Series.HBA1C.ordinal(), user),
				"",
				darken(darken(getResources().getColor(ChartSeries.HBA1C.colourId)))
		));
	}

	/**
	 * The insulin query is filtered to BASAL readings. Both insulin lines use the INSULIN series
	 * ordinal and are told apart only by colour.
	 */
	private void createBasalSeries(int days) {
		List<InsulinReading> insulinReadings = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days), InsulinReading.Type.BASAL);
		Collections.sort(insulinReadings, new BaseReading.DateComparator());
		double highest = getHighestInsulinReading(insulinReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(insulinReadings, highest, InsulinReading.Series.INSULIN.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.BASAL.colourId)
		));
	}

	/**
	 * Same as basal but filtered to BOLUS readings.
	 */
	private void createBolusSeries(int days) {
		List<InsulinReading> insulinReadings = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, days), InsulinReading.Type.BOLUS);
		Collections.sort(insulinReadings, new BaseReading.DateComparator());
		double highest = getHighestInsulinReading(insulinReadings);

		chartInfo.addSeries(new GenericChartInfo.LineSeries<>(
				HistoryFragment.convertBaseReadingToPercentagePair(insulinReadings, highest, InsulinReading.Series.INSULIN.ordinal(), user),
				"",
				getResources().getColor(ChartSeries.BOLUS.colourId)
		));
	}

	/**
	 * This activity adds no Dagger modules of its own.
	 */
	@Override
	protected List<Object> getModules() {
		return new ArrayList<>();
	}

	/**
	 * Tapping a row flips its selection and redraws the list so its background changes. The chart
	 * then reloads for the current window, using the same position-to-days mapping as the toggle
	 * listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		adapter.toggleSelected(position);
		adapter.notifyDataSetChanged();
		switch (dateGroup.getSelectedPosition()) {
			case 0:
				loadChart(1);
				break;
			case 1:
				loadChart(7);
				break;
			case 2:
				loadChart(30);
				break;
			case 3:
				loadChart(90);
				break;
			case 4:
				loadChart(365);
				break;
		}
	}

	/**
	 * An empty list returns 1.0, so an empty window still passes a non-zero highest value.
	 * Otherwise the maximum of getUnits is found by seeding with the first reading and raising it
	 * on any larger one. For example, units 2.5, 4.0 and 3.1 give 4.0.
	 */
	private double getHighestReading(List<KetonesReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getUnits();
		for (KetonesReading reading : readings) {
			if (highest < reading.getUnits())
				highest = reading.getUnits();
		}
		return highest;
	}

	/**
	 * The cholesterol getters take the user, so the maximum is in whatever values getTri returns
	 * for that user. The same seed-and-compare scan is used by every getHighest method below.
	 */
	private double getHighestTriReading(List<CholesterolReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getTri(user);
		for (CholesterolReading reading : readings) {
			if (highest < reading.getTri(user))
				highest = reading.getTri(user);
		}
		return highest;
	}

	private double getHighestHdlReading(List<CholesterolReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getHdl(user);
		for (CholesterolReading reading : readings) {
			if (highest < reading.getHdl(user))
				highest = reading.getHdl(user);
		}
		return highest;
	}

	private double getHighestLdlReading(List<CholesterolReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getLdl(user);
		for (CholesterolReading reading : readings) {
			if (highest < reading.getLdl(user))
				highest = reading.getLdl(user);
		}
		return highest;
	}

	/**
	 * Calories use getCalories and ignore the user.
	 */
	private double getHighestCalReading(List<FoodReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getCalories();
		for (FoodReading reading : readings) {
			if (highest < reading.getCalories())
				highest = reading.getCalories();
		}
		return highest;
	}

	private double getHighestCarbReading(List<FoodReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getCarbohydrates();
		for (FoodReading reading : readings) {
			if (highest < reading.getCarbohydrates())
				highest = reading.getCarbohydrates();
		}
		return highest;
	}

	/**
	 * Glucose levels come from getLevel(user), matching what the glucose series converts with the
	 * same user.
	 */
	private double getGlucoseHighestReading(List<BloodGlucoseReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getLevel(user);
		for (BloodGlucoseReading reading : readings) {
			if (highest < reading.getLevel(user))
				highest = reading.getLevel(user);
		}
		return highest;
	}

	private double getHighestHba1cReading(List<Hba1cReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getResult(user);
		for (Hba1cReading reading : readings) {
			if (highest < reading.getResult(user))
				highest = reading.getResult(user);
		}
		return highest;
	}

	/**
	 * Shared by basal and bolus, so each insulin line's highest value comes only from its own
	 * filtered readings.
	 */
	private double getHighestInsulinReading(List<InsulinReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getUnits();
		for (InsulinReading reading : readings) {
			if (highest < reading.getUnits())
				highest = reading.getUnits();
		}
		return highest;
	}

	private double getHighestKiloReading(List<WeightReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getWeightKilos();
		for (WeightReading reading : readings) {
			if (highest < reading.getWeightKilos())
				highest = reading.getWeightKilos();
		}
		return highest;
	}

	private double getHighestBmiReading(List<WeightReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getBmi();
		for (WeightReading reading : readings) {
			if (highest < reading.getBmi())
				highest = reading.getBmi();
		}
		return highest;
	}

	/**
	 * Systolic, diastolic and pulse each scan the same list on their own field.
	 */
	private double getHighestSystolicReading(List<BloodPressureReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getSystolic();
		for (BloodPressureReading reading : readings) {
			if (highest < reading.getSystolic())
				highest = reading.getSystolic();
		}
		return highest;
	}

	private double getHighestDiastolicReading(List<BloodPressureReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getDiastolic();
		for (BloodPressureReading reading : readings) {
			if (highest < reading.getDiastolic())
				highest = reading.getDiastolic();
		}
		return highest;
	}

	private double getHighestPulseReading(List<BloodPressureReading> readings) {
		if (readings.size() == 0)
			return 1.0;
		double highest = readings.get(0).getPulse();
		for (BloodPressureReading reading : readings) {
			if (highest < reading.getPulse())
				highest = reading.getPulse();
		}
		return highest;
	}

	/**
	 * Each channel is scaled by 1.3, truncated back to int by the compound assignment, and capped
	 * at 255. For example, 153 becomes 198.9, then 198, and 220 becomes 286, which is capped to
	 * 255. Color.rgb returns an opaque colour, so any alpha in the input is dropped.
	 */
	private int lighten(int colour) {
		int red = Color.red(colour);
		int blue = Color.blue(colour);
		int green = Color.green(colour);

		red *= 1.3;
		blue *= 1.3;
		green *= 1.3;

		red = Math.min(0xFF, red);
		blue = Math.min(0xFF, blue);
		green = Math.min(0xFF, green);

		return Color.rgb(red, green, blue);
	}

	/**
	 * Each channel is scaled by 0.7 and truncated, so 200 becomes 140, and applying it twice as
	 * the HbA1c series does gives 98. The result is opaque.
	 */
	private int darken(int colour) {
		int red = Color.red(colour);
		int blue = Color.blue(colour);
		int green = Color.green(colour);

		red *= 0.7;
		blue *= 0.7;
		green *= 0.7;

		red = Math.max(0x0, red);
		blue = Math.max(0x0, blue);
		green = Math.max(0x0, green);

		return Color.rgb(red, green, blue);
	}

	/**
	 * `list` and `selectedList` are parallel lists with the same index for the same row. addItem
	 * keeps them the same length, and every other method indexes both with one position.
	 */
	public static class ProgressAdapter extends BaseAdapter {
		private final List<ProgressType> list = new ArrayList<>();
		private final List<Boolean> selectedList = new ArrayList<>();
		private final Context context;

		public ProgressAdapter(Context context) {
			this.context = context;
		}

		public void addItem(ProgressType type) {
			list.add(type);
			selectedList.add(new Boolean(false));
		}

		/**
		 * Flips one row; a position outside the list throws IndexOutOfBoundsException.
		 */
		public void toggleSelected(int position) {
			selectedList.set(position, !selectedList.get(position));
		}

		/**
		 * Returns the selected rows' series in list order, or an empty array when nothing is
		 * selected.
		 */
		public ChartSeries[] getSelectedSeries() {
			List<ChartSeries> selected = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				if (selectedList.get(i))
					selected.add(getItem(i).series);
			}
			return selected.toArray(new ChartSeries[selected.size()]);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ProgressType getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are only identified by position.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// New views are styled once. Recycled views keep that styling, so only the text,
			// marker and background below are set for each position.
			if (view == null) {
				view = new TextView(context);
				((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.black_dkgray_selector));
				// 8dp converted to pixels for the current density, for example 16 px at density
				// 2.0. It is used for both the padding and the gap between marker and text.
				int eight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getResources().getDisplayMetrics());
				view.setPadding(eight, eight, eight, eight);
				((TextView) view).setCompoundDrawablePadding(eight);
				((TextView) view).setTypeface(
						TypeFaceCache.getTypeFace(view.getContext(), view.getResources().getString(R.string.font)),
						Typeface.BOLD
				);
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			ProgressType type = getItem(position);
			((TextView) view).setText(type.series.titleId);
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(type.shape, null, null, null);
			// White background marks a selected row, grey an unselected one.
			if (selectedList.get(position)) {
				view.setBackgroundColor(view.getResources().getColor(R.color.white_background));
			} else {
				view.setBackgroundColor(view.getResources().getColor(R.color.grey_background));
			}
			return view;
		}
	}

	/**
	 * Animation durations in milliseconds for the spinner and content fades in loadChart.
	 */
	public static final long FADE_IN = 500, FADE_OUT = 500;
}
