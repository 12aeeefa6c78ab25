/*
 * Second wizard page, where seven diabetes-type options, each a view tagged with its User.Diabetes
 * value, act as a single-choice list. A tap marks only that option selected and passes its tag to
 * the host through OnDiabetesSelectedListener. Any activity that attaches this fragment must
 * implement that interface.
 */
package com.teldalin.android.login.skiplogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalin.android.R;
import com.teldalin.android.model.User;

public class SkipLoginFragment2 extends Fragment implements View.OnClickListener {

    private View type1;
    private View type2;
    private View gestational;
    private View lada;
    private View mody;
    private View secondary;
    private View other;

    private OnDiabetesSelectedListener listener;

    public static SkipLoginFragment2 newInstance() {
        return new SkipLoginFragment2();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity without the interface fails at once with IllegalStateException,
        // rather than later at the first tap.
        if (!(activity instanceof OnDiabetesSelectedListener))
            throw new IllegalStateException("Activity (" + activity.getClass().getName() + ") must implement OnDiabetesSelectedListener");
        listener = (OnDiabetesSelectedListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener becomes a no-op, so a tap that still arrives reaches nothing
        // instead of the detached activity.
        listener = new OnDiabetesSelectedListener() {
            @Override
            public void onDiabetesSelected(User.Diabetes setting) {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_skip_login_2, container, false);

        type1 = root.findViewById(R.id.diabetes_type1);
        type2 = root.findViewById(R.id.diabetes_type2);
        gestational = root.findViewById(R.id.diabetes_gestational);
        lada = root.findViewById(R.id.diabetes_lada);
        mody = root.findViewById(R.id.diabetes_mody);
        secondary = root.findViewById(R.id.diabetes_secondary);
        other = root.findViewById(R.id.diabetes_other);

        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        gestational.setOnClickListener(this);
        lada.setOnClickListener(this);
        mody.setOnClickListener(this);
        secondary.setOnClickListener(this);
        other.setOnClickListener(this);

        // Each tag carries the enum value its option stands for, and onClick reads it back, so
        // these pairings must match the view ids above.
        type1.setTag(User.Diabetes.TYPE_1);
        type2.setTag(User.Diabetes.TYPE_2);
        gestational.setTag(User.Diabetes.GESTATIONAL);
        lada.setTag(User.Diabetes.LADA);
        mody.setTag(User.Diabetes.MODY);
        secondary.setTag(User.Diabetes.SECONDARY);
        other.setTag(User.Diabetes.OTHER);

        return root;
    }

    @Override
    public void onClick(View v) {
        // Every option is cleared before the tapped one is selected, so at most one shows as
        // selected. For example, tapping the LADA view leaves only it selected and reports
        // User.Diabetes.LADA.
        type1.setSelected(false);
        type2.setSelected(false);
        gestational.setSelected(false);
        lada.setSelected(false);
        mody.setSelected(false);
        secondary.setSelected(false);
        other.setSelected(false);
        v.setSelected(true);
        listener.onDiabetesSelected((User.Diabetes) v.getTag());
    }

    public interface OnDiabetesSelectedListener {
        void onDiabetesSelected(User.Diabetes type);
    }

}
