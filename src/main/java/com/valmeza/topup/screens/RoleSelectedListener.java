/*
 * Copies the label of the chosen spinner item into AddUser.selectedRole; for example, position 2
 * gives "Retailer". With nothing selected, the previous role is kept.
 */
package com.valmeza.topup.screens;

import android.view.View;
import android.widget.AdapterView;

class RoleSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddUser addUser;

    public RoleSelectedListener(AddUser addUser) {
        this.addUser = addUser;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String selectedItem =  parent.getItemAtPosition(position).toString();
        this.addUser.selectedRole = selectedItem;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView parent) {
    }
}
