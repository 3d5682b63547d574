package com.magic.publiclib.pub_customview.loaddialog;

import android.app.Dialog;

/** Told when a LoadDialog with a timeout has been showing for its whole timeout. */
public interface DialogTimeOutListener {
    void timeOut(Dialog dialog);
}
