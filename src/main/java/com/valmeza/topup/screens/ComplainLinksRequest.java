/*
 * Builds the GET request the Complain screen sends for its support links, adding the Authorization
 * header from that screen's prefs when Volley asks for headers.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import helpers.HeaderUtils;

class ComplainLinksRequest extends JsonObjectRequest {
   public final Complain complain;

   public ComplainLinksRequest(Complain complain, String url, Response.Listener<JSONObject> listener, ActivityErrorHandler errorHandler) {
      // Method 0 is GET; the null body means no JSON is sent.
      super(0, url, null, listener, errorHandler);
      this.complain = complain;
   }

   @Override
   public final Map getHeaders() {
      HashMap headers = new HashMap<>();
      StringBuilder builder = new StringBuilder("Bearer ");
      HeaderUtils.addAuthorizationHeader(this.complain.prefs, builder, headers, "Authorization");
      return headers;
   }
}
