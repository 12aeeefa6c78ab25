/*
 * Shows a fixed list of five section titles and reports each tapped row's position to the host
 * activity. onAttach keeps the activity as the callback that onCreateView's click listener calls.
 * The order of the adapter's titles is what gives each position its meaning.
 */
package com.teldalin.android.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldalin.android.R;

/**
 * The list inside the dashboard's drawer. A tapped item's position goes to the host activity;
 * nothing is selected until the user taps.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks callbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that lacks the callback interface fails at once, rather than
        // later on the first tap.
        if (!(activity instanceof NavigationDrawerCallbacks))
            throw new IllegalStateException("Activity (" + activity.getClass().getName() + ") must implement NavigationDrawerCallbacks");
        callbacks = (NavigationDrawerCallbacks) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Same order as DashboardActivity.onNavigationDrawerItemSelected.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.title_progress),
                getString(R.string.title_reports),
                getString(R.string.title_rate),
                getString(R.string.title_customise),
                getString(R.string.title_faqs)}));
        // The position is passed on unchanged: tapping the third row, title_rate, sends 2, and the
        // host maps it back using the same order.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                callbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return list;
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
