/*
 * Sets up the form for creating a user. On creation it derives authToken from a native-library
 * string, binds the seven text inputs and the submit button, and creates the loading dialog,
 * preference manager and message helper. It then fills a three-role spinner whose choice lands in
 * selectedRole. The back image and the submit button share AddUserClickListener and are told apart
 * by the codes 1 and defaultCode.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;

public class AddUser extends AppCompatActivity {

    public static final int defaultCode = 0;

    public EditText nameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText addressInput;
    public EditText passwordInput;
    public EditText confirmInput;
    public EditText pinInput;
    public Button submitButton;
    public String selectedRole;
    public String authToken;
    public String pendingValue;
    public Loading loadingDialog;
    public SharedPreferenceManager prefManager;
    public ResponseMsg responseMsg;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        // The native string is split on colons, and only an exact three-part result is used. The
        // first two parts go through Base.decode and the third is appended; any other count leaves
        // authToken null.
        String[] parts = createAccountTwo().split(":");
        if (parts.length == 3) { // Ensure there are exactly 3 parts
            String received = Base.decode(parts[0], parts[1]) + parts[2];
            authToken = received;
        }


        nameInput = findViewById(R.id.editName);
        emailInput = findViewById(R.id.editEmail);
        phoneInput = findViewById(R.id.editPhone);
        addressInput = findViewById(R.id.editAddress);
        passwordInput = findViewById(R.id.editPassword);
        confirmInput = findViewById(R.id.editConfirm);
        pinInput = findViewById(R.id.editPin);
        submitButton = findViewById(R.id.submitBtn);

        loadingDialog = new Loading(this);
        prefManager = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        Spinner spinner = findViewById(R.id.spinnerOne);

        ArrayList<String> options = new ArrayList<>();
        options.add("SubAdmin");
        options.add("DGM");
        options.add("Retailer");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, options);
        spinner.setAdapter(adapter);

        // A Spinner also reports its initial item, so selectedRole becomes "SubAdmin" once the
        // spinner is laid out, even without a tap.
        spinner.setOnItemSelectedListener(new RoleSelectedListener(this));

        findViewById(R.id.imgBack).setOnClickListener(new AddUserClickListener(this, 1));
        submitButton.setOnClickListener(new AddUserClickListener(this, defaultCode));
    }

    private native String createAccountTwo();

    static {
        // This runs when the class loads, before any onCreate, so createAccountTwo can be bound. A
        // missing library fails class initialization.
        System.loadLibrary("native-lib");
    }
}
