/*
 * Chat screen for one conversation, chosen by the id and name extras of the launching intent.
 * onCreate resolves the send and fetch endpoints from native strings, then starts a handler task
 * that sends an authorised GET for the conversation every five seconds, with replies and errors
 * going to MessageFetchCallbacks modes 1 and 2. The send button and back image share
 * MessageSendClickListener with modes 0 and 1, and a scroll listener keeps two flags about the
 * list position. onPause removes the polling task and onResume posts it again.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.ChatAdapter;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public TextView nameView;
    public ImageView backButton;
    public RecyclerView messageList;
    public EditText messageInput;
    public Button sendButton;
    public ChatAdapter chatAdapter;
    public ArrayList messages;
    public String sendUrl;
    public String getUrl;
    public SharedPreferenceManager preferences;
    /**
     * Stays 0 when the intent has no id extra; each poll appends it to getUrl.
     */
    public int chatId;
    /**
     * Both flags are rewritten by the scroll listener on each scroll event.
     */
    public boolean isScrollingDown = false;
    public boolean isAtBottom = false;

    /**
     * Created during activity construction on the main thread, so polls and their reposts run on
     * the main thread.
     */
    public final Handler handler = new Handler();
    public Runnable pollTask;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        if (getIntent() != null) {
            chatId = getIntent().getIntExtra("id", 0);
        }

        // The native strings hold the encoded endpoints as three colon-separated parts
        String input = sendMessage();
        String[] parts = input.split(":");
        // Any other part count leaves sendUrl null.
        if (parts.length == 3) {
            String decoded = Base.decode(parts[0], parts[1]);
            sendUrl = decoded + parts[2];
        }

        String message = getAllMessages();
        String [] part = message.split(":");
        // Any other part count leaves getUrl null, so polls would use only the chat id as their
        // URL text.
        if (part.length == 3) {
            String decoded = Base.decode(part[0], part[1]);
            getUrl = decoded + part[2];
        }

        nameView = findViewById(R.id.chatUserName);
        backButton = findViewById(R.id.backNavImg);
        messageList = findViewById(R.id.messageList);

        messageInput = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.sendButton);

        preferences = new SharedPreferenceManager(this);
        nameView.setText(getIntent().getStringExtra("name"));

        Log.i("@@@",String.valueOf(chatId));

        // Polls the conversation every five seconds
        pollTask = new Runnable() {
            @Override
            public void run() {

                // getUrl is a prefix and the chat id is appended as text, so chat 42 is fetched
                // from getUrl followed by "42"; a new request queue is created for every poll.
                JsonObjectRequest e = new JsonObjectRequest(0, getUrl+chatId, null,
                        new MessageFetchCallbacks(MessageActivity.this, 1),
                        new MessageFetchCallbacks(MessageActivity.this, 2)){
                    @Override
                    public Map getHeaders() {
                        HashMap headers = new HashMap();
                        headers.put("Authorization", "Bearer " + preferences.getAuthToken());
                        return headers;
                    }
                };
                Volley.newRequestQueue(MessageActivity.this).add(e);

                // The task reposts itself, so polling continues until onPause removes it; onResume
                // posts it again.
                handler.postDelayed(this, 5000);
            }
        };

        // onResume removes every pending pollTask before posting it again, so this post and the
        // one there still leave a single chain of polls.
        handler.post(pollTask);

        // The list is created after the first post, but that post only runs once onCreate returns
        // to the main loop, by which time the list and adapter exist.
        messages = new ArrayList<>();

        // The stored user_id, or 0 when none is stored, is passed to the adapter along with the
        // messages list.
        chatAdapter = new ChatAdapter(MessageActivity.this, messages, preferences.preferences.getInt("user_id", 0));

        messageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        messageList.setAdapter(chatAdapter);
        messageList.setHasFixedSize(true);

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // dy is the vertical scroll change: positive toward later items, negative toward
                // earlier ones, and zero leaves the flag as it was.
                if (dy > 0) {
                    isScrollingDown = true;
                } else if (dy < 0) {
                    isScrollingDown = false;
                }

                // Despite the names, the first value is the adapter's total item count and the
                // second the number of attached child views; with 20 items, first visible position
                // 14 and 6 children, 14 + 6 = 20 so isAtBottom is true.
                int lastVisiblePosition = layoutManager.getItemCount();
                int itemCount = layoutManager.getChildCount();
                isAtBottom = (lastVisiblePosition == itemCount + layoutManager.findFirstVisibleItemPosition());
            }
        });

        backButton.setOnClickListener(new MessageSendClickListener(this,1));
        sendButton.setOnClickListener(new MessageSendClickListener(this,0));
    }

    

    private native String sendMessage();

    private native String getAllMessages();

    @Override
    public final void onResume() {
        super.onResume();
        // Polling starts again when the screen comes back after onPause stopped it.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The null checks keep removeCallbacks from being called with a missing handler or task.
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
    }
}
