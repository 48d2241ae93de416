/*
 * Activity for paying a bill. It offers an operator spinner and four single-character boxes whose
 * joined value becomes billNumber, and submits through a progress button. onCreate derives two
 * endpoint URLs from native-library strings, binds the views, backs the spinner with operatorNames
 * and chains the boxes. onResume shows the loading dialog and requests the operators, which
 * OperatorsResponseListener writes into operatorNames. The helper listeners read and write the
 * public fields, so those fields are state shared with them.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class PayBill extends AppCompatActivity {

    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        // The library must be loaded before billing() or billPay() runs, which the static block
        // ensures for any instance.
        System.loadLibrary("native-lib");
    }

    /**
     * ArrayAdapter keeps this list itself, so it must be changed in place rather than replaced for
     * notifyDataSetChanged to show new names.
     */
    public ArrayList operatorNames;
    public ArrayAdapter operatorAdapter;
    public EditText thirdField;
    public Loading loadingDialog;
    public String selectedOperator;
    public String billPayUrl;
    /**
     * Set by DigitTextWatcher once the fourth box is filled, and reset to null on other edits.
     */
    public String billNumber;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMessage;
    public Spinner operatorSpinner;
    public EditText firstField;
    public EditText secondField;
    public EditText fourthField;
    public EditText fifthField;
    public EditText digitOne;
    public EditText digitTwo;
    public EditText digitThree;
    public EditText digitFour;
    public ModernButton submitButton;
    public String billingUrl;
    private native String billing();
    private native String billPay();
    /**
     * Creates the screen and wires each field and listener to its helper class.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bill);
        String billingValue = billing();
        // Each native string is split on ":" and must give exactly three parts. The first two go
        // to Base.decode and the third is appended. Any other count leaves the URL field null.
        String[] billingSplit = billingValue.split(":");
        if (billingSplit.length == 3) {
            String part1ToDecode = billingSplit[0];
            String part2ToDecode = billingSplit[1];
            this.billingUrl = Base.decode(part1ToDecode, part2ToDecode) + billingSplit[2];
        }
        String billPayValue = billPay();
        String[] billPaySplit = billPayValue.split(":");
        if (billPaySplit.length == 3) {
            String part1ToDecode = billPaySplit[0];
            String part2ToDecode = billPaySplit[1];
            this.billPayUrl = Base.decode(part1ToDecode, part2ToDecode) + billPaySplit[2];
        }
        this.firstField = this.findViewById(R.id.accountNumber);
        this.secondField = this.findViewById(R.id.billingDate);
        this.thirdField = this.findViewById(R.id.customerName);
        this.fourthField = this.findViewById(R.id.customerNumber);
        this.fifthField = this.findViewById(R.id.amount);
        this.digitOne = this.findViewById(R.id.pinOne);
        this.digitTwo = this.findViewById(R.id.pinTwo);
        this.digitThree = this.findViewById(R.id.pinThree);
        this.digitFour = this.findViewById(R.id.pinFour);
        this.submitButton = this.findViewById(R.id.sendButton);
        this.preferences = new SharedPreferenceManager(this);
        this.loadingDialog = new Loading(this);
        this.responseMessage = new ResponseMsg(this);
        this.operatorSpinner = this.findViewById(R.id.spinner);
        this.operatorNames = new ArrayList<>();
        this.operatorAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.operatorNames);
        this.operatorSpinner.setAdapter(this.operatorAdapter);
        this.operatorSpinner.setOnItemSelectedListener(new OperatorSelectedListener(this));
        // Each box moves focus to the next one on input and to the previous one through the
        // backspace listener. The first box has no previous box (null). The last box points to
        // itself, so typing there keeps focus in place.
        this.setupInputChain(this.digitOne, this.digitTwo, null);
        this.setupInputChain(this.digitTwo, this.digitThree, this.digitOne);
        this.setupInputChain(this.digitThree, this.digitFour, this.digitTwo);
        this.setupInputChain(this.digitFour, this.digitFour, this.digitThree);
        this.findViewById(R.id.backImage).setOnClickListener(new FinishClickListener(this, 12));
        // The submit button's completion goes to PayBillCallback mode 0. Mode 1 serves as the
        // error listener in onResume.
        this.submitButton.setOnProgressCompleteListener(new PayBillCallback(this, 0));
    }

    /**
     * Runs on every resume, so the operator list is fetched again each time the screen returns.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.loadingDialog.show();
        String url = this.billingUrl;
        OperatorsRequest request = new OperatorsRequest(this, url, new OperatorsResponseListener(this), new PayBillCallback(this, 1));
        request.setShouldCache(false);
        // A new queue is built per call. Caching is turned off and the cache is cleared after
        // queuing, so the list comes from the network.
        RequestQueue queue = Volley.newRequestQueue(this);
        // 10 s timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        queue.getCache().clear();
    }

    public final void setupInputChain(EditText current, EditText next, EditText prev) {
        current.addTextChangedListener(new DigitTextWatcher(this, next, current));
        current.setOnKeyListener(new EditTextBackspaceListener(current, prev, 3));
    }
}
