/*
 * Launcher screen that waits on LauncherViewModel and then opens either the tutorial or the main
 * screen, finishing its activity. onCreate gets the ViewModel, and onCreateView then binds it,
 * registers it as a lifecycle observer, starts its monitoring and subscribes to its fallback and
 * status streams. A TRUE fallback opens a dialog whose retry button starts monitoring again and
 * whose other button finishes the activity.
 */
package com.talsatra.vpnclient.ui.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.billing.AppContainer;
import app.databinding.LauncherBindingBase;
import app.ui.BaseFragment;

import com.talsatra.vpnclient.ui.main.MainActivity;
import com.talsatra.vpnclient.ui.tutorial.TutorialActivity;
import com.performarkt.staysafevpn.R;

public final class LauncherFragment extends BaseFragment {
    private LauncherBindingBase binding;
    private LauncherViewModel viewModel;
    private final String logTag;

    /**
     * Initializes the ViewModel
     */
    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // The ViewModel must exist here because onCreateView binds and observes it right away.
        viewModel = new ViewModelProvider(this).get(LauncherViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_launcher, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // Monitoring starts after the ViewModel is added as a lifecycle observer and before the
        // bindings are flushed.
        this.getViewLifecycleOwner().getLifecycle().addObserver(viewModel);
        viewModel.startMonitoring(this.requireContext());
        binding.executePendingBindings();
        viewModel.getFallback().observe(this.getViewLifecycleOwner(), (it) -> {
            LauncherFragment.onGooglePlayChecked(this, (Boolean) it);
        });
        // The status observer is tied to the activity's lifecycle rather than the view's, so it
        // stays registered until the activity is destroyed.
        viewModel.getStatus().observe(this.requireActivity(), (state) -> {
            onLaunchStateChanged(this, (LauncherViewModel.LaunchState) state);
        });
        return binding.getRoot();
    }

    private static final void onLaunchStateChanged(LauncherFragment fragment, LauncherViewModel.LaunchState state) {

        Intent tutorialIntent;
        Activity activity;
        Log.i(fragment.logTag, "onCreateView: " + AppContainer.INSTANCE.getPrefs().isTutorialSeen());
        // The tutorial opens only for SHOW while the tutorial has not been seen. The else branch
        // then takes SKIP, or any state once the tutorial is seen: a SHOW with the seen flag true
        // goes to MainActivity. Any other state with the flag false does nothing.
        if (state == LauncherViewModel.LaunchState.SHOW && !AppContainer.INSTANCE.getPrefs().isTutorialSeen()) {
            tutorialIntent = new Intent(fragment.requireContext(), TutorialActivity.class);
            fragment.startActivity(tutorialIntent);
            // getActivity can be null once the fragment is detached, so finish is only called on
            // an activity that is present.
            activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (state == LauncherViewModel.LaunchState.SKIP || AppContainer.INSTANCE.getPrefs().isTutorialSeen()) {
            Intent mainIntent = new Intent(fragment.requireContext(), MainActivity.class);
            fragment.startActivity(mainIntent);
            activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private final void showNoGooglePlayDialog() {
        // The dialog is built on getActivity, so it needs the fragment to still be attached when
        // fallback fires.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getString(R.string.error_no_google_play_title));
        builder.setMessage(this.getString(R.string.error_no_google_play_connection));
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> LauncherFragment.onRetryClicked(this, dialogInterface, which));
        builder.setNegativeButton(android.R.string.no, (dialogInterface, which) -> LauncherFragment.onExitClicked(this, dialogInterface, which));
        AlertDialog dialog = builder.create();
        if (dialog != null) {
            dialog.show();
        }

    }

    private static final void onGooglePlayChecked(LauncherFragment fragment, Boolean value) {
        // Comparing with Boolean.TRUE treats null and false alike, so the dialog appears only for
        // an explicit true.
        if (Boolean.TRUE.equals(value)) {
            fragment.showNoGooglePlayDialog();
        }

    }

    private static final void onRetryClicked(LauncherFragment launcherFragment, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Retrying restarts the ViewModel's monitoring with the current context, and a new result
        // arrives through the same observers.
        launcherFragment.viewModel.startMonitoring(launcherFragment.requireContext());
    }
    private static final void onExitClicked(LauncherFragment launcherFragment, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Activity activity = launcherFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    {
        // The final tag is assigned in an instance initializer, which runs during construction,
        // before any lifecycle callback can log with it.
        this.logTag = LauncherFragment.class.getSimpleName();
    }
}
