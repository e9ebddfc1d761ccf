package app.dialog;

import android.text.Html;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.R;
import com.afollestad.materialdialogs.utils.MDUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fills a dialog's message TextView from literal text or from num.
 */
public final class MessageTextController {
    private final MaterialDialog dialog;
    private boolean lineSpacingSet;
    private final TextView messageTextView;
    private boolean useHtml;

    public MessageTextController(MaterialDialog dialog, TextView messageTextView) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(messageTextView, "messageTextView");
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

    /**
     * Later messages are read as HTML, from literal text or from num.
     */
    public final MessageTextController html() {
        this.useHtml = true;
        return this;
    }

    public final void setMessage(Integer num, CharSequence text) {
        // A spacing from the dialog is applied only when no caller has set one. setLineSpacing
        // sets the flag, so an explicit value survives later calls.
        if (!this.lineSpacingSet) {
            setLineSpacing(MDUtil.INSTANCE.resolveFloat(this.dialog.getWindowContext(), R.attr.md_line_spacing_body, 1.1f));
        }
        TextView textView = this.messageTextView;
        CharSequence charSequence = formatMessage(text, this.useHtml);
        // Text wins. num is used only when text is null.
        if (charSequence == null) {
            charSequence = MDUtil.INSTANCE.resolveString(this.dialog, num, null, this.useHtml);
        }
        textView.setText(charSequence);
    }
}
