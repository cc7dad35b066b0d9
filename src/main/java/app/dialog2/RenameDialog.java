/*
 * Provides a rename dialog whose text field is capped at 30 characters and has a live counter; its
 * two buttons and its cancel action each hide the soft keyboard. A caller stores the starting text
 * with setText2. bindData reads that stored text to prefill the field, so it has to be set before
 * bindData runs. getText returns the trimmed field contents once the field exists, and the stored
 * text before that.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

/**
 * @Description 重命名
 */
public class RenameDialog extends ProfileBaseDialog {

    private EditText input;
    private TextView countView;
    /**
     * Starting text; it stays non-null because setText2 ignores null.
     */
    private String text = "";



    public RenameDialog(Context context) {
        super(context);
    }

    /**
     * Any failure is swallowed, such as a null focused view from getCurrentFocus, so closing the
     * dialog is not interrupted.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) (getContext().getSystemService(StringDecoder.decode("",""))); // 隐藏软键盘
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
        }
    }

    /**
     * The field takes priority over the stored value; "Bob " typed in the field comes back as
     * "Bob", while the stored fallback is returned untrimmed.
     */
    public String getText() {
        try {
            if (input != null) {
                return input.getText().toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * A null argument is ignored and the previous text is kept.
     */
    public void setText2(String text) {
        if (text == null) {
            return;
        }
        this.text = text;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.rename_dialog;
    }

    @Override
    public void initViews() {
        setTitle(2131821555);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(2131821628), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(2131820663), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboard();
            }
        });

    }

    @Override
    public void bindData() {
        countView = (TextView) findViewById(R.id.num_tv);
        input = (EditText) findViewById(R.id.editTextWeight);

        TextWatcher watcher = new TextWatcher() {

            boolean skipNext = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // skipNext swallows the callback fired by the input.setText call below, so
                // truncating does not run the limit logic a second time.
                if (skipNext) {
                    skipNext = false;
                    return;
                }

                if (s == null) {
                    return;
                }

                int maxLength = 30;

                // Reaching the limit, not only passing it, takes this branch: pasting 35
                // characters leaves the first 30, the counter turns red and the cursor moves to
                // position 30; exactly 30 characters are set again unchanged.
                if (s.length() >= maxLength) {
                    countView.setText(StringDecoder.decode("",""));
                    countView.setTextColor(getContext().getResources().getColor(R.color.red));
                    skipNext = true;
                    input.setText(s.subSequence(0, maxLength));
                    input.setSelection(maxLength);
                } else {
                    // Below the limit, the counter shows the length, a separator from
                    // StringDecoder and 30, in blue; for 12 characters that is 12, the separator,
                    // then 30.
                    countView.setText(s.length() + StringDecoder.decode("","") + maxLength);
                    countView.setTextColor(getContext().getResources().getColor(R.color.blue_00));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        input.addTextChangedListener(watcher);

        // Prefilling after the watcher is attached makes the counter reflect the starting text;
        // the selection then moves to its end.
        String txt = text;
        if (txt != null) {
            input.setText(txt);
            input.setSelection(input.length());
        }
    }
}
