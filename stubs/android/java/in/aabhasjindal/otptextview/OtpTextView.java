/*
 * Stand-in for in.aabhasjindal.otptextview.OtpTextView (otptextview library, not served here):
 * a numeric input of a fixed length that reports each change and the full code to its listener.
 * Only what PhoneLoginTabFragment calls.
 */
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpTextView extends EditText {
    private static final int LENGTH = 4;
    private OTPListener listener;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                listener.onInteractionListener();
                if (s.length() == LENGTH) {
                    listener.onOTPComplete(s.toString());
                }
            }
        });
    }

    public void setOtpListener(OTPListener listener) {
        this.listener = listener;
    }
}
