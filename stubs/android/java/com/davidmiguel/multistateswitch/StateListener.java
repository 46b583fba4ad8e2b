// Stands in for com.davidmiguel:multistateswitch (not served here): told when a position is chosen.
package com.davidmiguel.multistateswitch;

public interface StateListener {
    void onStateSelected(int stateIndex, State state);
}
