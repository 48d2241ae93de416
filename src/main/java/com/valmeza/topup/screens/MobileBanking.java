/*
 * Screen for a mobile banking transfer. onCreate titles the page with the service extra, resolves
 * the transfer endpoint from a native string, fills a spinner with two number types and chains
 * four single-character number boxes so typing moves focus forward and backspace moves it back.
 * The chosen label, the joined number and the endpoint are left in fields, and when the submit
 * button's progress completes it hands this activity to MobileBankingCallbacks.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import com.codecollection.modernbutton.ModernButton;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;

public class MobileBanking extends AppCompatActivity {
    public EditText amountInput, nameInput, numberPart1, numberPart2, numberPart3, numberPart4;
    /**
     * bankName holds the spinner's chosen label; phoneNumber holds the four boxes joined, or null
     * after any box loses its single character.
     */
    public String service, bankName, phoneNumber, url;
    public ModernButton submitButton;
    public Loading loading;
    public ResponseMsg responseHelper;
    public SharedPreferenceManager preferences;
    public static final int DEFAULT_FLAG = 0;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_banking);

        // A missing service extra is null here, and string concatenation then titles the page
        // "null Transfer".
        service = getIntent().getStringExtra("service");

        ((TextView) findViewById(R.id.bankTransferTitle)).setText(service + " " + "Transfer");

        // The native string holds the encoded endpoint as three colon-separated parts
        String input = mBankTransfer();
        String[] parts = input.split(":");
        // Any other part count leaves url null.
        if (parts.length == 3) {
            String decoded = Base.decode(parts[0], parts[1]);
            url = decoded + parts[2];
        }

        submitButton = findViewById(R.id.sendButton);

        amountInput = findViewById(R.id.mbankTransferAmount);
        nameInput = findViewById(R.id.mbankTransferName);
        numberPart1 = findViewById(R.id.mbankTransferNum1);
        numberPart2 = findViewById(R.id.mbankTransferNum2);
        numberPart3 = findViewById(R.id.mbankTransferNum3);
        numberPart4 = findViewById(R.id.mbankTransferNum4);

        loading = new Loading(this);
        preferences = new SharedPreferenceManager(MobileBanking.this);
        responseHelper = new ResponseMsg(MobileBanking.this);

        Spinner bankSpinner = findViewById(R.id.mBankSpin);
        ArrayList<String> options = new ArrayList<>();
        options.add("Personal Number");
        options.add("Agent Number");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, options);
        bankSpinner.setAdapter(adapter);

        // A Spinner also reports its initial selection, so bankName becomes "Personal Number"
        // without the user touching it.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = parent.getItemAtPosition(position).toString();
                bankName = selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Box one has no previous box, and box four names itself as next so filling it keeps focus
        // in place.
        linkInputs(numberPart1, numberPart2, null);
        linkInputs(numberPart2, numberPart3, numberPart1);
        linkInputs(numberPart3, numberPart4, numberPart2);
        linkInputs(numberPart4, numberPart4, numberPart3);

        findViewById(R.id.backNavImg).setOnClickListener(new FinishClickListener(this,10));

        submitButton.setOnProgressCompleteListener(new MobileBankingCallbacks(this));
    }

    private native String mBankTransfer();

    // Moves focus forward after each digit and joins the parts once the last one is filled
    public final void linkInputs(final EditText current, final EditText next, final EditText previous) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 1 counts as filled; any other length, such as 0 after a
                // delete, takes the else branch.
                if (s.length() == 1) {
                    next.requestFocus();
                    // The number is joined again whenever a box gets its character while box four
                    // is filled; emptying a box clears it.
                    if (numberPart4.length() == 1) {
                        // Boxes holding 0, 1, 7 and 9 give phoneNumber "0179".
                        phoneNumber = new StringBuilder()
                                .append(numberPart1.getText().toString())
                                .append(numberPart2.getText().toString())
                                .append(numberPart3.getText().toString())
                                .append(numberPart4.getText().toString()).toString();
                    }
                } else {
                    phoneNumber = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The backspace listener gets the previous box, null for box one, with mode 2.
        current.setOnKeyListener(new EditTextBackspaceListener(current, previous,2));
    }
}
