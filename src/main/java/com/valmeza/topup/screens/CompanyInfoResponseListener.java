/*
 * Fills CompanyActivity from its company-info JSON. On a true status it loads both images with
 * Glide, keeps their URLs as view tags and renders the about HTML. It then posts a
 * DismissDialogTask after 100 ms, while a parse error dismisses the loading dialog at once.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.text.Html;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

class CompanyInfoResponseListener implements Response.Listener<JSONObject> {
   public final CompanyActivity activity;

   public CompanyInfoResponseListener(CompanyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(JSONObject response) {
      try {
         if (response.getBoolean("status")) {
            JSONObject dataObj = response.getJSONObject("data");
            // All three strings are read before any view changes, so a missing key leaves the
            // screen untouched and goes to the catch.
            String tradeLicense = dataObj.getString("trade_license");
            String certificate = dataObj.getString("certificate");
            String about = dataObj.getString("about_company");
            Glide.with(this.activity).load(tradeLicense).into(this.activity.tradeLicenseImage);
            Glide.with(this.activity).load(certificate).into(this.activity.certificateImage);
            this.activity.tradeLicenseImage.setTag(tradeLicense);
            this.activity.certificateImage.setTag(certificate);
            // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
            this.activity.aboutText.setText(Html.fromHtml(about, 0));
         }

         (new Handler()).postDelayed(new DismissDialogTask(2, this), 100L);
      } catch (JSONException e) {
         e.printStackTrace();
         this.activity.loadingDialog.dismiss();
      }
   }
}
