/*
 * TextWatcher on the login account field. Only afterTextChanged acts: it sets the visibility of
 * the clear button's parent through the fragment's views holder.
 */
package com.brivanix.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the account field, with its word, only while the field holds text.
 */
class LoginTextWatcher implements TextWatcher {
    final UserLoginFragment fragment;

    LoginTextWatcher(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * INVISIBLE rather than GONE keeps the space taken, so the field does not change width as text
     * appears or disappears.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((View) this.fragment.views.clearButton.getParent()).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
