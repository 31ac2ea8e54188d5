package com.telnovik.car.wallpaper.fragment;

import bindings.HomeBinding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.gallery.TabPagerAdapter;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.AppRater;
import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ShareHelper;

import enums.DialogButton;
import enums.HomeTab;

import callbacks.DialogCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;

import shared.MainViewModel;

/**
 * Main entry screen of the application. Displays a tabbed interface with
 * new wallpapers, trending items, and store offers.
 *
 * Key responsibilities:
 * - Manage a view pager with three tabs (New, Trend, Store)
 * - Apply a top margin to avoid overlapping the status bar
 * - Handle back-press to confirm exit with a dialog
 * - Provide navigation to search, downloads and category screens
 * - Open the feedback and rate dialogs
 */
public class HomeFragment extends BaseFragment<MainViewModel> {

    HomeBinding binding;
    private TabPagerAdapter pagerAdapter;
    private HomeTab currentTab;
    /**
     * Back presses since the last reset. A value above 1 after incrementing finishes the activity.
     */
    private int backPressCount = 0;
    /**
     * -1 means no page is selected yet; HomeTab.fromPosition(-1) is then passed to
     * setTabHighlight, which returns when it gets null.
     */
    private int currentPage = -1;

    /**
     * Opens a dialog to send feedback by e-mail.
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

                // The feedback dialog's negative button is the one that opens e-mail.
                if (result ==  DialogButton.KEY_NEGATIVE_BUTTON) {

                    if (getActivity() != null) {

                        // The recipient address comes from remote config under "email_v2", and the
                        // body carries device info.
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

    /**
     * The first press only counts. Any later press finishes the activity. Because "Continue"
     * resets the count to -1, two more presses are needed after that.
     */
    private void handleExitPress() {

        // Simple counter to allow the next back press to close the app
        if (++backPressCount > 1) {

            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
    }

    /**
     * ViewPager contains 3 items and tapping the tabs will set its selected page
     * (New, Trend and Store). The position is tracked to update the tab highlight
     */
    private void setupPager() {

        if (binding == null || getActivity() == null)
            return;

        pagerAdapter = new TabPagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);

        // Callback triggered with the page position
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                if (position < 0)
                    return;

                selectTab(position);
            }
        });
    }

    /**
     * Sets up the layout for the home screen: applies the status bar margin,
     * the pager and the click listeners.
     */
    private void setupLayout() {

        if (binding == null)
            return;

        // Apply to status bar
        applyTopMargin();

        // Setup pager
        setupPager();

        // Setup click listeners
        setupClickListeners();
    }

    /**
     * This method applies a top margin to the search button
     * to avoid drawing UI elements under the status bar.
     */
    private void applyTopMargin() {

        if (getActivity() == null)
            return;

        if (binding == null)
            return;

        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        // Apply the height of status bar
        if (binding.searchButton.getLayoutParams() != null) {

            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams) binding.searchButton.getLayoutParams();

            // The search button sits below the status bar plus a fixed dimension, so it stays
            // clear of the bar whatever its height.
            lp.topMargin = statusBarHeight +
                    (int)binding.searchButton.getResources().getDimension(R.dimen.margin_80);

            binding.searchButton.setLayoutParams(lp);
        }
    }

    /**
     * Update current selected tab
     * @param position active selection of indexed tabs
     */
    private void selectTab(int position) {

        if (position < 0)
            return;

        // Remove highlight from the previous tab
        setTabHighlight(HomeTab.fromPosition(currentPage), false);

        // Update new selected tab
        currentTab = HomeTab.fromPosition(position);
        setTabHighlight(currentTab, true);
        currentPage = position;
    }

    /**
     * Updates the highlight state for a tab.
     *
     * @param tab target tab
     * @param selected true if selected, false otherwise
     */
    private void setTabHighlight(HomeTab tab, boolean selected) {

        try {

            if (getContext() == null || tab == null)
                return;

            // Apply background based on selection
            Drawable background = selected ?
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_tab_highlight)
                    : null;

            final View view;

            switch (tab) {

                case KEY_NEW_VIEW: {

                    if (binding == null)
                        return;

                    view = binding.newTab;
                    break;
                }

                case KEY_TREND_VIEW: {

                    if (binding == null)
                        return;

                    view = binding.trendTab;
                    break;
                }

                case KEY_STORE_VIEW: {

                    if (binding == null)
                        return;

                    view = binding.storeTab;
                    break;
                }

                default:
                    return;
            }

            view.setBackground(background);

        } catch (Resources.NotFoundException e) {
            // Ignore
        }
    }

    /**
     * Show a dialog to confirm exit the app
     */
    private void showExitDialog() {

        // Tag of the dialog
        final String tag = DialogExitFragment.class.getSimpleName();

        // Handle only one instance of the dialog is shown at a time
        FragmentManager mgr = getChildFragmentManager();
        // Any previous exit dialog is removed in the same transaction that shows the new one, so
        // repeated back presses do not stack dialogs.
        FragmentTransaction fragmentTransaction = mgr.beginTransaction();
        Fragment prevFragment = mgr.findFragmentByTag(tag);
        if (prevFragment != null)
            fragmentTransaction.remove(prevFragment);

        // Add the transaction to the back stack
        fragmentTransaction.addToBackStack(null);

        // Create exit dialog
        DialogExitFragment dialog = new DialogExitFragment();

        // Handle the user's choice
        dialog.setListener(new DialogExitFragment.ExitListener() {

            @Override
            public void onChoice(boolean result) {

                if (getActivity() == null || getActivity().isFinishing())
                    return;

                if (result) {
                    // Exit
                    handleExitPress();
                }
                else {
                    // Continue
                    // Reset counter
                    backPressCount = -1;

                    if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onLinkClick() {

                if (getActivity() != null) {
                    AppRater.getInstance().rateApp(getActivity());
                }
            }

            @Override
            public void onDismissed() {
                // Handle exit app on dismiss
                handleExitPress();
            }
        });

        // Show exit dialog
        dialog.show(fragmentTransaction, tag);
    }

    /**
     * This method attaches click listeners to the UI elements
     * in the layout to handle user interactions.
     */
    private void setupClickListeners() {

        if (binding == null)
            return;

        // Search button click
        binding.searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                openSearch();
            }
        });

        // Download button click
        binding.downloadsButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                openDownloads();
            }
        });

        // New tab button click
        binding.newTab.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                selectNewTab();
            }
        });

        // Trend tab button click
        binding.trendTab.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                selectTrendTab();
            }
        });

        // Category button click
        binding.categoryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                openCategory();
            }
        });

        // Store tab button click
        binding.storeTab.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                selectStoreTab();
            }
        });

        // Feedback button click
        binding.feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                sendFeedback();
            }
        });

        // Rate app button click
        binding.rateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                rateApp();
            }
        });
    }

    /**
     * Open dialog to rate the app
     */
    private void rateApp() {

        if (getActivity() == null)
            return;

        // Open rate dialog and handle the user's choice
        ((MainActivity) getActivity()).showRateDialog(new DialogCallback<DialogButton>() {
            @Override
            public void onResult(DialogButton result) {

                if (result == null) {
                    return;
                }

                // Here the negative button is the one that leads to the rating flow.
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
     * Initializes the default active tab and applies initial visual state.
     */
    @Override
    protected void initViews() {

        // Select new tab as default
        currentTab = HomeTab.KEY_NEW_VIEW;
        selectTab(currentTab.getPosition());
    }

    @Override
    protected void releaseResources() {

        // Reset counter and release pager references
        backPressCount = 0;
        pagerAdapter = null;
        currentTab = null;
    }

    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    protected void observeData() {
        // Ignore
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Handle back-press via OnBackPressedCallback (AndroidX standard way)
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Count the press and show the exit dialog
                handleExitPress();
                showExitDialog();
            }
        };

        // Add the callback tied to this fragment's lifecycle
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Opens the category screen.
     */
    void openCategory() {

        try {
            // Navigate to the category screen using the NavController
            NavController navController = NavHostFragment.findNavController(this);
            navController.navigate(R.id.nav_category);

        } catch (IllegalArgumentException | IllegalStateException e) {
            // Navigation failed, show an error message
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.app_error));
            }
        }
    }

    /**
     * Opens the search screen where the user can search for wallpapers.
     */
    void openSearch() {

        try {
            // Navigate to the search screen using the NavController
            NavController navController = NavHostFragment.findNavController(this);
            navController.navigate(R.id.nav_search);

        } catch (IllegalArgumentException | IllegalStateException e) {
            // Navigation failed, show an error message
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.app_error));
            }
        }
    }

    /** Selects the "New" tab in the pager. */
    void selectNewTab() {

        if (binding == null)
            return;

        // Set current tab as new
        currentTab = HomeTab.KEY_NEW_VIEW;
        // Only moves the pager; the highlight is updated by the page-change callback.
        binding.viewPager.setCurrentItem(currentTab.getPosition());
    }

    /**
     * Open downloads screen
     */
    void openDownloads() {

        try {
            // Open downloads fragment
            NavController navController = NavHostFragment.findNavController(this);
            navController.navigate(R.id.nav_downloads);

        } catch (IllegalArgumentException | IllegalStateException e) {
            // Navigation failed, show an error message
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.app_error));
            }
        }
    }

    /** Selects the "Store" tab in the pager. */
    void selectStoreTab() {

        if (binding == null)
            return;

        // Set current tab as store
        currentTab = HomeTab.KEY_STORE_VIEW;
        binding.viewPager.setCurrentItem(currentTab.getPosition());
    }

    /** Selects the "Trend" tab in the pager. */
    void selectTrendTab() {

        if (binding == null)
            return;

        // Set current tab as trend
        currentTab = HomeTab.KEY_TREND_VIEW;
        binding.viewPager.setCurrentItem(currentTab.getPosition());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = HomeBinding.inflate(inflater, container, false);
        setupLayout();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
