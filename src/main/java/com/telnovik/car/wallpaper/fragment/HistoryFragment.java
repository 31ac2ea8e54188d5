package com.telnovik.car.wallpaper.fragment;

import bindings.HistoryBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.CardAdapter;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.WallpaperSettings;

import enums.ImageSize;

import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.utils.GridLayoutManagerWrapper;

import model.WallpaperItem;

import java.util.List;

import viewmodels.HistoryViewModel;

/**
 * Displays the user's wallpaper history in a grid view.
 *
 * Key features:
 * - Display wallpaper history as a grid of cards
 * - Open a history entry
 * - Clear all history with confirmation
 */
public class HistoryFragment extends BaseFragment<HistoryViewModel> {

    HistoryBinding binding;
    private CardAdapter adapter;

    /** Version of the current history data. */
    private int pendingVersion = -2;

    /** Last version applied to the adapter. */
    private int appliedVersion = -1;

    /**
     * Opens the clicked entry, passing it together with the entries after it.
     */
    private void openHistoryEntry(WallpaperItem item) {

        if (adapter == null || item == null)
            return;

        List<WallpaperItem> items = adapter.getCurrentList();

        // An entry is matched by image id and link together. If nothing matches, the loop runs to
        // the end, index becomes size minus one, and the last entry opens.
        int index = -1;
        for (WallpaperItem current : items) {
            index++;
            if (item.idImg.equals(current.idImg) && item.linkImg.equals(current.linkImg))
                break;
        }

        // Only true for an empty list, where the loop never runs.
        if (index < 0) {
            return;
        }

        if (items.size() <= index) {
            return;
        }

        if (!(getActivity() instanceof MainActivity)) return;

        try {
            // Pass the items from the clicked one onward
            List<WallpaperItem> values = items.subList(index, items.size());
            WallpaperSettings.getInstance().copyItems(values, ImageSize.KEY_HISTORY);

            // While the visible flag is set, this screen was opened from the viewer, so the chosen
            // items are returned by going back instead of opening the viewer again.
            if (WallpaperSettings.getInstance().isVisible()) {
                // Return to the previous screen
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            } else {
                // Otherwise open the viewer screen
                NavController navController = NavHostFragment.findNavController(this);
                navController.navigate(R.id.nav_viewer);
            }

        } catch (IllegalArgumentException | IllegalStateException e) {
            // Navigation failed, show an error message
            ((MainActivity) getActivity()).showToastAsync(getString(R.string.app_error));
        }
    }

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
        binding.headerLayout.setPadding(0, statusBarHeight , 0,0);
    }

    private void updateEmptyState(final boolean isEmpty) {

        if (binding == null)
            return;

        // INVISIBLE rather than GONE keeps both views' space in the layout, so nothing shifts when
        // the list empties.
        binding.deleteButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        binding.emptyText.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Set up delete button listener for the history fragment. When the user clicks the delete button,
     * a dialog is shown to confirm the action. If the user confirms the action, the history is cleared.
     */
    private void setupDeleteButton() {

        if (binding == null)
            return;

        binding.deleteButton.setOnClickListener(new ClickListener() {

            @Override
            public void onViewClicked(View v) {

                // Show dialog to confirm removal
                if (getActivity() != null) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getString(R.string.app_confirmation));

                    alertDialog.setNegativeButton(getString(R.string.app_no),
                            (dialog, which) -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.setPositiveButton(getString(R.string.app_yes),
                            (dialog, which) -> {

                                // Clear history
                                if (viewModel != null) {
                                    viewModel.clearHistory();
                                }
                            });

                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Sets up listeners for history fragment UI elements.
     *
     * Key features:
     * - Handle history item click events
     * - Navigate back to previous screen on back button click
     */
    private void setupListeners() {

        // Handle history item click events
        if (adapter != null) {
            adapter.setClickListener((WallpaperItem item) ->{
                if (item != null) {
                    openHistoryEntry(item);
                }
            });
        }

        // Navigate back to previous screen on back button click
        if (binding == null)
            return;

        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Observes the history list and submits data to adapter.
     */
    private void observeHistory() {

        if (viewModel == null)
            return;

        viewModel.getHistory().observe(getViewLifecycleOwner(), history -> onHistoryChanged(history));
    }

    /**
     * Submit items to the adapter if the data version has changed.
     * The version is generated by {@link ContentHasher} to detect content changes.
     *
     * @param items wallpaper items
     */
    private void submitToAdapter(List<WallpaperItem> items) {

        if (items == null)
            return;

        // Update only when the data version has changed
        if (appliedVersion != pendingVersion) {
            if (adapter != null) {
                adapter.submitList(items);
            }
            appliedVersion = pendingVersion;
        }
    }

    /**
     * Sets up the RecyclerView for the history grid display.
     * Configures texts, span sizing, and attaches the adapter.
     */
    private void setupRecycler() {

        if (binding == null)
            return;

        applyTopInset();

        binding.titleText.setText(getString(R.string.app_title_history_screen));
        binding.emptyText.setText(getString(R.string.history_empty_caption));
        binding.deleteButton.setVisibility(View.VISIBLE);

        // Reuses the adapter if it survived a view recreation; releaseResources sets it to null so
        // a fresh one is built.
        adapter = adapter == null ? new CardAdapter() : adapter;

        // The span count of 3 and a constant span size of 1 give three equal cards per row.
        final GridLayoutManager manager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);

        // Each card takes 1 span
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

        setupListeners();
        setupDeleteButton();
    }

    /**
     * Called when the data changes. Updates the internal version tracker and
     * submits data to the adapter if necessary.
     *
     * @param items history data
     */
    private void onHistoryChanged(List<WallpaperItem> items) {

        // Hashed before submitting so submitToAdapter can compare it with appliedVersion. The
        // empty state is still updated for null input, which submitToAdapter ignores.
        pendingVersion = ContentHasher.getInstance().hashItemList(items);
        submitToAdapter(items);
        updateEmptyState(items == null || items.isEmpty());
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        binding = HistoryBinding.inflate(inflater, container,false);
        setupRecycler();

        return binding.getRoot();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void releaseResources() {

        WallpaperSettings.getInstance().setVisible(false);

        // Reset version tracking
        appliedVersion = -1;
        // The reset pair of -1 and -2 stays unequal, so the next observed list is applied.
        pendingVersion = -2;

        // Clear and dereference adapter
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<HistoryViewModel> getViewModelClass() {
        return HistoryViewModel.class;
    }

    @Override
    protected void observeData() {
        observeHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
