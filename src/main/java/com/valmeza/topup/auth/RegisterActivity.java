/*
 * First registration screen, with name, phone plus country picker, gender radio buttons, and
 * password with confirmation. The submit button is enabled only while all four text fields are
 * non-blank. RegisterClickListener handles four cases by selector: 0 for the login link, 1 for
 * male, 2 for female and 3 for submit. Country changes go to RegisterCallbacks with selector 0.
 * The country name is captured once, after the picker's default and auto-detection are set.
 */
package com.valmeza.topup.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.valmeza.topup.R;

import input.InputUtils;

public class RegisterActivity extends AppCompatActivity {
    public CountryCodePicker countryPicker;
    public RadioButton maleButton, femaleButton;
    public TextInputEditText nameField, passwordField, confirmField;
    public EditText phoneField;
    /**
     * accountType starts null and stays null unless another handler sets it.
     */
    public String countryName, accountType = null;
    public TextView loginLink;
    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        countryPicker = findViewById(R.id.countryCountryPicker);
        nameField = findViewById(R.id.nameInput);
        phoneField = findViewById(R.id.phoneCountryPI);
        maleButton = findViewById(R.id.maleRadio);
        femaleButton = findViewById(R.id.femaleRadio);
        passwordField = findViewById(R.id.passwordInput);
        confirmField = findViewById(R.id.confirmPasswordInput);
        loginLink = findViewById(R.id.loginLink);
        submitButton = findViewById(R.id.submitButton);



        countryPicker.setDefaultCountryUsingNameCode("BD");
        countryPicker.setAutoDetectedCountry(true);
        // countryName holds the country selected at creation time, after defaulting to "BD" and
        // enabling auto-detection. A later pick changes it only if RegisterCallbacks sets it.
        countryName = countryPicker.getSelectedCountryName();
        // The returned code is not stored.
        countryPicker.getSelectedCountryCode();

        countryPicker.setOnCountryChangeListener(new RegisterCallbacks(this, 0));

        loginLink.setOnClickListener(new RegisterClickListener(this, 0));
        // The two radio buttons use separate selectors, 1 and 2, of the same listener class.
        maleButton.setOnClickListener(new RegisterClickListener(this, 1));
        femaleButton.setOnClickListener(new RegisterClickListener(this, 2));
        // Selector 3 handles submit, which can only be clicked once updateSubmitState has enabled
        // it.
        submitButton.setOnClickListener(new RegisterClickListener(this, 3));


        // fieldWatcher is a field initializer, so it already exists here. One watcher serves all
        // four fields.
        TextWatcher textWatcher = fieldWatcher;
        nameField.addTextChangedListener(textWatcher);
        phoneField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        confirmField.addTextChangedListener(textWatcher);

        // Called once before any typing so the button starts disabled when the fields are empty.
        updateSubmitState();
    }

    public final TextWatcher fieldWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public final void afterTextChanged(Editable s) {}
    };

    public final void updateSubmitState() {
        String name = nameField.getText().toString().trim();
        // The phone text comes through InputUtils.textOf, while the other three fields are trimmed
        // inline.
        String phone = InputUtils.textOf(phoneField);
        String pass = passwordField.getText().toString().trim();
        String confirm = confirmField.getText().toString().trim();

        // Only non-blankness is checked. For example, name "A", phone "1", password "x" and
        // confirm "y" enable the button even though the passwords differ and no gender is chosen.
        boolean enabled = !name.isEmpty() && !phone.isEmpty() && !pass.isEmpty() && !confirm.isEmpty();
        submitButton.setEnabled(enabled);
    }
}
