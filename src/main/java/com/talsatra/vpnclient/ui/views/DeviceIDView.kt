/*
 * Shows the device id when tapped: the click listener set at construction opens a dialog with the
 * id as its message. The dialog has a copy button that puts the id on the clipboard and shows a
 * toast, and an OK button.
 */
package com.talsatra.vpnclient.ui.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.afollestad.materialdialogs.MaterialDialog
import com.talsatra.vpnclient.VPNApplication
import com.performarkt.staysafevpn.R
import vpn.DeviceUtils

class DeviceIDView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    companion object {
        private fun showDeviceIdDialog(view: DeviceIDView, clickedView: View) {
            val deviceId = DeviceUtils.instance.getOrCreateDeviceId()
            val dialog = MaterialDialog(view.context)
            dialog.title(text = "DeviceID")
            dialog.message(text = deviceId) {
                // Selectable text is enabled only from API 24 on; below that, the id can still be
                // taken with the copy button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    messageTextView.setTextIsSelectable(true)
                }
            }
            dialog.negativeButton(android.R.string.copy) {
                val clipboard: ClipboardManager =
                    VPNApplication.getAppContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The id is used both as the clip label and as its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(deviceId, deviceId))
                Toast.makeText(
                    VPNApplication.getAppContext(),
                    R.string.copied_to_clipboard,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            dialog.positiveButton(R.string.ok)
            dialog.show()
        }
    }

    init {
        // Set in init, so a listener assigned later by a caller replaces the dialog behaviour.
        setOnClickListener { view: View ->
            showDeviceIdDialog(
                this,
                view
            )
        }
    }
}
