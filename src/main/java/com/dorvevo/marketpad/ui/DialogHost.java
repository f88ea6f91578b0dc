/*
 * Stores a title, a body view and two button texts with listeners through chained setters, and
 * builds a Dialog from them only in create(). create() inflates custom_dialog, hides the title
 * when it is null, puts the body into the content frame and sets up each button. The setters must
 * be called before create(), since values set afterwards do not reach a dialog already built.
 */
package com.dorvevo.marketpad.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvevo.marketpad.R;

/**
 * Builds a dialog with the given theme from the custom_dialog layout: a title, the body view and
 * up to two buttons. Button listeners get this dialog and which 0 (DialogClickForwarder).
 */
public class DialogHost {
    final Context context;
    final int theme;
    /**
     * Null until create() runs; each call to create() replaces it with a new Dialog.
     */
    Dialog dialog;
    private CharSequence title;
    private View contentView;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public DialogHost(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public DialogHost setView(View view) {
        contentView = view;
        return this;
    }

    public DialogHost setTitle(CharSequence text) {
        title = text;
        return this;
    }

    /**
     * A null text hides the button in create().
     */
    public DialogHost setPositiveButton(CharSequence text,
                                        DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogHost setNegativeButton(CharSequence text,
                                        DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog create() {
        dialog = new Dialog(context, theme);
        // The dialog's theme comes from the Dialog constructor above, not from this layout.
        View root = View.inflate(context, R.layout.custom_dialog, null);
        TextView titleLabel = (TextView) root.findViewById(R.id.dialogTitle);
        if (title == null) {
            titleLabel.setVisibility(View.GONE);
        } else {
            titleLabel.setText(title);
        }
        if (contentView != null) {
            ((FrameLayout) root.findViewById(R.id.dialogContent)).addView(contentView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setupButton((Button) root.findViewById(R.id.positiveButton), positiveText, positiveListener);
        setupButton((Button) root.findViewById(R.id.negativeButton), negativeText, negativeListener);
        dialog.setContentView(root);
        return dialog;
    }

    private void setupButton(Button button, CharSequence text,
                             DialogInterface.OnClickListener listener) {
        // For example, a dialog given only a positive button shows that one and hides the negative
        // one.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // A button with text but a null listener is shown but gets no click handler.
        if (listener != null) {
            button.setOnClickListener(new DialogClickForwarder(this, listener));
        }
    }
}
