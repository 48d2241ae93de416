/*
 * Click handler for the Recharge screen whose action, fixed at construction, picks the effect: 0
 * closes the screen, 1 and 2 select prepaidRadio or postpaidRadio, and any other value selects
 * skittoRadio and loads its logo drawable. Each selecting case unchecks the other two radios,
 * hides optionsLayout and then records accountType.
 */
package com.valmeza.topup.screens;

import android.view.View;

import com.valmeza.topup.R;

public final class RechargeClickListener implements View.OnClickListener {

    public final Recharge recharge;
    public final int action;

    public RechargeClickListener(final Recharge recharge, final int action) {
        this.action = action;
        this.recharge = recharge;
    }

    @Override
    public final void onClick(final View view) {

        final Recharge currentContext = recharge;

        switch (action) {
            case 0:
                currentContext.finish();
                break;
            case 1:
                currentContext.prepaidRadio.setChecked(true);
                currentContext.postpaidRadio.setChecked(false);
                currentContext.skittoRadio.setChecked(false);

                currentContext.optionsLayout.setVisibility(View.GONE);

                // The radio was just checked, so accountType is set to "Prepaid"; cases 2 and
                // default follow the same pattern.
                if (currentContext.prepaidRadio.isChecked()) {
                    currentContext.accountType = "Prepaid";
                }
                break;
            case 2:
                currentContext.postpaidRadio.setChecked(true);
                currentContext.prepaidRadio.setChecked(false);
                currentContext.skittoRadio.setChecked(false);

                currentContext.optionsLayout.setVisibility(View.GONE);

                if (currentContext.postpaidRadio.isChecked()) {
                    currentContext.accountType = "Postpaid";
                }
                break;
            // Every action other than 0, 1 and 2 lands here, so any unexpected value selects
            // skittoRadio.
            default:
                currentContext.postpaidRadio.setChecked(false);
                currentContext.prepaidRadio.setChecked(false);
                currentContext.skittoRadio.setChecked(true);

                currentContext.optionsLayout.setVisibility(View.GONE);

                if (currentContext.skittoRadio.isChecked()) {
                    currentContext.accountType = "Skitto";
                    currentContext.loadOperatorLogo(R.drawable.skitto);
                }
                break;
        }
    }
}
