package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import helpers.HeaderUtils;

class CompanyActivity$2 extends V0.e {
   public final CompanyActivity activity;

   public CompanyActivity$2(CompanyActivity activity, String url, U0.n_2 listener, ActivityErrorHandler errorHandler) {
      super(0, url, null, listener, errorHandler);
      this.activity = activity;
   }

   @Override
   public final Map e() {
      // Authorization header is rebuilt per request from stored preferences.
      HashMap headers = new HashMap<>();
      StringBuilder builder = new StringBuilder("Bearer ");
      HeaderUtils.appendToken(this.activity.prefs, builder, headers, "Authorization");
      return headers;
   }
}
