/*
 * Checks that MessageTextController writes a MaterialDialog message into a TextView as plain text,
 * from a string resource or as parsed HTML, and how it sets line spacing. It also checks that
 * DialogActionButtonsKt.getActionButton returns the same button as the library's own extension.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import dialog.DialogActionButtonsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogTextAndButtonsTest {
    private final MaterialDialog dialog = new MaterialDialog(RuntimeEnvironment.getApplication(), ModalDialog.INSTANCE);
    private final TextView text = new TextView(dialog.getWindowContext());
    private final MessageTextController controller = new MessageTextController(dialog, text);

    @Test
    public void setsPlainTextOrTheStringOfNum() {
        controller.setMessage(null, "Hello");
        assertEquals("Hello", text.getText().toString());
        // Without setLineSpacing the multiplier is 1.1, compared as floats within 0.001.
        assertEquals(1.1f, text.getLineSpacingMultiplier(), 0.001f);
        // With a resource id and no text, the string of that resource is shown.
        controller.setMessage(android.R.string.ok, null);
        assertEquals("OK", text.getText().toString());
    }

    @Test
    public void setsHtmlText() {
        controller.html().setMessage(null, "<b>Bold</b> text");
        assertEquals("Bold text", text.getText().toString());
        // HTML mode parses the markup: the tags vanish from the text, and the result is Spanned,
        // which carries the bold styling.
        assertTrue(text.getText() instanceof Spanned);
    }

    @Test
    public void keepsAnExplicitLineSpacing() {
        // setLineSpacing returns the controller for chaining, and a value set before setMessage
        // replaces the 1.1 default.
        controller.setLineSpacing(2f).setMessage(null, "Hello");
        assertEquals(2f, text.getLineSpacingMultiplier(), 0.001f);
    }

    @Test
    public void getActionButtonReturnsTheDialogsButton() {
        dialog.positiveButton(null, "Yes", null);
        // assertSame shows that both functions return the very same view object.
        assertSame(DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE),
                DialogActionButtonsKt.getActionButton(dialog, WhichButton.POSITIVE));
        assertEquals("Yes", DialogActionButtonsKt.getActionButton(dialog, WhichButton.POSITIVE).getText().toString());
    }
}
