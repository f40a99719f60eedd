/*
 * Recomputes the popup's submittable flag from the trimmed text after every edit, so spaces alone
 * keep submitting off.
 */
package com.brivanix.app.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the popup submit only while the keyword is not blank.
 */
class KeywordTextWatcher implements TextWatcher {
    final SearchPopup popup;

    KeywordTextWatcher(SearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        popup.views.submittable = s.toString().trim().length() > 0;
    }
}
