/*
 * Shows an alert with the app icon, a thank-you title and summary, and an OK button whose null
 * listener just lets the button close the dialog.
 */
package com.qualeza.statsroyale.widgets;

import android.app.AlertDialog;
import android.content.Context;

import com.qualeza.statsroyale.R;

/**
 * Thanks the user once the ad-free purchase has gone through.
 */
public class AdFreeThanksDialog {

    public static void buildAndShow(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.adfree_thanks_title)
                .setMessage(R.string.adfree_thanks_summary)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
