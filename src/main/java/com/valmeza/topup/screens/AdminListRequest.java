/*
 * Builds the GET request ChatActivity sends for its admin list, adding the Authorization header
 * from the activity's shared preferences whenever Volley asks for headers.
 */
package com.valmeza.topup.screens;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import helpers.HeaderUtils;

class AdminListRequest extends JsonObjectRequest {
   public final ChatActivity activity;

   public AdminListRequest(ChatActivity activity, String url, Response.Listener<JSONObject> listener, ActivityErrorHandler errorHandler) {
      // Method 0 is Volley's GET, and the null body means no JSON is sent; the url is the token
      // ChatActivity built.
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
