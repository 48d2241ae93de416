/*
 * Fills the Complain screen from its JSON reply. On a true status it renders the about HTML and
 * gives each of the four cards a ComplainLinkClickListener holding that card's link and a number
 * from 0 to 3. A DismissDialogTask is then posted after 100 ms, while a parse error dismisses the
 * loading dialog at once.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.text.Html;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ComplainLinksResponseListener implements Response.Listener<JSONObject> {
   public final Complain complain;

   public ComplainLinksResponseListener(Complain complain) {
      this.complain = complain;
   }

   @Override
   public final void onResponse(JSONObject response) {
      Log.e("@@@", response.toString());

      try {
         if (response.getBoolean("status")) {
            // All five strings are read before any view is touched, so one missing key leaves the
            // text and cards as they were.
            JSONObject dataObj = response.getJSONObject("data");
            String messenger = dataObj.getString("messenger");
            String telegram = dataObj.getString("telegram");
            String whatsapp = dataObj.getString("whatsapp");
            String youtube = dataObj.getString("youtube");
            String about = dataObj.getString("about");
            Log.i("@@@", about);
            this.complain.aboutText.setText(Html.fromHtml(about, 0));
            // Each reply replaces the cards' earlier listeners, so the links follow the latest
            // response.
            this.complain.messengerCard.setOnClickListener(new ComplainLinkClickListener(this, messenger, 0));
            this.complain.telegramCard.setOnClickListener(new ComplainLinkClickListener(this, telegram, 1));
            this.complain.whatsappCard.setOnClickListener(new ComplainLinkClickListener(this, whatsapp, 2));
            this.complain.youtubeCard.setOnClickListener(new ComplainLinkClickListener(this, youtube, 3));
         }

         (new Handler()).postDelayed(new DismissDialogTask(3, this), 100L);
      } catch (JSONException e) {
         e.printStackTrace();
         this.complain.loadingDialog.dismiss();
      }
   }
}
