/*
 * Drives the home screen of the VPN client by binding a layout to HomeViewModel and turning its
 * VPN state and loading flag into power-button images, a progress dialog and a connection timer. A
 * tap on the power button may first ask for the notification permission, then either starts the
 * VPN after a short pause or disconnects and may show a rating dialog. Nested listener classes
 * pass dialog results back to the view model; a host picked while connected triggers a disconnect
 * and a restart one second later. The autoConnect flag links lifecycle and state handling so
 * per-connection setup runs once.
 */
package com.talsatra.vpnclient.ui.home

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import com.talsatra.vpnclient.VPNApplication
import com.performarkt.staysafevpn.R
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import app.databinding.HomeBindingBase
import host.HostDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.strongswan.android.logic.VpnStateService.State
import rate.RateDialog
import terms.TermsDialog
import app.vpn.VpnServer

class HomeFragment : BaseFragment() {

    private val logTag = HomeFragment::class.simpleName
    private lateinit var binding: HomeBindingBase
    private lateinit var viewModel: HomeViewModel
    private lateinit var progressDialog: AlertDialog
    /**
     * Set true in onCreate and on DISABLED; the first CONNECTED after that runs the one-time setup
     * and clears it, so later CONNECTED events only restart the timer.
     */
    private var autoConnect = false

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; whatever the answer, the callback continues to
     * connectIfReady, so a denial does not stop the connect.
     */
    private val notificationPermissionLauncher = registerForActivityResult(RequestPermission()) { granted ->
        Log.d(logTag, "requestNotificationPermissionLauncher, isGranted=$granted")
        connectIfReady()
    }

    /**
     * Stores the picked host in the view model and shows its flag and name; only when the VPN is
     * already connected does it switch by disconnecting and starting again.
     */
    class VpnHostListener(private val model: HomeViewModel, private val fragment: HomeFragment) : HostDialog.Listener {

        override fun onHostSelected(vpnHost: VpnServer) {
            model.selectedHost = vpnHost
            fragment.binding.hostIcon.setImageResource(vpnHost.flagResId)
            fragment.binding.statusText.text = vpnHost.name

            fragment.viewModel.apply {
                if (vpnState.value == State.CONNECTED) {

                    // Show the progress dialog unless it is already visible
                    if (!fragment.progressDialog.isShowing) {
                        // The coroutine waits 200 ms off the main thread and then shows the dialog
                        // on the main thread, so the disconnect below is not held up.
                        GlobalScope.launch { ConnectDelayCoroutine(fragment).runWith() }
                    }

                    vpnService?.disconnect()

                    // Handler() uses the looper of the thread calling onHostSelected; startVpn
                    // runs 1000 ms later, after disconnect has been requested.
                    Handler().apply {
                        postDelayed({ restartVpn(this@VpnHostListener.model) }, 1000)
                    }
                }
            }
        }

        private fun restartVpn(model: HomeViewModel) {
            model.startVpn()
        }

        class ConnectDelayCoroutine(private val fragment: HomeFragment) {

            // Show the progress dialog on the main thread after a short delay
            suspend fun runWith() {
                // Wait some time
                delay(200)

                withContext(Dispatchers.Main) {
                    ShowAlertCoroutine(fragment).runWith()
                }
            }


            class ShowAlertCoroutine(private val fragment: HomeFragment) {
                suspend fun runWith() {
                    // Show progress dialog
                    fragment.progressDialog.show()
                }
            }
        }
    }

    /**
     * Accepting the terms triggers a refresh of the server list.
     */
    class TermsDialogListener(private val model: HomeViewModel) : TermsDialog.Listener {

        override fun onAccepted() {
            model.refreshServerList()
        }
    }

