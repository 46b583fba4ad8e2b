/*
 * Lists the payment history that is held in Global.paymentData. When the list is empty, the card
 * is hidden and a "no items" message is shown; otherwise a PaymentAdapter is set on the list. The
 * list is read only when the view is created, so if Global.paymentData is replaced later, nothing
 * changes until the view is created again.
 */
package com.caldabex.driver.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.caldabex.driver.R;
import com.caldabex.driver.supportive.Global;

public class HistoryFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    int position=0;
    ListView historylist;
    TextView no_items;
    CardView his_card;

    /**
     * The framework needs this empty public constructor to recreate the fragment after a process
     * or state restore.
     */
    public HistoryFragment() {
    }

    public static HistoryFragment newInstance(int sectionNumber) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paymenthistory, container, false);
        // getArguments() is set only by newInstance, so a fragment built with the bare constructor
        // would fail here. The page index is stored but not used further in this class.
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        historylist = rootView.findViewById(R.id.historylist);
        no_items = rootView.findViewById(R.id.no_items);
        his_card = rootView.findViewById(R.id.his_card);

        if(Global.paymentData.isEmpty()) {
            his_card.setVisibility(View.GONE);
            no_items.setVisibility(View.VISIBLE);
            no_items.setText("No Payment History Available!");
        }
        else {
            his_card.setVisibility(View.VISIBLE);
            historylist.setAdapter(new PaymentAdapter(getActivity(), Global.paymentData));
            no_items.setVisibility(View.GONE);
        }

        return rootView;
    }
}
