// Stands in for com.davidmiguel:multistateswitch (not served here): one position of the switch.
package com.davidmiguel.multistateswitch;

public class State {
    private final String text;

    public State(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
