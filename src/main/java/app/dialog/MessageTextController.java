package app.dialog;

import android.text.Html;
import android.widget.TextView;

import d1.e_2;

import m6.i_2;

import w0.c_2;
import w0.f_2;

/**
 * Fills a dialog's message TextView from literal text or from num.
 */
public final class MessageTextController {
    private final c_2 dialog;
    private boolean lineSpacingSet;
    private final TextView messageTextView;
    private boolean useHtml;

    public MessageTextController(c_2 dialog, TextView messageTextView) {
        i_2.g(dialog, "dialog");
        i_2.g(messageTextView, "messageTextView");
        this.dialog = dialog;
        this.messageTextView = messageTextView;
    }

    /**
     * Null stays null so setMessage can fall back to num.
     */
    private final CharSequence formatMessage(CharSequence charSequence, boolean html) {
        if (charSequence == null) {
            return null;
        }
        return html ? Html.fromHtml(charSequence.toString()) : charSequence;
    }

    public final TextView getMessageTextView() {
        return this.messageTextView;
    }

    public final MessageTextController setLineSpacing(float f) {
        this.lineSpacingSet = true;
        // Adds 0 extra pixels and scales line height by f.
        this.messageTextView.setLineSpacing(0.0f, f);
        return this;
    }

    public final void setMessage(Integer num, CharSequence text) {
        // A spacing from the dialog is applied only when no caller has set one. setLineSpacing
        // sets the flag, so an explicit value survives later calls.
        if (!this.lineSpacingSet) {
            setLineSpacing(e_2.a.n(this.dialog.d(), f_2.n, 1.1f));
        }
        TextView textView = this.messageTextView;
        CharSequence charSequence = formatMessage(text, this.useHtml);
        // Text wins. num is used only when text is null.
        if (charSequence == null) {
            charSequence = e_2.r(e_2.a, this.dialog, num, null, this.useHtml, 4, null);
        }
        textView.setText(charSequence);
    }
}
