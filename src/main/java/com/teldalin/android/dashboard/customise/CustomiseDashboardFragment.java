/*
 * Builds a list of every dashboard type, each paired with whether the logged-in user's dashboard
 * list contains it, and shows that list through CustomiseDashboardAdapter. The view is inflated in
 * onCreateView and filled in onActivityCreated, which reads the user through the injected
 * userAccess. Each tap flips the shared SelectableType, rewrites the user's list, saves the user
 * and redraws the rows.
 */
package com.teldalin.android.dashboard.customise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.SelectableType;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Dashboard;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One row per dashboard type, the user's chosen ones marked. A tap adds the type to or removes it
 * from the user's dashboard list and saves the user.
 */
public class CustomiseDashboardFragment extends BaseFragment {

    public static final String TAG = "customise.tag";

    private ListView list;
    private User user;

    @Inject
    UserAccess userAccess;

    public static CustomiseDashboardFragment newInstance() {
        return new CustomiseDashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = (ListView) inflater.inflate(R.layout.fragment_customise_dashboard, container, false);
        return list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        user = userAccess.getLoggedIn();
        // Without a logged-in user the activity is told, and the list is left with no adapter and
        // no click listener.
        if (user == null) {
            activityCallback.onNotLoggedIn();
            return;
        }

        // Rows follow the declaration order of Dashboard.Type. The same types list backs the
        // adapter and is read by position in the click listener, so both see each toggle.
        final List<SelectableType> types = new ArrayList<>();
        for (Dashboard.Type type : Dashboard.Type.values()) {
            types.add(new SelectableType(type, user.getDashboardList().contains(type)));
        }
        final CustomiseDashboardAdapter adapter = new CustomiseDashboardAdapter(getActivity(), types);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SelectableType selectable = types.get(position);
                selectable.setSelected(!selectable.isSelected());

                // A new list, as the one read from the database has a fixed size.
                List<Dashboard.Type> dashboard = new ArrayList<>(user.getDashboardList());
                // A selected type is appended, so the user's list keeps the order of selection:
                // [A, B] becomes [A, B, C] when C is tapped. Deselecting removes the first
                // occurrence.
                if (selectable.isSelected()) {
                    dashboard.add(selectable.type);
                } else {
                    dashboard.remove(selectable.type);
                }
                user.setDashboardList(dashboard);
                // Every tap is saved at once; there is no separate save step.
                userAccess.saveAndUpdate(user);

                adapter.notifyDataSetChanged();
            }
        });
    }
}
