/*
 * Makes a group of tiles behave as a single choice, shared by the loan and recharge screens. All
 * listeners in one group share the one-slot arrays layouts and values. A tap resets the previously
 * selected tile, highlights the tapped one, stores its trimmed label in values[0], shows it in
 * inputView and records the tile in layouts[0]. Kind 0 casts the activity to LoanActivity and uses
 * the loan drawables. Any other kind casts it to Recharge, uses the recharge tile drawables and
 * needs inputView to be an EditText.
 */
package com.valmeza.topup.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valmeza.topup.R;

public final class OptionSelectClickListener implements View.OnClickListener {

    public final int kind;
    public final AppCompatActivity activity;

    /**
     * A one-element holder for the currently selected tile, shared across a tile group; it is null
     * until the first tap.
     */
    public final RelativeLayout[] layouts;

    public final RelativeLayout layout;

    public final TextView selectedView;

    /**
     * values[0] receives the chosen label, so any code reading that slot sees the latest choice.
     */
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

        AppCompatActivity activity = this.activity;

        switch (kind) {

            case 0:
                LoanActivity act = (LoanActivity) activity;

                RelativeLayout relativeLayout = layouts[0];

                // Highlight the tapped option and reset the previously selected one
                if (relativeLayout != layout) {

                    if (relativeLayout != null) {

                        relativeLayout.setBackgroundResource(R.drawable.loan_option);

                        ((TextView) relativeLayout.getChildAt(0)).setTextColor(
                                ContextCompat.getColor(act, R.color.option_text));
                    }

                    layout.setBackgroundResource(R.drawable.loan_option_selected);
                    selectedView.setTextColor(ContextCompat.getColor(act, R.color.option_text_selected));

                    // One assignment both stores and shows the trimmed label; a tile reading "
                    // 5000 " yields "5000".
                    inputView.setText(
                            values[0] = selectedView.getText().toString().trim());

                    layouts[0] = layout;
                }

                return;

            default:
                // For any kind other than 0, the activity must be a Recharge, or this cast throws.
                Recharge recharge = (Recharge) activity;

                RelativeLayout relativeLayout2 = layouts[0];

                if (relativeLayout2 != layout) {

                    if (relativeLayout2 != null) {

                        relativeLayout2.setBackgroundResource(R.drawable.recharge_tile);

                        ((TextView) relativeLayout2.getChildAt(0)).setTextColor(
                                ContextCompat.getColor(recharge, R.color.option_text));
                    }

                    layout.setBackgroundResource(R.drawable.recharge_tile_selected);
                    selectedView.setTextColor(ContextCompat.getColor(recharge, R.color.option_text_selected));

                    String selected = values[0] = selectedView.getText().toString().trim();

                    ((EditText) inputView).setText(selected);

                    // Recording the new tile lets the next tap reset it.
                    layouts[0] = layout;
                }

                return;
        }
    }
}
