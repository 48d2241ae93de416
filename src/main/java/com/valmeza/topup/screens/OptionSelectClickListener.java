package com.valmeza.topup.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Single-choice option handler. layouts[0] and values[0] act as shared mutable slots that hold the
 * current selection across every option on one screen.
 */
public final class OptionSelectClickListener implements View.OnClickListener {

    public final int kind;
    public final AppCompatActivity activity;

    public final RelativeLayout[] layouts;

    public final RelativeLayout layout;

    public final TextView selectedView;

    public final String[] values;

    public final TextView inputView;

    public OptionSelectClickListener(AppCompatActivity activity, RelativeLayout[] layouts, RelativeLayout layout, TextView selectedView, String[] values, TextView inputView, int i) {

        this.kind = i;
        this.activity = activity;
        this.layouts = layouts;
        this.layout = layout;
        this.selectedView = selectedView;
        this.values = values;
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View view) {

        TextView inputView = this.inputView;
        String[] values = this.values;
        TextView selectedView = this.selectedView;
        RelativeLayout layout = this.layout;
        RelativeLayout[] layouts = this.layouts;

        AppCompatActivity g2 = this.activity;

        switch (kind) {

            case 0:
                int defaultFlag = LoanActivity.MODE_DEFAULT;

                com.valmeza.topup.screens.LoanActivity act = (com.valmeza.topup.screens.LoanActivity) g2;

                act.getClass();

                // The previous selection, or null before the first tap.
                RelativeLayout relativeLayout = layouts[0];

                // Highlight the tapped option and reset the previously selected one
                if (relativeLayout != layout) {

                    if (relativeLayout != null) {

                        relativeLayout.setBackgroundResource(2131231202);

                        ((TextView) relativeLayout.getChildAt(0)).setTextColor(
                                ContextCompat.getColor(act, 2131099681));
                    }

                    layout.setBackgroundResource(2131230866);
                    selectedView.setTextColor(ContextCompat.getColor(act, 2131100466));

                    // The trimmed label is stored in values[0] and also shown in inputView, which
                    // is the value the loan submit reads.
                    inputView.setText(
                            values[0] = selectedView.getText().toString().trim());

                    layouts[0] = layout;
                }

                return;

            default:
                int unsetIndex = Recharge.UNSET_INDEX;

                com.valmeza.topup.screens.Recharge recharge = (com.valmeza.topup.screens.Recharge) g2;

                recharge.getClass();

                // The recharge branch works the same way but uses its own backgrounds and requires
                // inputView to be an EditText.
                RelativeLayout relativeLayout2 = layouts[0];

                if (relativeLayout2 != layout) {

                    if (relativeLayout2 != null) {

                        relativeLayout2.setBackgroundResource(2131230915);

                        ((TextView) relativeLayout2.getChildAt(0)).setTextColor(
                                ContextCompat.getColor(recharge, 2131099681));
                    }

                    layout.setBackgroundResource(2131231203);
                    selectedView.setTextColor(ContextCompat.getColor(recharge, 2131100466));

                    String selected = values[0] = selectedView.getText().toString().trim();

                    ((EditText) inputView).setText(selected);

                    layouts[0] = layout;
                }

                return;
        }
    }
}
