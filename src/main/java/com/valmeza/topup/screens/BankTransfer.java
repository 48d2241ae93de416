/*
 * Runs the bank transfer screen. onCreate derives two strings from the native library, the first
 * used as the bank-list URL, binds five inputs and four single-digit PIN boxes, and ties a spinner
 * to bankNames. Each onResume shows the loader and requests the list; BankListResponseListener
 * refills bankNames and notifies bankAdapter, and BankSelectedListener then sets selectedBank. The
 * chained PIN boxes move focus forward while BankTransferPinWatcher assembles enteredPin.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.codecollection.modernbutton.ModernButton;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;

public class BankTransfer extends AppCompatActivity {

    public static final int initialCode = 0;
    public String selectedBank;
    public String bankListCode;
    public String transferCode;
    /**
     * Holds the four-digit PIN built by BankTransferPinWatcher. It becomes null whenever an edit
     * leaves any box with other than one character.
     */
    public String enteredPin;
    public EditText inputOne;
    public EditText inputTwo;
    public EditText inputThree;
    public EditText inputFour;
    public EditText inputFive;
    public EditText digitOne;
    public EditText digitTwo;
    public EditText digitThree;
    public EditText digitFour;
    /**
     * Backing list of bankAdapter, which keeps this same list object. The response listener
     * therefore clears and refills it in place and then notifies the adapter.
     */
    public ArrayList<String> bankNames;
    public ArrayAdapter<String> bankAdapter;
    public Loading loadingDialog;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMsg;
    public ModernButton submitButton;
    public Spinner bankSpinner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);

        // Uses the same three-part rule as transferCode below: parts one and two go through
        // Base.decode and part three is appended. Any other count leaves bankListCode null, and
        // that value is still used as the URL in onResume.
        String[] data = loadBanks().split(":");
        if (data.length == 3) { // Ensure there are exactly 3 parts
            String second = Base.decode(data[0], data[1]) + data[2];
            bankListCode = second;
        }

        String[] parts = bankTransfer().split(":");
        if (parts.length == 3) { // Ensure there are exactly 3 parts
            String received = Base.decode(parts[0], parts[1]) + parts[2];
            transferCode = received;
        }

        inputOne = findViewById(R.id.editOne);
        inputTwo = findViewById(R.id.editTwo);
        inputThree = findViewById(R.id.editThree);
        inputFour = findViewById(R.id.editFour);
        inputFive = findViewById(R.id.editFive);
        digitOne = findViewById(R.id.digitOne);
        digitTwo = findViewById(R.id.digitTwo);
        digitThree = findViewById(R.id.digitThree);
        digitFour = findViewById(R.id.digitFour);

        submitButton = findViewById(R.id.btnTransfer);
        bankSpinner = findViewById(R.id.spinnerOne);
        bankNames = new ArrayList<>();

        loadingDialog = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        bankAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bankNames);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(new BankSelectedListener(this));

        // Each digit box gets a watcher that moves focus to the next box and a key listener that
        // knows the previous box. The first box has no previous box, and the last names itself as
        // next so focus stays there.
        chainInputs(digitOne, digitTwo, null);
        chainInputs(digitTwo, digitThree, digitOne);
        chainInputs(digitThree, digitFour, digitTwo);
        chainInputs(digitFour, digitFour, digitThree);

        findViewById(R.id.imgBack).setOnClickListener(new FinishClickListener(this, 1));

        submitButton.setOnProgressCompleteListener(new BankTransferCallbacks(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadingDialog.show();
        BankListRequest s = new BankListRequest(this, bankListCode, new BankListResponseListener(this), new BankTransferCallbacks(this, 1));
        s.setShouldCache(false);
        // A new queue is made on every resume, so the bank list reloads each time the screen
        // returns. Caching is off, and the timeout is 10000 ms with Volley's default retry count
        // and backoff.
        RequestQueue getRequest = Volley.newRequestQueue(this);
        s.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequest.add(s);
        getRequest.getCache().clear();
    }

    public final void chainInputs(EditText current, EditText nextField, EditText previousField) {
        current.addTextChangedListener(new BankTransferPinWatcher(this, nextField, current));
        current.setOnKeyListener(new EditTextBackspaceListener(current, previousField, 0));
    }
    private native String loadBanks();

    private native String bankTransfer();

    static {System.loadLibrary("native-lib");}
}
