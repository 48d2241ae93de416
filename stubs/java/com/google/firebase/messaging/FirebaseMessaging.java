package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, whose push service cannot be reached here: the token is
 * a random one made once per process, handed out as a completed Task of play-services-tasks.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * FCM keeps tokens across restarts; this doesn't.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
