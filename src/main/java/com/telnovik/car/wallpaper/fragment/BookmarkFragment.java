/*
 * Shows bookmarked wallpapers in a three-column grid, opens a tapped one in the detail viewer, and
 * clears all bookmarks after a yes/no dialog. onCreateView inflates the binding and builds the
 * grid, adapter and listeners. Afterwards the base class fetches the activity-scoped
 * BookmarkViewModel and calls observeData, whose LiveData updates fill the adapter and toggle the
 * delete button and empty text. Opening an item copies part of the list into the shared
 * WallpaperSettings, and its visible flag decides whether to navigate forward or go back;
 * releaseResources clears that flag.
 */
package com.telnovik.car.wallpaper.fragment;

import app.gallery.WallpaperAdapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import bindings.HistoryBinding;

import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.utils.GridLayoutManagerWrapper;

import model.WallpaperItem;

import enums.ImageSize;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.WallpaperSettings;

import java.util.List;

import viewmodels.BookmarkViewModel;

public class BookmarkFragment extends BaseFragment<BookmarkViewModel>{
    /**
     * Set to null in onDestroyView, so every view helper checks it: dialog buttons and LiveData
     * callbacks can run after the view is gone.
     */
    HistoryBinding binding;
    private WallpaperAdapter adapter;

    @Override
    public android.view.View onCreateView(
            LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The grid is built here, before BaseFragment.onViewCreated assigns viewModel and calls
        // observeData, so the setup code touches only views and the adapter.
        binding = HistoryBinding.inflate(inflater, container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void applyStatusBarPadding() {
        if (getActivity()==null){
            return;
        }
        if (binding==null){
            return;
        }
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.headerLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setDeleteButtonHidden(boolean hidden) {
        if (binding==null){
            return;
        }
        // INVISIBLE rather than GONE keeps the button's space, so the header does not shift when
        // the list becomes empty.
        binding.deleteButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    private void setEmptyTextVisible(boolean visible) {
        if (binding==null){
            return;
        }
        binding.emptyText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupClearButton() {
        if (binding==null){
            return;
        }
        binding.deleteButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (getActivity()==null){
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(BookmarkFragment.this.getString(R.string.text_bookmark_remove_all));
                alertDialogBuilder.setNegativeButton(BookmarkFragment.this.getString(R.string.text_no), (dialog, which) -> dismissDialog(dialog, which));
                // Choosing yes clears every bookmark through the view model; the observed list
                // then arrives empty, which hides this button and shows the empty text.
                alertDialogBuilder.setPositiveButton(BookmarkFragment.this.getString(R.string.text_yes), (dialog, which) -> clearBookmarks(dialog, which));
                alertDialogBuilder.show();
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                // close dialog
                if (getActivity()==null){
                    return;
                }
                if (getActivity().isFinishing()){
                    return;
                }
                dialog.dismiss();
            }

            private void clearBookmarks(DialogInterface dialog, int which) {
                // The listener is attached in onCreateView, before viewModel is assigned, so it is
                // checked again at click time.
                if (viewModel!=null) viewModel.clearBookmarks();
            }
        });
    }

    private void setupListeners() {
        if (adapter!=null){
            adapter.setClickListener(this::openBookmark);
        }
        if (binding==null){
            return;
        }
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // handles back pressed
                if (getActivity()!=null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        // Resets the flag that openBookmark reads, so a later bookmark screen does not assume a
        // detail viewer is waiting behind it.
        WallpaperSettings.getInstance().setVisible(false);
        // Released in onDestroy, not onDestroyView, so the adapter survives view recreation and
        // setupRecyclerView reuses it.
        if (adapter!=null) { adapter.release(); adapter = null;}
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected Class<BookmarkViewModel> getViewModelClass() {
        return BookmarkViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel!=null){
            viewModel.getBookmarks().observe(getViewLifecycleOwner(),this::onBookmarksChanged);
        }
    }

    /**
     * Hands the bookmarks to the adapter.
     *
     * @param items the items to submit to the adapter.
     */
    private void submitBookmarks(List<WallpaperItem> items){
        if (items==null){
            return;
        }
        if (adapter!=null){adapter.submitList(items);}
    }

    private void setupRecyclerView(){
        if (binding==null) return;

        // Header and texts
        applyStatusBarPadding();
        binding.titleText.setText(getString(R.string.text_bookmark_title));
        binding.emptyText.setText(getString(R.string.text_bookmark_empty));
        binding.deleteButton.setVisibility(android.view.View.VISIBLE);

        // Init adapters
        if (adapter==null) { adapter = new WallpaperAdapter(); }

        // Init recycle view
        GridLayoutManager glm = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // Every cell takes one of the three spans, so each row holds three images.
                return 1;
            }
        });

        // Assign custom layout manager
        binding.recyclerView.setLayoutManager(glm);
        binding.recyclerView.setAdapter(adapter);

        // Item, back and clear buttons
        this.setupListeners();
        this.setupClearButton();
    }

    private void onBookmarksChanged(List<WallpaperItem> items){
        this.submitBookmarks(items);
        // Both a null and an empty list hide the delete button and show the empty text.
        this.setDeleteButtonHidden(items==null||items.isEmpty());
        this.setEmptyTextVisible(items==null||items.isEmpty());
    }

    /**
     * Opens the detail viewer starting at the clicked bookmark.
     *
     * @param item the clicked item
     */
    private void openBookmark(WallpaperItem item) {
        if (adapter==null||item==null){
            return;
        }
        int index = -1;
        List<WallpaperItem> items = adapter.getCurrentList();
        for (WallpaperItem cur : items) {
            ++index;
            // An item matches only when both its id and its link are equal to those of the clicked
            // item.
            if (item.idImg.equals(cur.idImg)&&item.linkImg.equals(cur.linkImg)) {
               break;
            }
        }
        // The index stays -1 only when the current list is empty.
        if (index<0){
            return;
        }
        // The viewer receives the list from the clicked item to the end, so it starts on that
        // item; for example, tapping the third of five bookmarks copies items 3 to 5.
        if (items.size()>index && getActivity() instanceof MainActivity) {
            try {
                // cache collection items for detail viewer
                WallpaperSettings.getInstance().copyItems(items.subList(index, items.size()), ImageSize.KEY_BOOKMARK);

                // The visible flag is set by the detail viewer's openSavedLists before it
                // navigates away, so going back returns to that viewer with the newly copied list
                // instead of opening another one.
                if (WallpaperSettings.getInstance().isVisible()) {
                    if (getActivity()!=null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    // open the detail viewer
                    NavHostFragment.findNavController(this)
                            .navigate(R.id.action_bookmarkFragment_to_detailListImageHeightFragment);
                }
            }
            catch (IllegalArgumentException | IllegalStateException exc){
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.text_something_wrong));
            }
        }
    }
}
