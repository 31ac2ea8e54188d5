package com.telnovik.car.wallpaper.fragment;

import bindings.MenuBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import enums.DialogButton;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.AppRater;
import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ShareHelper;

import callbacks.DialogCallback;

import java.util.Locale;

import shared.MainViewModel;

/**
 * Fragment displays the menu options for the user. It allows users to send feedback,
 * rate the app, and open the about screen. The fragment also displays the current version
 * of the app.
 */
public class MenuFragment extends BaseFragment<MainViewModel> {

    MenuBinding binding;

    /**
     * Applies a top padding to the root view so the content does not
     * overlap with the status bar.
     */
    private void applyTopInset() {

        if (getActivity() == null)
            return;

        if (binding == null)
            return;

        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.container.setPadding(0, statusBarHeight , 0,0);
    }

    private void setupClickListeners() {

        if (binding == null)
            return;

        // Send feedback click listener
        binding.feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                sendFeedback();
            }
        });

        // Open rate app dialog
        binding.rateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                openRateDialog();
            }
        });

        // About click listener
        binding.aboutButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                openAbout();
            }
        });

        // Close icon click listener
        binding.closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                goBack();
            }
        });

        // Tapping the container also goes back
        binding.container.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                goBack();
            }
        });
    }

    /**
     * Open dialog to rate the app
     */
    private void openRateDialog() {

        if (getActivity() == null)
            return;

        // Open rate dialog and handle the user's choice
        ((MainActivity) getActivity()).showRateDialog(new DialogCallback<DialogButton>() {
            @Override
            public void onResult(DialogButton result) {

                if (result == null) {
                    return;
                }

                // As on the home screen, the negative button leads to rating.
                if (result == DialogButton.KEY_NEGATIVE_BUTTON) {

                    if (getActivity() != null) {
                        AppRater.getInstance().rateApp(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Ignore
            }
        });
    }

    /**
     * Open dialog to send feedback
     */
    private void sendFeedback() {

        if (getActivity() == null)
            return;

        // Open confirmation dialog and handle the user's choice
        ((MainActivity) getActivity()).showFeedbackDialog(new DialogCallback<DialogButton>() {
            @Override
            public void onResult(DialogButton result) {

                if (result == null) {
                    return;
                }

                // The negative result is the one that opens the e-mail client.
                if (result == DialogButton.KEY_NEGATIVE_BUTTON) {

                    if (getActivity() != null) {

                        // The recipient is read from remote config key "email_v2"; the subject is
                        // built from the app label and the e-mail text.
                        ShareHelper.getInstance().openEmailClient(getActivity(), "",
                                FirebaseRemoteConfig.getInstance().getString("email_v2"),
                                String.format(getString(R.string.app_email_subject),
                                        getString(R.string.app_app_label),
                                        getString(R.string.app_email_text)),
                                AppInfo.getInstance().getDeviceInfo(getContext(), ""));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Ignore
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = MenuBinding.inflate(inflater, container, false);
        // setupContent runs only while an activity is attached; otherwise the version text, inset
        // and listeners are all skipped.
        setupContent();

        return binding.getRoot();
    }

    /**
     * Set the current app version, apply inset padding, and assign listeners.
     */
    private void setupContent() {

        if (getActivity() == null)
            return;

        // Set version
        binding.versionText.setText(String.format(Locale.getDefault(), "v%s",
                AppInfo.getInstance().getVersionName()));

        // Apply inset padding
        applyTopInset();

        // Setup all click listeners
        setupClickListeners();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    protected void observeData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Navigates back to the previous screen through the activity's back handling.
     */
    void goBack() {
        // Navigate back on the activity
        if (getActivity() != null) {
            // Goes through the activity's back dispatch, so any registered back callbacks run as
            // well.
            getActivity().onBackPressed();
        }
    }

    /**
     * Navigate to the "About" screen using the NavController.
     * Shows an error message if navigation fails.
     */
    void openAbout() {

        try {
            // Navigate to the about screen using the NavController
            NavController navController = NavHostFragment.findNavController(this);
            navController.navigate(R.id.nav_about);

        } catch (IllegalArgumentException | IllegalStateException e) {
            // Navigation failed, show an error message
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.app_error));
            }
        }
    }
}
