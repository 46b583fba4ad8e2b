/*
 * Callback pair for the positive and negative buttons of a dialog; each receives the dialog and
 * the button index.
 */
package com.caldabex.driver;

import android.content.DialogInterface;

public interface IAlertListener {
    public  void onPositiveButton(DialogInterface dialog, int which);
    public void onNegativeButton(DialogInterface dialog, int which);

}
