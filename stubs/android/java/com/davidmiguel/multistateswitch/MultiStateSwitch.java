// Stands in for com.davidmiguel:multistateswitch (not served here): a row of labelled positions,
// one selected at a time. A tap selects a position and tells the listeners; selectState(i, false)
// only moves the selection.
package com.davidmiguel.multistateswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultiStateSwitch extends LinearLayout {
    private final List<State> states = new ArrayList<>();
    private final List<StateListener> listeners = new ArrayList<>();

    public MultiStateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addStatesFromStrings(List<String> texts) {
        for (String text : texts) {
            final int index = states.size();
            states.add(new State(text));
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> selectState(index, true));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    public void selectState(int index, boolean notifyListeners) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (notifyListeners) {
            for (StateListener listener : listeners) {
                listener.onStateSelected(index, states.get(index));
            }
        }
    }
}
