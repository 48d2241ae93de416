package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.l_2;
import com.valmeza.topup.adapters.LoanRecordsAdapter;
import com.valmeza.topup.screens.InstallmentsActivity;

import fields.ClearableTextField;
import fields.Dismissible;
import fields.PasswordToggleField;

/**
 * kind picks the action and the type of target: 0 needs LoanRecordsAdapter, 1 needs l_2, 2 needs
 * ClearableTextField, 3 needs Dismissible, and any other value needs PasswordToggleField.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: LoanRecordsAdapter viewHolder = (LoanRecordsAdapter) target;
                Context context = viewHolder.activity;
                // InstallmentsActivity is started from the adapter's activity context with no
                // extras.
                context.startActivity(new Intent(context, InstallmentsActivity.class));
                return;
            case 1: ((l_2) target).T();
                throw null;
            case 2: ClearableTextField clearableTextField = ((ClearableTextField) target);
                EditText typedField = clearableTextField.editText;
                // Without an editText nothing is cleared and the clear button is left as it is.
                if (typedField != null) {
                    Editable text = typedField.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The button is refreshed after clearing so it matches the now-empty text.
                    clearableTextField.updateClearButton();
                }
                return;
            case 3: ((Dismissible) target).dismiss();
                return;
            default:
                TextView textView;
                PasswordToggleField passwordField = ((PasswordToggleField) target);
                TextView typedField2 = passwordField.textView;
                // With a null textView nothing changes, the icon included.
                if (typedField2 != null) {
                    // Swapping the transformation method can move the cursor, so the selection end
                    // is saved and put back below.
                    int selectionEnd = typedField2.getSelectionEnd();
                    TextView textView2 = passwordField.textView;
                    // Unmasked text gets masked, and masked text is shown plainly by removing the
                    // method.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        textView = passwordField.textView;
                        TransformationMethod transformationMethod =  PasswordTransformationMethod.getInstance();
                        textView.setTransformationMethod(transformationMethod);
                    } else {
                        textView = passwordField.textView;
                        textView.setTransformationMethod(null);
                    }
                    // getSelectionEnd returns -1 when there is no selection, and then the cursor
                    // is not restored.
                    if (selectionEnd >= 0) {
                        passwordField.textView.setSelection(selectionEnd);
                    }
                    // The icon is updated after the toggle so it shows the new state.
                    passwordField.updateToggleIcon();
                    return;
                }
        }
    }

}
