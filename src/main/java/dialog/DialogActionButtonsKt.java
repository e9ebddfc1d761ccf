/*
 * Looks up one of a MaterialDialog's action buttons by its WhichButton. It throws instead of
 * returning null when the dialog has no button layout, no button array or no button in that slot.
 */
package dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.internal.button.DialogActionButton;
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

import kotlin.jvm.internal.Intrinsics;

public abstract class DialogActionButtonsKt {
    public static final DialogActionButton getActionButton(MaterialDialog dialog, WhichButton which) {
        Intrinsics.checkParameterIsNotNull(dialog, "$this$getActionButton");
        Intrinsics.checkParameterIsNotNull(which, "which");
        DialogActionButtonLayout buttonsLayout = dialog.getView().getButtonsLayout();
        if (buttonsLayout != null) {
            DialogActionButton[] actionButtons = buttonsLayout.getActionButtons();
            if (actionButtons != null) {
                // The WhichButton's index picks the slot in the layout's button array, so the enum
                // order and the array order must match.
                DialogActionButton dialogActionButton = actionButtons[which.getIndex()];
                if (dialogActionButton != null) {
                    return dialogActionButton;
                }
            }
        }
        throw new IllegalStateException("The dialog does not have an attached buttons layout.");
    }
}
