/*
 * newInstance stores the tab position in the fragment's arguments, which survive recreation.
 * onCreateView reads it back and picks the matching shared list. It then either hands that list to
 * HistoryAdapter or, when the list is empty, hides the ListView and shows the empty label instead.
 */
package com.caldabex.driver.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldabex.driver.R;
import com.caldabex.driver.supportive.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the trip history: position 0 lists Global.historydatas ("Past"), position 1
 * Global.skippeddatas ("Skipped"). HistoryActivity fills both lists before building the tabs.
 */
public class TripHistoryFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Required empty constructor: the framework recreates fragments through it, and the position
     * then comes only from the arguments, so tabs are created with newInstance.
     */
    public TripHistoryFragment() {
    }

    public static TripHistoryFragment newInstance(int sectionNumber) {
        TripHistoryFragment fragment = new TripHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trip_history, container, false);
        ListView historylist = rootView.findViewById(R.id.historylist);
        TextView no_items = rootView.findViewById(R.id.no_items);

        // Any position other than 0 takes the skipped list. Copying it into a new
        // ArrayList<HistoryData> gives the adapter a List<HistoryData> whatever subtype the
        // skipped list holds, while the past list is passed as is.
        List<HistoryData> trips = getArguments().getInt(ARG_SECTION_NUMBER) == 0
                ? Global.historydatas : new ArrayList<HistoryData>(Global.skippeddatas);

        if (trips.isEmpty()) {
            historylist.setVisibility(View.GONE);
            no_items.setVisibility(View.VISIBLE);
        } else {
            historylist.setAdapter(new HistoryAdapter(getActivity(), trips));
            no_items.setVisibility(View.GONE);
        }
        return rootView;
    }
}
