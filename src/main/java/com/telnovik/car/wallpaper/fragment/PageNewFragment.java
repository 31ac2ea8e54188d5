/*
 * Lists the newest images in a grid and opens the preview at the tapped image. Loading runs as a
 * chain. initViews fetches Firebase Remote Config, and onRemoteConfigFetched refreshes
 * WallpaperSettings and calls loadPages. DailyImageLoader returns an ItemEntry, which is pushed
 * into the view model, and the view model's LiveData then calls applyPageData to fill the adapter.
 * The two hash fields keep an unchanged result from being pushed again. The host activity must be
 * a MainActivity, because the loading indicator and the toasts go through it.
 */
package com.telnovik.car.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import callback.ResultCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.utils.GridLayoutManagerWrapper;

import databinding.FragmentPageBinding;

import featured.FeaturedItem;

import enums.ImageSize;
import enums.SortKey;

import app.gallery.GridAdapter;

import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.WallpaperSettings;

import java.util.List;

import entity.ItemEntry;

import viewmodel.PageNewViewModel;

import wallpaper.DailyImageLoader;

public class PageNewFragment extends BaseFragment<PageNewViewModel> {

    /**
     * Set in onCreateView and cleared in onDestroyView, so any use outside the view's lifetime
     * must check it for null.
     */
    FragmentPageBinding binding;

    private GridAdapter adapter;
    /**
     * Starts unequal to pendingHash (-2 vs -1) so the observer records the hash of the first data
     * shown.
     */
    private int loadedHash = -2;
    /**
     * Hash of the entry last delivered to the observer, which loadPages compares fresh results
     * against. Example: after pushing Y, loadedHash is h(Y) while pendingHash still holds h(X), so
     * the next delivery sets pendingHash to h(Y). After that the two are equal and later
     * deliveries leave it alone.
     */
    private int pendingHash = -1;

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void attachItemListener() {
        if (adapter != null) {
            adapter.setClickListener(this::onItemClicked);
        }
    }

    /**
     * LiveData observer for the page data: it updates the pending hash, hands the images to the
     * adapter and keeps the indicator on while the list is empty.
     */
    private void applyPageData(ItemEntry entry) {
        if (entry == null) {
            return;
        }
        if (pendingHash != loadedHash) {
            pendingHash = ContentHasher.getInstance().hashItemEntry(entry);
        }
        if (adapter != null) {
            adapter.submitList(entry.ltDataImg);
        }
        // Assumes entry.ltDataImg is non-null; an empty list keeps the loading indicator visible.
        setLoading(entry.ltDataImg.isEmpty());
    }

    /**
     * Called from onCreateView after inflation. It reuses an existing adapter so its list survives
     * view recreation, then wires the click handler.
     */
    private void setupRecyclerView() {
        if (binding == null) return;
        if (adapter == null) {
            adapter = new GridAdapter();
        }
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(
                binding.recyclerView.getContext(),
                3
        );
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        attachItemListener();
    }

    /**
     * Only a successful fetch refreshes WallpaperSettings and starts loading. A failure goes to
     * the base class's handleTask and no load is made.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            WallpaperSettings.getInstance().refreshConfig();
            loadPages();
        } else {
            handleTask(task);
        }
    }

    /**
     * Opens the preview with the tapped image followed by every image after it. Example: with five
     * items and a tap on the third, the loop stops at index 2, and subList(2, 5) hands three items
     * to WallpaperSettings.
     */
    private void onItemClicked(FeaturedItem featuredItem) {
        if (adapter == null || featuredItem == null) {
            return;
        }
        List<FeaturedItem> currentList = adapter.getCurrentList();
        // Stops at the first matching item; without a match it ends on the last one
        int selectedIndex = -1;
        for (FeaturedItem item : currentList) {
            ++selectedIndex;
            if (featuredItem.id.equals(item.id) && featuredItem.url.equals(item.url)) {
                break;
            }
        }
        // Only an empty list leaves the index at -1.
        if (selectedIndex < 0) {
            return;
        }

        if (currentList.size() <= selectedIndex || !(getActivity() instanceof MainActivity)) {
            return;
        }
        // findNavController throws IllegalStateException when there is no NavController, and
        // navigate throws IllegalArgumentException for an action unknown at the current
        // destination. Both become a toast.
        try {
            List<FeaturedItem> items = currentList.subList(selectedIndex, currentList.size());
            WallpaperSettings.getInstance().loadItems(items, ImageSize.KEY_DEFAULT);
            NavHostFragment.findNavController(this).navigate(R.id.action_to_preview);
        } catch (IllegalArgumentException |
                 IllegalStateException exception) {
            ((MainActivity) getActivity()).showToastAsync(getString(R.string.no_data));
        }
    }

    /**
     * With no attached activity this does nothing. A host of another type would make the cast
     * throw ClassCastException.
     */
    private void setLoading(boolean visible) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setLoadingVisible(visible);
    }

    private void loadPages() {
        if (getActivity() == null) {
            return;
        }
        // Shows the indicator only when nothing is on screen yet, so a reload over visible items
        // stays silent.
        setLoading(adapter == null || adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty());
        DailyImageLoader.getInstance().load(getActivity(), WallpaperSettings.getInstance().getSv1(), new ResultCallback<ItemEntry, Exception>() {
            @Override
            public void onFailure(Exception exception) {
                logCallFailure(exception);
                setLoading(false);
                showExceptionMessage(exception);
            }

            @Override
            public void onSuccess(ItemEntry pagePayload) {
                setLoading(false);
                if (pagePayload != null) {
                    // Stamped before hashing, so the comparison and the stored loadedHash both
                    // cover the stamped entry.
                    pagePayload.isNewest = SortKey.KEY_NEWEST.getValue();
                    // Only push data that differs from what was last shown
                    if (ContentHasher.getInstance().hashItemEntry(pagePayload) != pendingHash) {
                        if (viewModel != null) {
                            viewModel.setPageData(pagePayload);
                            // Recorded only when the view model took the entry, so the next
                            // observer delivery can bring pendingHash up to it.
                            loadedHash = ContentHasher.getInstance().hashItemEntry(pagePayload);
                        }
                    }
                } else {
                    showMessage(getString(R.string.message_no_data));
                }
            }
        });
    }

    @Override
    protected void initViews() {
        fetchRemoteConfig();
    }

    @Override
    protected void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<PageNewViewModel> getViewModelClass() {
        return PageNewViewModel.class;
    }


    @Override
    protected void observeData() {
        if (viewModel != null) {
            viewModel.getPageData().observe(getViewLifecycleOwner(), this::applyPageData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageBinding.inflate(inflater, container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
