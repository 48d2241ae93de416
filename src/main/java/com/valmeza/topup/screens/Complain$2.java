package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import helpers.HeaderUtils;

class Complain$2 extends V0.e {
   public final Complain complain;

   public Complain$2(Complain complain, String url, U0.n_2 listener, ActivityErrorHandler errorHandler) {
      super(0, url, null, listener, errorHandler);
      this.complain = complain;
   }

   @Override
   public final Map e() {
      // Authorization header is rebuilt per request from stored preferences.
      HashMap headers = new HashMap<>();
      StringBuilder builder = new StringBuilder("Bearer ");
      HeaderUtils.appendToken(this.complain.prefs, builder, headers, "Authorization");
      return headers;
   }
}
