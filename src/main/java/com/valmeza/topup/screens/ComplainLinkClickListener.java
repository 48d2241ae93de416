/*
 * Opens a contact or channel in an outside app when a complaint link is tapped, with index
 * choosing the service: 0 for imo, 1 for Telegram, 2 for WhatsApp and any other index for YouTube.
 * value is the handle or number appended to that service's address. Each branch falls back
 * differently when no app can take the link: a web address, a toast, or an intent with no package
 * set.
 */
package com.valmeza.topup.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valmeza.topup.extras.Helper;

public final class ComplainLinkClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Only its complain field is used, as the Context for the clipboard, toasts and launches.
     */
    public final ComplainLinksResponseListener holder;
    public final String value;

    public ComplainLinkClickListener(ComplainLinksResponseListener holder, String value, int index) {
        this.index = index;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0: {
                Context context = holder.complain;
                String value = this.value;
                String deepLink = "imo://user/profile?id=" + value;
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));

                    // The value is copied to the clipboard before the launch, on this path and on
                    // the fallback alike.
                    Helper.copyToClipboard(context, value);

                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the imo scheme, the same value opens as a web address
                    // instead, and it is copied again before that launch.
                    Toast.makeText(context, "IMO app not installed", Toast.LENGTH_SHORT).show();
                    String dn = "https://imo.im/" + value;
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(dn));
                    Helper.copyToClipboard(context, value);
                    context.startActivity(intent2);
                }
                break;
            }
            case 1: {
                String value = this.value;
                Context context = holder.complain;
                String link = "https://t.me/" + value;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The Telegram branch has no second attempt: when no activity takes the link,
                    // the toast is all that happens.
                    Toast.makeText(context, "Please Install Telegram", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {
                String value = this.value;
                Context context = holder.complain;
                try {
                    // value is used as the phone number and appended to the query string without
                    // encoding.
                    String url = "https://api.whatsapp.com/send?phone=" + value;
                    Uri uri1 = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
            default: {
                ComplainLinksResponseListener holder = this.holder;
                // value is appended after "@" to form the channel address.
                Uri videoUri = Uri.parse("https://www.youtube.com/@" + value);
                Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);

                // Setting the package limits the first try to the YouTube app. resolveActivity
                // returns null when that app cannot take the URI.
                intent.setPackage("com.google.android.youtube");

                Context context = holder.complain;
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    // The fallback drops the package, so any handler, such as a browser, may open
                    // the same URI.
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, videoUri);
                    context.startActivity(fallbackIntent);
                }
                break;
            }
        }
    }
}
