/*
 * Keeps the reset form's phone, code, password and confirm inputs, the code label and submit
 * button as public fields beside the owning activity.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

//重置密码--input组件
class ResetViewHolder {
    ResetViewHolder(ResetActivity a) {
        activity = a;
    }

    final ResetActivity activity;

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public EditText confirmEdit;
    public TextView codeView;
    public Button submitButton;
}
