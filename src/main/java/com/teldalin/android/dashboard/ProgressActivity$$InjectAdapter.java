/*
 * Supplies Dagger with a way to build and fill a ProgressActivity. attach asks the Linker for one
 * binding per injected data-access type, plus the members binding of BaseFullscreenActivity.
 * getDependencies reports all of them as members-injection dependencies. injectMembers copies each
 * binding's instance into the activity's package-visible fields and then hands the object to the
 * parent-class binding. attach must run before get or injectMembers, because the binding fields
 * stay null until then.
 */
package com.teldalin.android.dashboard;

import com.teldalin.android.BaseFullscreenActivity;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.database.dao.WeightAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.teldalin.android.dashboard.ProgressActivity
 */
public final class ProgressActivity$$InjectAdapter extends Binding<ProgressActivity> implements Provider<ProgressActivity>, MembersInjector<ProgressActivity> {
	/**
	 * Each binding field is filled only by attach and feeds the ProgressActivity field of the same
	 * name.
	 */
	private Binding<BloodGlucoseAccess> bloodGlucoseAccess;
	private Binding<BloodPressureAccess> bloodPressureAccess;
	private Binding<CholesterolAccess> cholesterolAccess;
	private Binding<FoodAccess> foodAccess;
	private Binding<Hba1cAccess> hba1cAccess;
	private Binding<InsulinAccess> insulinAccess;
	private Binding<KetonesAccess> ketonesAccess;
	/**
	 * Members-only binding for the parent class, so fields injected in BaseFullscreenActivity are
	 * filled as well.
	 */
	private Binding<BaseFullscreenActivity> supertype;
	private Binding<UserAccess> userAccess;
	private Binding<WeightAccess> weightAccess;

	public ProgressActivity$$InjectAdapter() {
		// The first key is the provider key and the second is the members-injection key. The false
		// argument marks the binding as not a singleton, so every get builds a new activity.
		super("com.teldalin.android.dashboard.ProgressActivity", "members/com.teldalin.android.dashboard.ProgressActivity", false, ProgressActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		bloodGlucoseAccess = (Binding<BloodGlucoseAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodGlucoseAccess", ProgressActivity.class, getClass().getClassLoader());
		bloodPressureAccess = (Binding<BloodPressureAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodPressureAccess", ProgressActivity.class, getClass().getClassLoader());
		insulinAccess = (Binding<InsulinAccess>) linker.requestBinding("com.teldalin.android.database.dao.InsulinAccess", ProgressActivity.class, getClass().getClassLoader());
		cholesterolAccess = (Binding<CholesterolAccess>) linker.requestBinding("com.teldalin.android.database.dao.CholesterolAccess", ProgressActivity.class, getClass().getClassLoader());
		foodAccess = (Binding<FoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.FoodAccess", ProgressActivity.class, getClass().getClassLoader());
		hba1cAccess = (Binding<Hba1cAccess>) linker.requestBinding("com.teldalin.android.database.dao.Hba1cAccess", ProgressActivity.class, getClass().getClassLoader());
		weightAccess = (Binding<WeightAccess>) linker.requestBinding("com.teldalin.android.database.dao.WeightAccess", ProgressActivity.class, getClass().getClassLoader());
		ketonesAccess = (Binding<KetonesAccess>) linker.requestBinding("com.teldalin.android.database.dao.KetonesAccess", ProgressActivity.class, getClass().getClassLoader());
		userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", ProgressActivity.class, getClass().getClassLoader());
		// Unlike the other requests, this one uses the members key and passes false, so the parent
		// class need not declare injected fields of its own.
		supertype = (Binding<BaseFullscreenActivity>) linker.requestBinding("members/com.teldalin.android.BaseFullscreenActivity", ProgressActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All ten bindings are members dependencies and none go in getBindings, since the activity
		// is built with its no-argument constructor rather than through constructor injection.
		injectMembersBindings.add(bloodGlucoseAccess);
		injectMembersBindings.add(bloodPressureAccess);
		injectMembersBindings.add(insulinAccess);
		injectMembersBindings.add(cholesterolAccess);
		injectMembersBindings.add(foodAccess);
		injectMembersBindings.add(hba1cAccess);
		injectMembersBindings.add(weightAccess);
		injectMembersBindings.add(ketonesAccess);
		injectMembersBindings.add(userAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ProgressActivity get() {
		// The activity is created directly and then filled, so no constructor parameters are
		// resolved.
		ProgressActivity result = new ProgressActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ProgressActivity object) {
		object.bloodGlucoseAccess = bloodGlucoseAccess.get();
		object.bloodPressureAccess = bloodPressureAccess.get();
		object.insulinAccess = insulinAccess.get();
		object.cholesterolAccess = cholesterolAccess.get();
		object.foodAccess = foodAccess.get();
		object.hba1cAccess = hba1cAccess.get();
		object.weightAccess = weightAccess.get();
		object.ketonesAccess = ketonesAccess.get();
		object.userAccess = userAccess.get();
		// The parent-class fields are injected last, after this class's nine fields.
		supertype.injectMembers(object);
	}

}
