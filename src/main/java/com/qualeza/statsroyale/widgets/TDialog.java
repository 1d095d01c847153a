package com.qualeza.statsroyale.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.ProfileModel;

public class TDialog {

    /**
     * Building the dialog also shows it. Nothing is returned, and no dialog appears if the
     * activity is already finishing.
     */
    public TDialog(Activity ctx) {
        // Check if the activity that started the dialog is still up
        if (ctx.isFinishing())
            return;

        // In order to show a custom alert dialog we must inflate a View object
        final View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_troubleshooting, null);

        // The EditText where we expect the user to input the tag
        final EditText tagInput = view.findViewById(R.id.input_tag);

        final View clearInput = view.findViewById(R.id.input_tag_clear_input);
        // This runs before the watcher is attached, so clearing here does not change the clear
        // button's visibility.
        tagInput.setText("");

        // Add a listener to the EditText tagInput, so we can detect if we should show the clear input button
        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // This runs on every edit, including the programmatic clear in the button handler.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if we have text, we show the clear input, else we hide it
                clearInput.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Add an onClick handler to the button, so we can clear the input
        clearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagInput.setText(""); // clear input
                clearInput.setVisibility(View.GONE); // hide the button
            }
        });


        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Prepare the dialog
        builder
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(ctx.getString(R.string.insert_tag))
                .setView(view)
                .setNegativeButton(ctx.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ctx.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String tag = tagInput.getText().toString();

                        // if tag is empty or # we do nothing and we re-show the dialog
                        if (tag.isEmpty() || tag.equals("#")) {
                            // An empty or bare "#" input closes this dialog and opens a fresh,
                            // empty one, so the user is asked again.
                            dialog.dismiss();
                            new TDialog(ctx);
                            return;
                        }

                        // Uppercasing comes first so a lowercase "o" is also turned into zero,
                        // e.g. "#2po" becomes "#2P0".
                        String tagParsed = tag.toUpperCase()
                                .replace("O", "0"); //replace O (letter) with 0 (number)

                        // remove the hashtag from the tag
                        if (tagParsed.startsWith("#")) {
                            // Only one leading "#" is removed, so "##ABC" still keeps one.
                            tagParsed = tagParsed.substring(1);
                        }

                        // validate the tag
                        if (Utils.isValidTag(tagParsed)) {
                            // The anonymous listener needs an effectively final copy because
                            // tagParsed is reassigned above.
                            final String finalTag = tagParsed;
                            ProfileManager.getInstance().getProfile(ctx, tagParsed, new ProfileManager.ProfileLoaderListener() {
                                @Override
                                public void onResult(ProfileModel profile) {
                                    // Without a loaded profile, the raw server reply for the tag
                                    // is fetched and mailed instead.
                                    if (profile != null) {
                                        // in case the profile loads, we display that everything is ok
                                        Utils.sneaker(ctx, ctx.getString(R.string.tag_is_valid));
                                    } else {
                                        // load the profile
                                        if (Utils.isNetworkAvailable(ctx)) {
                                            Client.getInstance().requestProfile(finalTag, new Client.ClientCallbacks() {
                                                // Every response is reported whatever its code: the
                                                // URL and body are joined by a blank line, then
                                                // Base64-encoded.
                                                @Override
                                                public void onResponse(int code, String url, String response) {
                                                    // prepare the data so we can create the report
                                                    // combine the two response values
                                                    String base64 = Base64.encodeToString((url + "\n\n" + response).getBytes(), Base64.DEFAULT);
                                                    // send that to support contact
                                                    sendReportByEmail(ctx, base64);
                                                }

                                                // Only the error text is encoded; the status code is
                                                // left out of the report.
                                                @Override
                                                public void onError(int statusCode, String error) {
                                                    // send error to support contact
                                                    sendReportByEmail(ctx, Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
                                                }
                                            });
                                        } else {
                                            // With no network, nothing is requested and only a
                                            // notice is shown.
                                            Utils.sneaker(ctx, ctx.getString(R.string.internet_required));
                                        }
                                    }
                                }
                            });
                        } else {
                            Utils.sneaker(ctx, ctx.getString(R.string.invalid_tag));
                        }
                    }
                })
                .show();
    }

    /**
     * This hands the encoded report to an email app chosen by the user. Recipient, subject and
     * chooser title are all passed through Utils.h2s.
     */
    private void sendReportByEmail(Context ctx, String report) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utils.h2s("67696f76616e6e692e726f636361406f766572776f6c662e636f6d")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, Utils.h2s("5374617473526f79616c6520416e64726f6964202d2054726f75626c6573686f6f74696e67"));
        emailIntent.putExtra(Intent.EXTRA_TEXT, report);
        // This MIME type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        ctx.startActivity(Intent.createChooser(emailIntent, Utils.h2s("53656c65637420456d61696c2053656e64696e6720417070") + " :"));
    }

}
