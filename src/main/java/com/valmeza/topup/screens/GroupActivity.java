/*
 * Runs a group chat screen that polls a messages URL every five seconds with a bearer-authorized
 * GET and passes the results to GroupResponseListener. Both URLs come from native strings split
 * into three parts. The poll runnable reposts itself on the handler, onResume restarts it and
 * onPause removes it, so new polls are scheduled only while the screen is resumed. The message
 * list, lastCount and the scroll flags are public fields of the activity, which is passed to the
 * listeners and click handlers.
 */
package com.valmeza.topup.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.GroupChatAdapter;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class GroupActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;

    public RecyclerView messageList;
    public ArrayList messages;
    public boolean userScrolling = false;
    public boolean atBottom = false;
    public SharedPreferenceManager preferenceManager;
    public GroupChatAdapter chatAdapter;
    /**
     * Created while the activity is constructed, so pollTask runs on that thread's looper.
     */
    public final Handler handler = new Handler();
    public Runnable pollTask;
    public EditText messageInput;
    public Button sendButton;
    public ImageView imageView;
    public int lastCount;
    public TextView titleView;
    /**
     * messagesUrl is the polled URL and sendUrl is built the same way. Each stays null if its
     * native string does not split into exactly three parts.
     */
    public String messagesUrl,sendUrl;

    static {
        System.loadLibrary("native-lib");
    }

    private native String getGroupMessages();

    private native String sendMessage();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        String[] parts = getGroupMessages().split(":");
        if (parts.length == 3) {
            messagesUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        String[] parts2 = sendMessage().split(":");
        if (parts2.length == 3) {
            sendUrl = Base.decode(parts2[0], parts2[1]) + parts2[2];
        }

        titleView = findViewById(R.id.groupTitle);
        imageView = findViewById(R.id.backImage);
        messageList = findViewById(R.id.groupMessageList);
        messageInput = findViewById(R.id.groupMessageInput);
        sendButton = findViewById(R.id.sendButton);

        preferenceManager = new SharedPreferenceManager(this);

        pollTask = new Runnable() {
            @Override
            public void run() {

                // Each run builds a fresh GET and a new request queue. GroupResponseListener in
                // mode 0 receives the reply and in mode 1 the error.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        0,
                        messagesUrl,
                        null,
                        new GroupResponseListener(GroupActivity.this, 0),
                        new GroupResponseListener(GroupActivity.this, 1)
                ) {
                    @Override
                    public final Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        StringBuilder builder = new StringBuilder();
                        builder.append("Bearer ");
                        builder.append(preferenceManager.getAuthToken());
                        headers.put("Authorization", builder.toString());
                        return headers;
                    }
                };

                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));


                Volley.newRequestQueue(GroupActivity.this).add(
                        jsonObjectRequest
                );

                // The task reposts itself after every run whether or not its request has finished,
                // so only removeCallbacks ends the chain. With a 10000 ms timeout, up to two
                // requests can be in flight at once.
                handler.postDelayed(this, 5000); // repeat after 5 seconds
            }
        };
        // Polling starts in onCreate; after onPause removes it, onResume starts it again.
        handler.post(pollTask);

        messages = new ArrayList();
        // The adapter gets the stored user_id, or 0 when none is stored.
        chatAdapter = new GroupChatAdapter(this, messages, preferenceManager.preferences.getInt("user_id", 0));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        messageList.setLayoutManager(layoutManager);
        messageList.setHasFixedSize(true);
        messageList.setAdapter(chatAdapter);

        // Track user scrolling
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
              @Override
              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                  LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                  // Track the scroll direction
                  if (dy > 0) {
                     userScrolling = true;
                  } else if (dy < 0) {
                     userScrolling = false;
                  }

                  // lastVisible holds the adapter's item count and total holds the first visible
                  // position.
                  int lastVisible = layoutManager.getItemCount();
                  int total = layoutManager.findFirstVisibleItemPosition();

                  // Are they at the bottom?
                  atBottom = (lastVisible == layoutManager.getChildCount() + total);
              }
           }
        );

        imageView.setOnClickListener(new GroupClickListener(this,1));
        sendButton.setOnClickListener(new GroupClickListener(this,0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removing before posting keeps a single poll chain. onCreate has already posted the task
        // (or its delayed repost), and without the removal a second chain would start here.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask); // Stop polling
        }
    }
}
