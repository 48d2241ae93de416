/*
 * Loan application screen. onCreate builds two request URLs from native strings, finds six option
 * rows and four detail rows, and wires each group through bindRow to shared one-element holders.
 * Each time the screen resumes, onResume fetches the interest rate from basicUrl and shows it as a
 * percentage. The back and apply buttons get LoanSubmitClickListener instances that differ only by
 * kind, 1 and 0. LoanSubmitRequest takes this activity so it can read prefManager when it builds
 * its header.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import callbacks.ErrorCallback;
import helpers.HeaderUtils;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoanActivity extends AppCompatActivity {
    public static final int FLAG_NONE;

    public SharedPreferenceManager prefManager;
    public Loading loadingDialog;

    /**
     * One-element holders. The same optionValues array goes to the listener of every option row,
     * so all six rows share one slot, and detailValues is shared the same way by the four detail
     * rows.
     */
    public final String[] optionValues;
    public final String[] detailValues;

    /**
     * Shared in the same way as the value holders: one array per group, passed to each listener in
     * that group.
     */
    public final RelativeLayout[] optionRows;
    public final RelativeLayout[] detailRows;

    public Button applyButton;
    public TextView optionLabel;
    public TextView detailLabel;
    public TextView interestLabel;

    public RelativeLayout optionRow0;
    public RelativeLayout optionRow1;
    public RelativeLayout optionRow2;
    public RelativeLayout optionRow3;
    public RelativeLayout optionRow4;
    public RelativeLayout optionRow5;
    public RelativeLayout detailRow0;
    public RelativeLayout detailRow1;
    public RelativeLayout detailRow2;
    public RelativeLayout detailRow3;
    public String basicUrl;
    public String loanUrl;
    public String interest;

    public static final int MODE_DEFAULT = 0;

    static {
        FLAG_NONE = 0;
        // Loaded once per class, before onCreate calls basic() or loanApplication().
        System.loadLibrary("native-lib");
    }

    /**
     * The arrays are created here rather than in onCreate, so they can be final and already exist
     * when the listeners are bound.
     */
    public LoanActivity() {
        String[] array = new String[1];

        this.optionValues = array;
        String[] array2 = new String[1];

        this.detailValues = array2;
        RelativeLayout[] array3 = new RelativeLayout[1];

        this.optionRows = array3;
        RelativeLayout[] array4 = new RelativeLayout[1];

        this.detailRows = array4;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);

        // Each native value has three ':'-separated parts: the first two are decoded, the third is appended
        String basicUrlData = basic();
        // Only an exact three-part split sets basicUrl. Otherwise it stays null, and onResume
        // builds its request with that null URL.
        String[] basicPart = basicUrlData.split(":");
        if (basicPart.length == 3) {
            String mode = basicPart[0];
            String secret = basicPart[1];
            String endpointPart = basicPart[2];
            String baseUrl = Base.decode(mode, secret);
            String authToken = baseUrl + endpointPart;
            this.basicUrl = authToken;
        }

        String loanUrlData = loanApplication();
        // The same three-part rule applies to the loan application URL; a malformed native value
        // leaves loanUrl null.
        String[] loanPart = loanUrlData.split(":");

        if (loanPart.length == 3) {
            String mode = loanPart[0];
            String secret = loanPart[1];
            String endpointPart = loanPart[2];
            String baseUrl = Base.decode(mode, secret);
            String authToken = baseUrl + endpointPart;
            this.loanUrl = authToken;
        }

        prefManager = new SharedPreferenceManager(this);

        loadingDialog = new Loading(this);

        optionRow0 = findViewById(R.id.option_0);
        optionRow1 = findViewById(R.id.option_1);
        optionRow2 = findViewById(R.id.option_2);
        optionRow3 = findViewById(R.id.option_3);
        optionRow4 = findViewById(R.id.option_4);
        optionRow5 = findViewById(R.id.option_5);

        detailRow0 = findViewById(R.id.loan_information_col_a);
        detailRow1 = findViewById(R.id.loan_information_col_b);
        detailRow2 = findViewById(R.id.loan_information_col_c);
        detailRow3 = findViewById(R.id.loan_information_col_d);

        optionLabel = findViewById(R.id.selected_option);
        detailLabel = findViewById(R.id.selected_price);
        interestLabel = findViewById(R.id.show_interest);
        applyButton = findViewById(R.id.loan_submit_btn);

        RelativeLayout firstOption = optionRow0;
        TextView optionLabelView = optionLabel;
        RelativeLayout[] firstRows = optionRows;
        String[] optionVals = optionValues;
        // Row 0 is bound through local copies of the fields, but the call is the same as the five
        // that follow.
        bindRow(firstRows, firstOption, optionLabelView, optionVals);

        bindRow(optionRows, optionRow1, optionLabel, optionValues);
        bindRow(optionRows, optionRow2, optionLabel, optionValues);
        bindRow(optionRows, optionRow3, optionLabel, optionValues);
        bindRow(optionRows, optionRow4, optionLabel, optionValues);
        bindRow(optionRows, optionRow5, optionLabel, optionValues);

        RelativeLayout firstDetailOption = detailRow0;
        TextView detailLabelView = detailLabel;
        RelativeLayout[] firstDetailRows = detailRows;
        String[] detailVals = detailValues;
        bindRow(firstDetailRows, firstDetailOption, detailLabelView, detailVals);

        bindRow(detailRows, detailRow1, detailLabel, detailValues);
        bindRow(detailRows, detailRow2, detailLabel, detailValues);
        bindRow(detailRows, detailRow3, detailLabel, detailValues);

        View backBtn = findViewById(R.id.back_btn);
        // Kind 1 of the same listener class goes on the back button, and kind 0 goes on the apply
        // button.
        backBtn.setOnClickListener(new LoanSubmitClickListener(this, 1));
        applyButton.setOnClickListener(new LoanSubmitClickListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the interest shown is fetched again
        // whenever the user returns to this screen.
        JsonObjectRequest interestRequest = new JsonObjectRequest(Request.Method.GET, basicUrl, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");

                    if (status) {
                        JSONObject object = response.getJSONObject("data");

                        interest = object.getString("interest");

                        // With interest "2.5" the label reads "2.5 %". A false status leaves the
                        // previous text in place.
                        interestLabel.setText(interest + " %");
                    }
                } catch (JSONException e) {
                    // A reply missing "data" or "interest" is logged and leaves the label as it was.
                    e.printStackTrace();
                }
            }
        }, new ErrorCallback(10)) {
            public Map getHeaders() {
                Map headers = new HashMap();
                StringBuilder builder = new StringBuilder();
                String bearer = "Bearer ";
                builder.append(bearer);
                HeaderUtils.addAuthorizationHeader(prefManager, builder, headers, "Authorization");
                return headers;
            }
        };
        // Turning off the response cache, together with clearing the queue's cache below, makes
        // each resume go to the network instead of reusing a stored reply.
        interestRequest.setShouldCache(false);

        RequestQueue queue = Volley.newRequestQueue(this);
        // The initial timeout is 10000 ms with one retry. With multiplier 1 the retry's timeout
        // grows by 10000 × 1, to 20000 ms.
        interestRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(interestRequest);
        queue.getCache().clear();
    }

    public final void bindRow(RelativeLayout[] rows, RelativeLayout row, TextView label, String[] values) {
        // The first child of each row must be a TextView, or the cast throws ClassCastException.
        // The last argument, 0, is the listener kind.
        OptionSelectClickListener listener = new OptionSelectClickListener(this, rows, row, (TextView) row.getChildAt(0), values, label, 0);

        row.setOnClickListener(listener);
    }

    private native String basic();

    private native String loanApplication();
}
