package com.valmeza.topup.screens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.topup.R;

/**
 * Developer contacts: each card opens its app or page by an Intent (DevActivityClickListener
 * 0 Messenger, 1 Telegram, 2 WhatsApp, 3 YouTube).
 */
public class DevActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev);

        // The codes follow the order in the class comment. The layout must hold all four card ids,
        // since a missing one makes findViewById return null here.
        findViewById(R.id.messengerCard).setOnClickListener(new DevActivityClickListener(this, 0));
        findViewById(R.id.telegramCard).setOnClickListener(new DevActivityClickListener(this, 1));
        findViewById(R.id.whatsappCard).setOnClickListener(new DevActivityClickListener(this, 2));
        findViewById(R.id.youtubeCard).setOnClickListener(new DevActivityClickListener(this, 3));
    }
}
