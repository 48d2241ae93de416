/*
 * Runs a calculator screen whose twenty keys all feed one click handler. Each press edits the
 * expression text according to the key's label, then re-evaluates the whole expression with the
 * Rhino JavaScript engine and shows the outcome live in the result view. "AC" clears both views,
 * "=" copies the current result into the expression, and "C" drops the last character. An
 * expression that fails to evaluate leaves the last good result on screen.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.valmeza.topup.R;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import helpers.HeaderUtils;

public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int defaultValue = 0 ;
    public TextView resultView;
    public TextView expressionView;
    /**
     * The keys are told apart only by their label text in onClick, not by field or id, so changing
     * a label changes what the key does.
     */
    public MaterialButton keyButton4, keyButton5, keyButton6,
            keyButton7, keyButton8, keyButton9, keyButton10, keyButton11, keyButton12, keyButton13,
            keyButton14, keyButton15, keyButton16, keyButton17, keyButton18, keyButton19,
            keyButton20, keyButton1, keyButton2, keyButton3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_calculator) ;
        initViews() ;
    }

    private void initViews() {
        resultView = findViewById(R.id.resultView);
        expressionView = findViewById(R.id.expressionView);

        ImageView backImage = findViewById(R.id.backImage);
        keyButton4 = findViewById(R.id.key_btn4);
        keyButton5 = findViewById(R.id.key_btn5);
        keyButton6 = findViewById(R.id.key_btn6);
        keyButton7 = findViewById(R.id.key_btn7);
        keyButton8 = findViewById(R.id.key_btn8);
        keyButton9 = findViewById(R.id.key_btn9);
        keyButton10 = findViewById(R.id.key_btn10);
        keyButton11 = findViewById(R.id.key_btn11);
        keyButton12 = findViewById(R.id.key_btn12);
        keyButton13 = findViewById(R.id.key_btn13);
        keyButton14 = findViewById(R.id.key_btn14);
        keyButton15 = findViewById(R.id.key_btn15);
        keyButton16 = findViewById(R.id.key_btn16);
        keyButton17 = findViewById(R.id.key_btn17);
        keyButton18 = findViewById(R.id.key_btn18);
        keyButton19 = findViewById(R.id.key_btn19);
        keyButton20 = findViewById(R.id.key_btn20);
        keyButton1 = findViewById(R.id.key_btn1);
        keyButton2 = findViewById(R.id.key_btn2);
        keyButton3 = findViewById(R.id.key_btn3);

        // The back image gets its own FinishClickListener tagged 2 rather than this handler, so
        // its clicks never reach onClick.
        backImage.setOnClickListener(new FinishClickListener(this, 2));

        keyButton4.setOnClickListener(this);
        keyButton5.setOnClickListener(this);
        keyButton6.setOnClickListener(this);
        keyButton7.setOnClickListener(this);
        keyButton8.setOnClickListener(this);
        keyButton9.setOnClickListener(this);
        keyButton10.setOnClickListener(this);
        keyButton11.setOnClickListener(this);
        keyButton12.setOnClickListener(this);
        keyButton13.setOnClickListener(this);
        keyButton14.setOnClickListener(this);
        keyButton15.setOnClickListener(this);
        keyButton16.setOnClickListener(this);
        keyButton17.setOnClickListener(this);
        keyButton18.setOnClickListener(this);
        keyButton19.setOnClickListener(this);
        keyButton20.setOnClickListener(this);
        keyButton1.setOnClickListener(this);
        keyButton2.setOnClickListener(this);
        keyButton3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Get the text from the clicked button
        String buttonText = ((MaterialButton) v).getText().toString();
        String dataToCalculate = expressionView.getText().toString();

        if (buttonText.equals("AC")) {
            expressionView.setText("");
            resultView.setText("0");
            return;
        }

        if (buttonText.equals("=")) {
            // The result text becomes the new expression, so "7/2" followed by "=" leaves "3.5" to
            // build on.
            expressionView.setText(resultView.getText());
            return;
        }

        if (buttonText.equals("C")) {
            // On an empty expression "C" changes nothing, and the evaluation below then shows 0.
            if (!dataToCalculate.isEmpty()) {
                dataToCalculate = dataToCalculate.substring(0, dataToCalculate.length() - 1);
            }
        } else {
            // Digits and operators alike are appended as typed, e.g. "7" then "+" gives "7+",
            // which fails to parse below, so the result view keeps its last value.
            dataToCalculate = dataToCalculate + buttonText;
        }

        expressionView.setText(dataToCalculate);

        String finalResult = "Err";
        try {
            Context rhinoContext = Context.enter();
            // Level -1 makes Rhino interpret the script instead of compiling it to JVM bytecode,
            // which Android cannot load.
            rhinoContext.setOptimizationLevel(-1);
            Scriptable scope = rhinoContext.initStandardObjects();
            // The expression is run as JavaScript, so any input the keys can form is evaluated
            // with JavaScript number rules.
            // An empty expression shows 0, as "AC" does.
            finalResult = dataToCalculate.isEmpty() ? "0" : rhinoContext.evaluateString(scope, dataToCalculate, "Javascript", 1, null).toString();
            // A double result such as 6.0 prints as "6.0"; stripping ".0" shows "6".
            if (finalResult.endsWith(".0")) {
                finalResult = finalResult.replace(".0", "");
            }
        } catch (Exception ignored) {
        } finally {
            // Each Context.enter() must be paired with exit() on the same thread, so exit sits in
            // finally to run after errors too.
            Context.exit();
        }

        // Update the resultView only if there was no error
        if (!finalResult.equals("Err")) {
            resultView.setText(finalResult);
        }
    }
}
