/*
 * Stand-in for in.aabhasjindal.otptextview.OTPListener (otptextview library, not served here):
 * what OtpTextView reports to PhoneLoginTabFragment.
 */
package in.aabhasjindal.otptextview;

public interface OTPListener {
    /** The user typed or deleted a digit. */
    void onInteractionListener();

    /** Every box is filled: the whole code. */
    void onOTPComplete(String otp);
}
