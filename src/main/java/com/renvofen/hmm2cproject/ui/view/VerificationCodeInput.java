/*
 * Lays out six equal-width, single-digit number boxes in a row and links them through listeners on
 * each box: a text watcher moves focus forward and checks whether the code is complete, and a key
 * listener handles delete on an empty box. boxes keeps them in screen order, and checkComplete
 * reads them in that order to build the code.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * A row of one-character boxes for a 6-digit verification code. Typing moves on to the next box,
 * delete on an empty box goes back; when every box is filled the listener gets the code.
 */
public class VerificationCodeInput extends LinearLayout {

    private static final int BOX_COUNT = 6;

    public interface Listener {
        void onComplete(String content);
    }

    private final CopyEditText[] boxes = new CopyEditText[BOX_COUNT];
    private Listener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < BOX_COUNT; i++) {
            // Each box's listeners keep their own position through this copy of the loop counter.
            final int index = i;
            CopyEditText box = new CopyEditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so longer text typed into a box is cut to its
            // first character. setText is the way to spread several digits over the boxes.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box neither moves focus nor checks for completion.
                    if (s.length() > 0) {
                        // The last box keeps focus after it is filled.
                        if (index < BOX_COUNT - 1) {
                            boxes[index + 1].requestFocus();
                        }
                        // Runs after every digit entered. Once all six are filled, a later change
                        // to any box fires onComplete again with the new code. Filling the last
                        // box through setText also triggers it.
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Acting only on ACTION_DOWN counts each key press once. Delete on a box that has
                // text, or on the first box, falls through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    // With boxes "1", "2", "" and focus on the third, one delete clears "2" and
                    // moves focus to the second box.
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    // Returning true consumes the delete so the empty box does not handle it
                    // again.
                    return true;
                }
                return false;
            });
            // Zero width with weight 1 splits the row evenly among the six boxes.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Fills the boxes with the first characters of text (e.g. a pasted code).
     */
    public void setText(String text) {
        for (int i = 0; i < BOX_COUNT; i++) {
            // Short text clears the remaining boxes and text past six characters is ignored:
            // "1234" fills 1, 2, 3, 4 and leaves two boxes empty. text must not be null.
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (CopyEditText box : boxes) {
            // The first empty box ends the check without calling the listener.
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }
}
