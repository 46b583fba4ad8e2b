/*
 * Builds a list of trip stops from the JSON text in the fragment arguments and shows it through
 * TrackingPlaceAdapter. Item clicks go either to the dialer or to navigation. onCreateView and
 * onItemClick share the stops list, so a position reported by the adapter indexes straight into
 * it. Continue restarts HomeActivity as the only screen of a new task and finishes the host
 * activity.
 */
package com.caldabex.driver.ride;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.TrackingPlaceAdapter;
import com.caldabex.driver.home.TrackingPlaceData;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown by CompletedActivity after the rating when the trip still has stops: lists them (the JSON
 * array text under "item_count") with call and direction buttons, and continues to HomeActivity.
 */
public class BottomSheetDialog extends BottomSheetDialogFragment implements TrackingPlaceAdapter.ContactClickListener {
    private final ArrayList<TrackingPlaceData> stops = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_stops, container, false);
        // The list is cleared first because the view can be recreated while this fragment instance
        // survives; without the clear, stops would be listed twice.
        stops.clear();
        try {
            // A JSONException stops parsing at that point and is only logged, so the sheet still
            // opens with the stops read so far.
            JSONArray array = new JSONArray(requireArguments().getString("item_count"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject stop = array.getJSONObject(i);
                // optString gives "" for a missing field, so a stop with gaps still gets a row
                // instead of aborting the loop.
                stops.add(new TrackingPlaceData(stop.optString("id"), stop.optString("reached_place"),
                        stop.optString("stop_lat"), stop.optString("stop_long"), stop.optString("customer_name"),
                        stop.optString("mobile"), stop.optString("reached_status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackingPlaceAdapter adapter = new TrackingPlaceAdapter(this);
        RecyclerView list = view.findViewById(R.id.rv_stops);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The adapter gets the same list object that onItemClick indexes into, which keeps click
        // positions aligned with the stops.
        adapter.setTrackDetailAdapter(stops, null);
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> {
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the home screen cannot
            // return to the trip screens.
            startActivity(new Intent(requireContext(), HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            dismiss();
            requireActivity().finish();
        });
        return view;
    }

    /** "0" calls the stop's passenger, "1" opens directions to the stop. */
    @Override
    public void onItemClick(int position, @NonNull String statuskey) {
        TrackingPlaceData stop = stops.get(position);
        // Any key other than "0" falls through to navigation.
        if (statuskey.equals("0")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stop.mobile)));
        } else {
            // The google.navigation URI asks a navigation app for directions to the coordinates.
            // For example, stopLat 12.97 and stopLong 77.59 give q=12.97,77.59.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + stop.stopLat + "," + stop.stopLong)));
        }
    }
}
