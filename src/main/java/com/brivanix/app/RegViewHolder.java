/*
 * Holds the registration form's account, password, confirm and code inputs, the code label and
 * submit button, plus the owning activity.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/*
 * 注册
 */
class RegViewHolder {
    RegViewHolder(RegActivity a) {
        activity = a;
    }

    final RegActivity activity;

    EditText accountEdit;
    EditText confirmEdit;
    TextView codeView;
    Button submitButton;
    EditText codeEdit;
    EditText passwordEdit;
}
