// Stands in for com.github.angads25:toggle (not served here): the on/off view type named by
// OnToggledListener.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ToggleableView extends View {
    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
