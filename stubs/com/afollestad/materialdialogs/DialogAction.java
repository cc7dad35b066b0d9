// Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs 0.9.6.0 is served only
// built on the old android.support library, which this build lacks): which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
