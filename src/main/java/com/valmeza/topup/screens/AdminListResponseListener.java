/*
 * Fills ChatActivity's shared user list from a JSON reply and refreshes its list view. The rows
 * change only when status is true: a data array replaces them, while a missing one shows a toast
 * and hides the list. A DismissDialogTask is then posted after 400 ms unless parsing fails.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.valmeza.topup.model.Users;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdminListResponseListener implements Response.Listener<JSONObject> {
   public final ChatActivity activity;

   public AdminListResponseListener(ChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(JSONObject response) {
      try {
         if (response.getBoolean("status")) {
            if (response.has("data")) {
               // The list is cleared before parsing so each reply replaces the rows instead of
               // appending to them; it is the same list the adapter draws from.
               this.activity.items.clear();
               JSONArray dataArray = response.getJSONArray("data");
               Log.i("@@@", dataArray.toString());
               if (dataArray.length() > 0) {
                  for(int i = 0; i < dataArray.length(); ++i) {
                     JSONObject chatObject = dataArray.getJSONObject(i);
                     Users users = new Users();
                     // For example {"id":7,"name":"A"} becomes a Users with userId 7 and fullName
                     // "A"; a missing key throws and jumps to the catch.
                     users.userId = chatObject.getInt("id");
                     users.fullName = chatObject.getString("name");
                     this.activity.items.add(users);
                  }

                  this.activity.adapter.notifyDataSetChanged();
                  this.activity.messageList.setVisibility(View.VISIBLE);
               } else {
                  // An empty array leaves the list cleared, so this notify empties the screen;
                  // visibility is left as it was.
                  this.activity.adapter.notifyDataSetChanged();
                  this.activity.showToast("No data found error 1");
               }
            } else {
               this.activity.showToast("No data found error 2");
               this.activity.messageList.setVisibility(View.GONE);
            }
         }

         (new Handler()).postDelayed(new DismissDialogTask(1, this), 400L);
      } catch (JSONException e) {
         // A malformed response is logged; the rows read before it are shown and loading closes.
         e.printStackTrace();
         this.activity.adapter.notifyDataSetChanged();
         this.activity.loadingDialog.dismiss();
      }
   }
}