    class RateDialogListener(
        private val model: HomeViewModel,
        private val fragment: HomeFragment
    ) : RateDialog.Listener {

        /**
         * Both known answers refresh the subscription; "rate_yes" also opens the market listing
         * and, if no app can handle the market URI, shows a toast instead. Any other string is
         * ignored.
         */
        override fun onResult(result: String) {
            when (result) {
                "rate_yes" -> {
                    model.refreshSubscription()

                    val appPackageName = "com.example.app"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))

                    try {
                        fragment.startActivity(intent)
                    } catch (exception: ActivityNotFoundException) {
                        Toast.makeText(fragment.requireContext(), "Impossible to find an application for the market", Toast.LENGTH_LONG).show()
                    }
                }

                "rate_no" -> {
                    model.refreshSubscription()
                }
            }
        }
    }

    // Lifecycle ///////////////////////////////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the view model outlives configuration changes but not the
        // fragment itself.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        this.autoConnect = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // ViewModel data
        val model = viewModel
        viewModel.apply {

            // Progress dialog
            val builder = AlertDialog.Builder(requireContext(), R.style.DialogTheme).also { builder ->
                builder.setView(R.layout.dialog_progress_home)
            }
            // Neither back nor an outside touch closes it; it is hidden only by
            // setConnectingState(false).
            progressDialog = builder.create().also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }

            // Binding
            binding = DataBindingUtil.inflate<HomeBindingBase>(inflater, R.layout.fragment_home, container, false).also { it ->
                it.setViewModel(model)
                it.setLifecycleOwner(this@HomeFragment)
            }

            // Added for each new view, so the view model follows the view lifecycle rather than
            // the fragment's.
            viewLifecycleOwner.lifecycle.addObserver(viewModel)

            loadHostSettings(true)

            setActivity(requireActivity())

            // VPN Host listener
            binding.statusText.setOnClickListener { view -> showHostDialog(model, view) }

            // Show terms when not accepted
            termsAcceptedState.observe(viewLifecycleOwner) { accepted -> showTermsIfNeeded(model, accepted) }

            // loadingState belongs to the HomeViewModel companion and is shared by every instance;
            // true disables the power button and shows the progress dialog.
            HomeViewModel.loadingState.observe(this@HomeFragment.viewLifecycleOwner) { connecting ->
                setConnectingState(connecting)
            }

            vpnState.observe(this@HomeFragment.viewLifecycleOwner) { state ->
                onVpnStateChanged(model, state)
            }
        }

        binding.connectImage.setOnClickListener(::onPowerButtonClick)
        binding.executePendingBindings()

        return binding.root
    }

    private fun showHostDialog(model: HomeViewModel, v: View) {
        HostDialog.newInstance(VpnServer.getServers(), VpnHostListener(model, this)).show(childFragmentManager, "HostDialog")
    }

    /**
     * The dialog is made non-cancelable, so it stays until accepted; a null value throws because
     * of the !! on it.
     */
    private fun showTermsIfNeeded(model: HomeViewModel, accepted: Boolean?) {
        // Show terms if they were not already accepted
        if (! accepted!!) {
            TermsDialog.newInstance(TermsDialogListener(model)).also {
                it.isCancelable = false
            }.show(childFragmentManager, "TermsDialog")
        }
    }

    private fun setConnectingState(state: Boolean) {
        if (state) {
            binding.connectImage.isEnabled = false
            progressDialog.show()
        } else {
            binding.connectImage.isEnabled = true
            progressDialog.dismiss()
        }
    }

    /**
     * Only DISABLED, CONNECTED and CONNECTING change the screen; any other state, or null, leaves
     * it as it is.
     */
    private fun onVpnStateChanged(model: HomeViewModel, state: State?) {
        when (state) {
            State.DISABLED -> {
                model.stopTrafficMonitoring()

                // statusText shows the host name, which stays tappable while disconnected.
                binding.connectedContainer.visibility = View.GONE

                binding.connectionChronometer.stop()

                autoConnect = true

                binding.connectImage.setImageResource(R.drawable.ic_power_off)
                binding.connectImage.isEnabled = true

                // Clears loadingState only when the dialog is showing, which covers a connect
                // attempt that falls back to DISABLED.
                if (progressDialog.isShowing)
                    HomeViewModel.loadingState.setValue(false)
            }

            State.CONNECTED -> {
                binding.connectImage.setImageResource(R.drawable.ic_power_on)
                binding.statusText.visibility = View.VISIBLE
                binding.connectedContainer.visibility = View.VISIBLE

                if (autoConnect) {
                    model.startTrafficMonitoring()

                    // When chronoStart is set it becomes the timer base, so elapsed time counts
                    // from that moment instead of from now.
                    viewModel.chronoStart?.let { binding.connectionChronometer.base = it }

                    if (! model.isVpnStarting)
                        model.loadHostSettings(false)

                    autoConnect = false
                }

                // Runs on every CONNECTED event, so the timer resumes after onStop stopped it.
                binding.connectionChronometer.start()
                model.reconnect()

                HomeViewModel.loadingState.setValue(false)
            }

            State.CONNECTING -> HomeViewModel.loadingState.setValue(true)

            else -> {
            }
        }
    }

    private fun onPowerButtonClick(v: View) {
        // Example: on API 33 with the permission missing and no rationale due, the request is
        // launched and connectIfReady runs from its callback; on API 32 the check is skipped and
        // connectIfReady runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && needsNotificationPermission()) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            connectIfReady()
        }
    }

    private fun needsNotificationPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false

        // True only when the permission is missing and the system does not suggest a rationale;
        // when a rationale is due this returns false and the click connects without asking.
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * With a host selected, DISABLED means connect: loadingState goes true at once and startVpn
     * runs 500 ms later; any other state means disconnect, followed by the rate dialog when
     * fetchPremiumStatus returns false. Without a host only a toast is shown.
     */
    private fun connectIfReady() {
        if (viewModel.selectedHost != null) {
            if (viewModel.vpnState.value == State.DISABLED) {
                HomeViewModel.loadingState.setValue(true)

                Handler().postDelayed({ runConnect(viewModel) }, 500)
            } else {
                viewModel.disconnectVpn()
                if (! viewModel.fetchPremiumStatus()) {
                    RateDialog.newInstance(RateDialogListener(viewModel, this))
                        .show(childFragmentManager, "RateDialog")
                }
            }
        } else {
            Toast.makeText(
                VPNApplication.getAppContext(),
                getString(R.string.error_invalid_server_description),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun runConnect(model: HomeViewModel) {
        model.startVpn()
    }

    override fun onStart() {
        super.onStart()

        // Paired with onStop: the view model gets true while the fragment is started and false
        // once it stops.
        viewModel.setAutoConnect(true)
    }

    override fun onStop() {
        super.onStop()

        // The timer is restarted by the next CONNECTED event rather than here.
        binding.connectionChronometer.stop()

        viewModel.apply {
            setAutoConnect(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs when the fragment itself is destroyed, not on each view teardown.
        viewModel.resetVpnController()
    }
}
