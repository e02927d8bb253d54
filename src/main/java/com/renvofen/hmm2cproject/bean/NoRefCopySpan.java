/*
 * Abstract ClickableSpan subtype adding no members; subclasses must still implement onClick.
 */
package com.renvofen.hmm2cproject.bean;

import android.text.style.ClickableSpan;

public abstract class NoRefCopySpan extends ClickableSpan {

}
