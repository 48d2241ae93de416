/*
 * Runs the remittance form. onCreate builds the load and send URLs from two native strings, finds
 * the views and backs the bank spinner with the bankNames list. onResume shows the loading dialog
 * and issues a GET whose result goes to RequestResponse, which refills bankNames, or to
 * RemittanceCallbacks mode 1 on error. The PIN watchers keep pinValue current, and the spinner
 * keeps selectedBank current. The submit button's RemittanceCallbacks mode 0 reads these public
 * fields, checks them and posts the transfer to sendRemittanceUrl.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.codecollection.modernbutton.ModernButton;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import helpers.HeaderUtils;
import input.InputUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class RemittanceActivity extends AppCompatActivity {
    static {
        // Loading native-lib in the static initializer makes loadRemittance and sendRemittance
        // callable from onCreate.
        System.loadLibrary("native-lib");
    }

    public Spinner bankSpinner;
    public EditText recipientNumberField, recipientNameField, amountField, senderNumberField, senderNameField ;
    public ModernButton submitButton;
    public EditText pinDigit1, pinDigit2, pinDigit3, pinDigit4; // Individual PIN fields
    public ArrayList<String> bankNames;
    public ArrayAdapter<String> bankAdapter;
    /**
     * pinValue is written by the PIN watchers and read on submit. selectedBank is written by the
     * spinner listener and sent as bankName.
     */
    public String loadRemittanceUrl, sendRemittanceUrl, selectedBank, pinValue;
    public Loading loadingDialog;
    public ResponseMsg responseMessage;
    public SharedPreferenceManager preferences;
    public static final int UNSET_INDEX = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance);

        String[] _loadRemittanceUrl = loadRemittance().split(":"); // Using delimiter approach
        // Each native string must split into exactly three colon-separated parts: the first two
        // are decoded and the third is appended. With any other part count the URL field stays
        // null.
        if (_loadRemittanceUrl.length == 3) {
            loadRemittanceUrl = Base.decode(_loadRemittanceUrl[0], _loadRemittanceUrl[1]) + _loadRemittanceUrl[2];
        }

        String[] _sendRemittanceUrl = sendRemittance().split(":"); // Using delimiter approach
        if (_sendRemittanceUrl.length == 3) {
            sendRemittanceUrl = Base.decode(_sendRemittanceUrl[0], _sendRemittanceUrl[1]) + _sendRemittanceUrl[2];
        }

        // Initialize views
        bankSpinner = findViewById(R.id.bankSpinner);
        recipientNumberField = findViewById(R.id.recipientNumber);
        recipientNameField = findViewById(R.id.recipientName);
        amountField = findViewById(R.id.amountField);
        senderNumberField = findViewById(R.id.senderNumber);
        senderNameField = findViewById(R.id.senderName);
        pinDigit1 = findViewById(R.id.pin1);
        pinDigit2 = findViewById(R.id.pin2);
        pinDigit3 = findViewById(R.id.pin3);
        pinDigit4 = findViewById(R.id.pin4);
        submitButton = findViewById(R.id.submitBtn);
        loadingDialog = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMessage = new ResponseMsg(this);

        // Set up Spinner for banks
        bankNames = new ArrayList<>();
        // bankAdapter wraps this exact list, so RequestResponse changes bankNames in place and
        // only notifies the adapter. Replacing the list object would leave the adapter on the old
        // one.
        bankAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bankNames);
        bankSpinner.setAdapter(bankAdapter);

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Stores the item text. selectedBank stays null until this fires, and a null value
                // leaves bankName out of the submit body.
                selectedBank = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        findViewById(R.id.closeBtn).setOnClickListener(new FinishClickListener( this,14));
        // The mode 0 instance is the submit path; its onComplete does the validation and the POST.
        submitButton.setOnProgressCompleteListener(new RemittanceCallbacks(this,0));

        bindPinFields(pinDigit1, pinDigit2, null);
        bindPinFields(pinDigit2, pinDigit3, pinDigit1);
        bindPinFields(pinDigit3, pinDigit4, pinDigit2);
        // The last box names itself as next, so focus stays there when it is filled.
        bindPinFields(pinDigit4, pinDigit4, pinDigit3);
    }

    @Override
    public final void onResume(){
        super.onResume();
        // onResume runs after onCreate and again on every return to the screen, so the bank list
        // is fetched each time. The dialog shown here is closed through RequestResponse or
        // RemittanceCallbacks mode 1.
        loadingDialog.show();
        // Method 0 is a GET with no body. Success goes to RequestResponse and errors go to
        // RemittanceCallbacks mode 1.
        JsonObjectRequest loadRemittanceRequest = new JsonObjectRequest(
                0,
                loadRemittanceUrl,
                null,
                new RequestResponse(this),
                new RemittanceCallbacks(this,1)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built each time Volley asks for them, from the current preferences.
                Map<String, String> headers = new HashMap<>();
                StringBuilder token = new StringBuilder("Bearer ");
                HeaderUtils.addAuthorizationHeader(preferences, token, headers, "Authorization");
                return headers;
            }
        };

        // A new queue is made on every resume. Caching is off for this request and the queue's
        // cache is cleared, so each resume fetches the bank list from the network.
        loadRemittanceRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(loadRemittanceRequest);
        queue.getCache().clear();
    }

    /**
     * Same PIN logic as on the top-up screen. A single character moves focus to next, and any
     * other length clears pinValue.
     */
    public final void bindPinFields(EditText current, EditText next, EditText previous) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    next.requestFocus();
                    // The PIN is built only while pinDigit4 holds one character. For example,
                    // typing 5, 8, 2 and 0 yields "5820" when the last digit lands.
                    if (pinDigit4.length() == 1) {
                        StringBuilder pinBuilder = new StringBuilder();
                        InputUtils.appendText(pinDigit1,pinBuilder);
                        InputUtils.appendText(pinDigit2,pinBuilder);
                        InputUtils.appendText(pinDigit3,pinBuilder);
                        pinBuilder.append(pinDigit4.getText().toString());
                        pinValue = pinBuilder.toString();
                    }
                } else {
                    pinValue = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Handle backspace
        current.setOnKeyListener(new EditTextBackspaceListener(current,previous,5));
    }

    /**
     * Each returns a colon-separated three-part string that onCreate turns into the load URL or
     * the send URL.
     */
    private native String loadRemittance();
    private native String sendRemittance();
}
