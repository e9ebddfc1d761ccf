package app.dialog;

import android.text.Html;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.R;
import com.afollestad.materialdialogs.utils.MDUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fills a dialog's message TextView from literal text or from a string resource.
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
     * Null stays null so setMessage can fall back to textRes.
     */
    private final CharSequence formatMessage(CharSequence text, boolean html) {
        if (text == null) {
            return null;
        }
        return html ? Html.fromHtml(text.toString()) : text;
    }

    public final TextView getMessageTextView() {
        return this.messageTextView;
    }

    public final MessageTextController setLineSpacing(float multiplier) {
        this.lineSpacingSet = true;
        // Adds 0 extra pixels and scales line height by multiplier.
        this.messageTextView.setLineSpacing(0.0f, multiplier);
        return this;
    }

    /**
     * Later messages are read as HTML, from literal text or from textRes.
     */
    public final MessageTextController html() {
        this.useHtml = true;
        return this;
    }

    public final void setMessage(Integer textRes, CharSequence text) {
        // A spacing from the dialog is applied only when no caller has set one. setLineSpacing
        // sets the flag, so an explicit value survives later calls.
        if (!this.lineSpacingSet) {
            setLineSpacing(MDUtil.INSTANCE.resolveFloat(this.dialog.getWindowContext(), R.attr.md_line_spacing_body, 1.1f));
        }
        CharSequence message = formatMessage(text, this.useHtml);
        // Text wins. textRes is used only when text is null.
        if (message == null) {
            message = MDUtil.INSTANCE.resolveString(this.dialog, textRes, null, this.useHtml);
        }
        this.messageTextView.setText(message);
    }
}
