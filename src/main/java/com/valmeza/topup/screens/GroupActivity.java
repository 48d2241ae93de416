package com.valmeza.topup.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.topup.adapters.GroupChatAdapter;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Group chat screen that polls messages every 5 seconds while it is in the foreground.
 */
@SuppressLint("NewApi")
public class GroupActivity extends g.g_2 {

    public RecyclerView messageList;
    public ArrayList messages;
    public boolean userScrolling = false;
    public boolean atBottom = false;
    public SharedPreferenceManager preferenceManager;
    public GroupChatAdapter chatAdapter;
    public final Handler handler = new Handler();
    public Runnable pollTask;
    public EditText messageInput;
    public Button sendButton;
    public ImageView imageView;
    public int lastCount;
    public TextView titleView;
    public String messagesUrl,sendUrl;

    static {
        System.loadLibrary("native-lib");
    }

    private native String getGroupMessages();

    private native String sendMessage();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558442);

        // If a native string does not split into three parts, its URL stays null.
        String[] parts = getGroupMessages().split(":");
        if (parts.length == 3) {
            messagesUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        String[] parts2 = sendMessage().split(":");
        if (parts2.length == 3) {
            sendUrl = Base.decode(parts2[0], parts2[1]) + parts2[2];
        }

        titleView = findViewById(2131362397);
        imageView = findViewById(2131362001);
        messageList = findViewById(2131362073);
        messageInput = findViewById(2131362071);
        sendButton = findViewById(2131362573);

        preferenceManager = new SharedPreferenceManager(this);

        // Each run queues a fetch and then posts itself again, so polling continues until it is
        // removed in onPause.
        pollTask = new Runnable() {
            @Override
            public void run() {

                V0.e jsonObjectRequest = new V0.e(
                        0,
                        messagesUrl,
                        null,
                        new GroupResponseListener(GroupActivity.this, 0),
                        new GroupResponseListener(GroupActivity.this, 1)
                ) {
                    @Override
                    public final Map<String, String> e() {
                        Map<String, String> headers = new HashMap<>();
                        StringBuilder builder = new StringBuilder();
                        builder.append("Bearer ");
                        builder.append(preferenceManager.getKey());
                        headers.put("Authorization", builder.toString());
                        return headers;
                    }
                };

                jsonObjectRequest.T = new F0.D_2(10000);


                com.bumptech.glide.d_2.u(GroupActivity.this).a(
                        jsonObjectRequest
                );

                // The next poll is scheduled without waiting for this reply, so slow replies can
                // overlap.
                handler.postDelayed(this, 5000); // repeat after 5 seconds
            }
        };
        // Polling starts in onCreate only; after onPause removes it, a resume does not restart it.
        handler.post(pollTask);

        messages = new ArrayList();
        // The user id defaults to 0 when it is not stored.
        chatAdapter = new GroupChatAdapter(this, messages, preferenceManager.sharedPreferences.getInt("user_id", 0));

        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);

        messageList.setLayoutManager(layoutManager);
        messageList.setHasFixedSize(true);
        messageList.setAdapter(chatAdapter);

        // Track user scrolling
        messageList.h(new K0.O_2() {
              @Override
              public void b(RecyclerView recyclerView, int dx, int dy) {
                  LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                  // Track the scroll direction
                  if (dy > 0) {
                     userScrolling = true;
                  } else if (dy < 0) {
                     userScrolling = false;
                  }

                  int lastVisible = layoutManager.B();
                  int total = layoutManager.N0();

                  // Are they at the bottom?
                  atBottom = (lastVisible == layoutManager.v() + total);
              }
           }
        );

        imageView.setOnClickListener(new GroupClickListener(this,1));
        sendButton.setOnClickListener(new GroupClickListener(this,0));
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null && pollTask != null) {
            // Removes pending polls; a request already queued still delivers its reply.
            handler.removeCallbacks(pollTask); // Stop polling
        }
    }
}
