package com.renvofen.hmm2cproject.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText to at most maxLen characters: what is typed or pasted beyond is cut off.
 */
public class SketchTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxLen;

    public SketchTextWatcher(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            s.delete(maxLen, s.length());
            editText.setSelection(s.length());
        }
    }
}
