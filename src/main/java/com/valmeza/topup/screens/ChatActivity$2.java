package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import helpers.HeaderUtils;

class ChatActivity$2 extends V0.e {
   public final ChatActivity activity;

   public ChatActivity$2(ChatActivity activity, String url, U0.n_2 listener, ActivityErrorHandler errorHandler) {
      super(0, url, null, listener, errorHandler);
      this.activity = activity;
   }

   @Override
   public final Map e() {
      // Headers are built per request from the stored token, so a changed token is picked up on
      // the next call.
      HashMap headers = new HashMap<>();
      StringBuilder builder = new StringBuilder("Bearer ");
      HeaderUtils.appendToken(this.activity.prefs, builder, headers, "Authorization");
      return headers;
   }
}
