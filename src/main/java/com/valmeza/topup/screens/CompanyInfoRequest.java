/*
 * Builds the GET request CompanyActivity sends for its company details, adding the Authorization
 * header from the activity's prefs whenever Volley asks for headers; prefs is read then, not at
 * construction.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import helpers.HeaderUtils;

class CompanyInfoRequest extends JsonObjectRequest {
   public final CompanyActivity activity;

   public CompanyInfoRequest(CompanyActivity activity, String url, Response.Listener<JSONObject> listener, ActivityErrorHandler errorHandler) {
      // Method 0 is GET with no request body.
      super(0, url, null, listener, errorHandler);
      this.activity = activity;
   }

   @Override
   public final Map getHeaders() {
      HashMap headers = new HashMap<>();
      StringBuilder builder = new StringBuilder("Bearer ");
      HeaderUtils.addAuthorizationHeader(this.activity.prefs, builder, headers, "Authorization");
      return headers;
   }
}
