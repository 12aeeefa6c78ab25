/*
 * Third wizard page, where the pen, pump and no-insulin options act as a single choice, each
 * tagged with its User.Insulin value. The chosen value goes to the host activity through
 * OnInsulinSelectedListener.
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

public class SkipLoginFragment3 extends Fragment implements View.OnClickListener {

    private View pen;
    private View pump;
    private View none;

    private OnInsulinSelectedListener listener;

    public static SkipLoginFragment3 newInstance() {
        return new SkipLoginFragment3();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_skip_login_3, container, false);

        pen = root.findViewById(R.id.insulin_pen);
        pump = root.findViewById(R.id.insulin_pump);
        none = root.findViewById(R.id.insulin_no);

        pen.setOnClickListener(this);
        pump.setOnClickListener(this);
        none.setOnClickListener(this);

        // Each tag is the value that onClick casts and reports for that option.
        pen.setTag(User.Insulin.PEN);
        pump.setTag(User.Insulin.PUMP);
        none.setTag(User.Insulin.NONE);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a host activity that does not implement the listener by throwing
        // IllegalStateException at attach time.
        if (!(activity instanceof OnInsulinSelectedListener))
            throw new IllegalStateException("Activity (" + activity.getClass().getName() + ") must implement OnInsulinSelectedListener");
        listener = (OnInsulinSelectedListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Swapped for a no-op on detach, so late clicks do not call into the old activity.
        listener = new OnInsulinSelectedListener() {
            @Override
            public void onInsulinSelected(User.Insulin type) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        // All three options are cleared before the tapped view is selected. For example, tapping
        // pump leaves only pump selected and reports User.Insulin.PUMP.
        pen.setSelected(false);
        pump.setSelected(false);
        none.setSelected(false);
        v.setSelected(true);
        listener.onInsulinSelected((User.Insulin) v.getTag());
    }

    public interface OnInsulinSelectedListener {
        void onInsulinSelected(User.Insulin type);
    }
}
