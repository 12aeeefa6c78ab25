/*
 * Renders one dashboard row per reading, choosing how to draw each row from the user's dashboard
 * type list at the same position. setData stores the user, the readings and the hypo/hyper counts,
 * then refreshes the list. getView recycles a row, resets every text, colour, size and visibility
 * to defaults, and hands the row's views to one per-type setter. Each setter fills the title and
 * drawable, then shows either a no-reading message or the reading's values. Readings and the
 * dashboard list must line up by index, and setData must run before any row or type is requested,
 * because user starts null.
 */
package com.teldalin.android.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.BloodPressureReading;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.model.ExerciseReading;
import com.teldalin.android.model.FoodReading;
import com.teldalin.android.model.Hba1cReading;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.model.KetonesReading;
import com.teldalin.android.model.MedicineReading;
import com.teldalin.android.model.MoodReading;
import com.teldalin.android.model.User;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.view.CutoutLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DashboardAdapter extends BaseAdapter implements ListAdapter {

	/**
	 * Entries may be null when a dashboard type has no reading yet; each setter checks for that
	 * case.
	 */
	List<BaseReading> readings = new ArrayList<>();
	Context ctx;
	LayoutInflater inflater;
	User user;
	/**
	 * Used only in the blood glucose row's summary text; the row's colour thresholds come from
	 * user.getHypo() and user.getHyper() instead.
	 */
	int hypo;
	int hyper;
	
	public DashboardAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}
	
	public void setData(User user, List<BaseReading> readings, int hypo, int hyper) {
		this.user = user;
		this.readings = readings;
		this.hypo = hypo;
		this.hyper = hyper;
		notifyDataSetChanged();
	}
	
	/**
	 * Reads the same list getView uses to pick a row's layout, so it is only valid after setData.
	 */
	public Dashboard.Type getType(int position) {
		return user.getDashboardList().get(position);
	}
	
	@Override
	public int getCount() {
		// The count comes from readings, so the user's dashboard list must have at least this many
		// entries, or getView and getType go out of range.
		return readings.size();
	}

	@Override
	public BaseReading getItem(int position) {
		return readings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is supplied; its child views are looked
		// up once and cached in the tag.
		if (vi == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.element_reading_row, parent, false);
			holder.title = (TextView) vi.findViewById(R.id.reading_type);
			holder.extra = (TextView) vi.findViewById(R.id.reading_extra);
			holder.info1 = (TextView) vi.findViewById(R.id.reading_info1);
			holder.info2 = (TextView) vi.findViewById(R.id.reading_info2);
			holder.layout = (CutoutLinearLayout) vi.findViewById(R.id.root);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// The posted runnable runs after getView returns, so the row is laid out again once the
		// drawable id and texts below have been set.
		// Request a fresh layout of the row shortly after it is bound
		holder.layout.postDelayed(new Runnable() {
			public void run() {
				holder.layout.requestLayout();
			}
		}, 1);
		
		// Rows are reused across types, so anything a setter changed for the previous type must be
		// undone here. Examples are glucose's 20sp size and colour on info1, or extra and info2
		// being made visible.
		holder.title.setText("");
		holder.extra.setText("");
		holder.info1.setText("");
		holder.info2.setText("");
		holder.extra.setVisibility(View.GONE);
		holder.info2.setVisibility(View.GONE);
		holder.info1.setTextColor(Color.BLACK);
		holder.extra.setTextColor(Color.BLACK);
		holder.info2.setTextColor(Color.BLACK);
		holder.title.setTextColor(Color.BLACK);
		holder.info1.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		holder.info1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.info2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		// A type with no case leaves the row blank after the reset. Each cast must match the
		// reading class stored at that index, or it throws ClassCastException.
		switch (user.getDashboardList().get(position)) {
		case BLOOD_GLUCOSE:
			setBloodGlucose((BloodGlucoseReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case BLOOD_PRESSURE:
			setBloodPressure((BloodPressureReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case CHOLESTEROL:
			setCholesterol((CholesterolReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case EXERCISE:
			setExercise((ExerciseReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case FOOD:
			setFood((FoodReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case HBA1C:
			setHba1c((Hba1cReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case INSULIN:
			setInsulin((InsulinReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case WEIGHT:
			setWeight((WeightReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case KETONES:
			setKetones((KetonesReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case MEDICATION:
			setMedication((MedicineReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		case MOOD:
			setMood((MoodReading) getItem(position), holder.title, holder.extra, holder.info1, holder.info2, holder.layout);
			break;
		}
		
		return vi;
	}
	
	private void setInsulin(InsulinReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_insulin);
		layout.setDrawableId(R.drawable.dash_insulin);
		
		// A null reading leaves extra and info2 hidden from the reset, so only the title and the
		// no-reading text show.
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			info1.setText(ctx.getString(R.string.dash_units, Conversion.formatter.format(item.getUnits())));
			info2.setText(getTime(item));
			info2.setVisibility(View.VISIBLE);
			extra.setText(item.getType().title);
			extra.setVisibility(View.VISIBLE);
		}
	}
	
	private void setBloodPressure(BloodPressureReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_blood_pressure);
		layout.setDrawableId(R.drawable.dash_blood_pressure);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			info1.setText(ctx.getString(R.string.dash_diastolic_reading, Conversion.formatter.format(item.getDiastolic())));
			info2.setText(ctx.getString(R.string.dash_systolic_reading, Conversion.formatter.format(item.getSystolic())));
			info2.setVisibility(View.VISIBLE);
		}
	}
	
	private void setBloodGlucose(BloodGlucoseReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_blood_glucose);
		layout.setDrawableId(R.drawable.dash_blood_glucose);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			int blue = ctx.getResources().getColor(R.color.blue);
			int red = ctx.getResources().getColor(R.color.red);
			// Levels at or below the user's hypo limit turn blue, and levels at or above the hyper
			// limit turn red. For example, with limits of 4 and 10, a level of 3.5 is blue, 12 is
			// red, and 6 keeps the black set by the reset.
			if (item.getLevel(user) <= user.getHypo()) {
				info1.setTextColor(blue);
			} else if (item.getLevel(user) >= user.getHyper()) {
				info1.setTextColor(red);
			}
			info1.setText(Conversion.formatter.format(item.getLevel(user)));
			extra.setVisibility(View.VISIBLE);
			// The formatted text must contain "+". For text of length 10 with "+" at index 4, blue
			// covers indices 0–3 and red covers 5–9, and the "+" itself stays uncoloured.
			Spannable span = new SpannableString(String.format(ctx.getString(R.string.dash_hypo_hyper), hypo, hyper));
			int plus = span.toString().indexOf("+");
			span.setSpan(new ForegroundColorSpan(blue), 0, plus, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(red), plus + 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			extra.setText(span);
			// Overrides the 14sp set during the reset; the next bind of this row returns it to
			// 14sp.
			info1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			
			info2.setText(ctx.getString(user.getBloodUnit().stringId));
			info2.setVisibility(View.VISIBLE);
		}
	}
	
	private void setCholesterol(CholesterolReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_cholesterol);
		layout.setDrawableId(R.drawable.dash_cholesterol);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			// HDL and LDL are converted for the user via getHdl(user) and getLdl(user), then
			// labelled with the user's blood unit.
			info1.setText(ctx.getString(R.string.dash_hdl, Conversion.formatter.format(item.getHdl(user)), ctx.getString(user.getBloodUnit().stringId)));
			info2.setText(ctx.getString(R.string.dash_ldl, Conversion.formatter.format(item.getLdl(user)), ctx.getString(user.getBloodUnit().stringId)));
			info2.setVisibility(View.VISIBLE);
		}
	}
	
	private void setExercise(ExerciseReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_exercise);
		layout.setDrawableId(R.drawable.dash_exercise);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			info1.setText(ctx.getString(R.string.dash_cals, Conversion.formatter.format(item.getCalories())));
			info2.setText(ctx.getString(R.string.dash_mins, Conversion.formatter.format(item.getDuration())));
			info2.setVisibility(View.VISIBLE);
		}
	}
	
	private void setFood(FoodReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_food);
		layout.setDrawableId(R.drawable.dash_food);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			// Only BOTH fills info2; for CALORIES or CARBS, info2 stays hidden from the reset.
			switch (user.getFoodUnit()) {
			case BOTH:
				info1.setText(ctx.getString(R.string.dash_carbs, Conversion.formatter.format(item.getCarbohydrates())));
				info2.setText(ctx.getString(R.string.dash_cals, Conversion.formatter.format(item.getCalories())));
				info2.setVisibility(View.VISIBLE);
				break;
			case CALORIES:
				info1.setText(ctx.getString(R.string.dash_cals, Conversion.formatter.format(item.getCalories())));
				break;
			case CARBS:
				info1.setText(ctx.getString(R.string.dash_carbs, Conversion.formatter.format(item.getCarbohydrates())));
				break;
			}
		}
	}
	
	private void setHba1c(Hba1cReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_hba1c);
		layout.setDrawableId(R.drawable.dash_hba1c);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			// The result is converted for the user and followed by the user's HbA1c unit label.
			info1.setText(Conversion.formatter.format(item.getResult(user)) + " " + ctx.getString(user.getHbA1cUnit().stringId));
			info2.setText(getTime(item));
			info2.setVisibility(View.VISIBLE);
		}
	}
	
	private void setWeight(WeightReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_weight);
		layout.setDrawableId(R.drawable.dash_weight);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			// Weight is stored in kilos and converted only for display. For example, 70 kg is
			// about 154.3 lb, which shows as 11 stone plus the remaining pounds, rounded (0).
			double val = item.getWeightKilos();
			// If the weight unit matches no case, the text stays empty but the time still shows.
			String text = "";
			switch (user.getWeightUnit()) {
			case KILOS:
				text = Conversion.formatter.format(val) + ctx.getString(R.string.kilogram_unit);
				break;
			case POUNDS:
				text = Conversion.formatter.format(Conversion.convertKilosToPounds(val)) + ctx.getString(R.string.pound_unit);
				break;
			case STONE_POUNDS:
				text = Conversion.formatter.format(Conversion.convertKilosToWholeStone(val)) + ctx.getString(R.string.stone_unit)
				+ " " + Conversion.formatter.format(Conversion.convertKilosToRemainderPounds(val)) + ctx.getString(R.string.pound_unit);
				break;
			}
			info1.setText(text);
			info2.setVisibility(View.VISIBLE);
			info2.setText(getTime(item));
		}
	}
	
	private void setKetones(KetonesReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_ketones);
		layout.setDrawableId(R.drawable.dash_ketones);
		
		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			// The value is shown as stored, with a fixed mmol/L label and no per-user unit
			// conversion.
			info1.setText(Conversion.formatter.format(item.getUnits()) + " " + ctx.getString(R.string.mmoll));
			info2.setVisibility(View.VISIBLE);
			info2.setText(getTime(item));
		}
	}
	
	private void setMedication(MedicineReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_medication);
		layout.setDrawableId(R.drawable.dash_medication);

		if (item == null) {
			info1.setText(R.string.no_reading);
		} else {
			// Only a fixed label is shown as the value; the dose time goes in info2.
			info1.setText(ctx.getString(R.string.dash_last_dose));
			info2.setVisibility(View.VISIBLE);
			info2.setText(getTime(item));
		}
	}
	
	/**
	 * The drawable is set in each branch, so the default mood icon is used only when there is no
	 * reading.
	 */
	private void setMood(MoodReading item, TextView title, TextView extra, TextView info1, TextView info2, CutoutLinearLayout layout) {
		title.setText(R.string.type_mood);
		
		if (item == null) {
			layout.setDrawableId(R.drawable.dash_mood);
			info1.setText(R.string.no_reading);
		} else {
			// The row's icon and text come from the mood's type, and no time is shown.
			layout.setDrawableId(item.getType().iconLrgId);
			
			info1.setText(item.getType().titleId);
		}
	}
	
	/**
	 * Gives only the time of day, following the device's 24-hour setting. For example, a reading
	 * at 14:05 prints as "14:05" with the setting on, or "2:05" plus the locale's PM marker with
	 * it off.
	 */
	private String getTime(BaseReading item) {
		DateTimeFormatter format;
		boolean is24h = DateFormat.is24HourFormat(ctx);
		if (is24h) {
			format = DateTimeFormat.forPattern("H:mm");
		} else {
			format = DateTimeFormat.forPattern("h:mm a");
		}
		return format.print(item.getDate());
	}
	
	/**
	 * Holds the five views of one inflated row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView extra;
		private TextView info1;
		private TextView info2;
		private CutoutLinearLayout layout;
	}

}
