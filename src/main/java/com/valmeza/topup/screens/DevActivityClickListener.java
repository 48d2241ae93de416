/*
 * Click handler for DevActivity that opens a messaging app or channel, with index choosing the
 * target: 0 for a Messenger user link, 1 for Telegram, 2 for WhatsApp and any other index for
 * YouTube. Unlike ComplainLinkClickListener, every address here is fixed and carries no per-user
 * value.
 */
package com.valmeza.topup.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class DevActivityClickListener implements View.OnClickListener {
    public final int index;
    public final DevActivity activity;

    public DevActivityClickListener(DevActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DevActivity activity = this.activity;
        switch (index) {
            case 0: {
                // The scheme itself selects the app, so if Messenger is missing, startActivity
                // throws ActivityNotFoundException and only the toast is shown.
                String url = "fb-messenger://user/";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Only the Telegram root address is opened; no user or channel is appended.
                    intent.setData(Uri.parse("https://t.me/"));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Please Install Telegram", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {
                try {
                    // The phone parameter is only the fixed prefix "+88", with no further digits.
                    String url = "https://api.whatsapp.com/send?phone=" + "+88";
                    Uri uri1 = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
            default: {
                Uri videoUri = Uri.parse("https://www.youtube.com/@SampleChannel");
                Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);

                intent.setPackage("com.google.android.youtube");

                // With the package set, resolveActivity finds an activity only in the YouTube app.
                // Otherwise the intent below, with no package, lets any handler open the channel
                // address.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, videoUri);
                    activity.startActivity(fallbackIntent);
                }
                break;
            }
        }
    }
}
