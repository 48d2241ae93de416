/*
 * Menu screen for user management. Its add-user, my-user and back buttons each get a
 * UserPageClickListener whose mode, 0, 1 or 2, selects the action.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;

import com.valmeza.topup.R;

import androidx.appcompat.app.AppCompatActivity;

public class UserPageActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);
        // These mode values must match the listener's branches.
        findViewById(R.id.add_user_BTN).setOnClickListener(new UserPageClickListener(this,0));
        findViewById(R.id.my_user_BTN).setOnClickListener(new UserPageClickListener(this,1));
        findViewById(R.id.back_BTN).setOnClickListener(new UserPageClickListener(this,2));
    }

}
