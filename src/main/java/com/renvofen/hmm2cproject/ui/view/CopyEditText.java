/*
 * Provides an EditText that, when the paste context-menu action is chosen, posts itself on the
 * default EventBus, so subscribers receive the view.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

public class CopyEditText extends EditText {

    public CopyEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        Log.e("zp", "test");
        switch (id) {
            case android.R.id.paste:
                EventBus.getDefault().post(this);
                break;
        }
        // Every id, paste included, still goes to the superclass, so normal menu handling is kept.
        return super.onTextContextMenuItem(id);
    }
}
