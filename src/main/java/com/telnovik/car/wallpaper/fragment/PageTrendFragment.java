/*
 * Lists top-ranked images in a grid and opens the preview at the tapped image, with the rest of
 * the list after it. initViews shows the indicator if nothing is on screen, then fetches Remote
 * Config. On success TopImageLoader supplies an ItemEntry, which goes into the view model, and its
 * LiveData drives applyPageData and the adapter. observeData gives the view model sortKey before
 * it starts observing. loadedHash and pendingHash keep an identical result from being pushed
 * twice, and releaseResources resets them with the adapter.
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

import app.gallery.FeaturedAdapter;

import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.WallpaperSettings;

import java.util.List;

import entity.ItemEntry;

import viewmodel.PageTrendViewModel;

import wallpaper.TopImageLoader;

public class PageTrendFragment extends BaseFragment<PageTrendViewModel> {

    FragmentPageBinding binding;

    private FeaturedAdapter adapter;
    /**
     * Only observeData reassigns it, restoring KEY_TOP when it is null before passing it to the
     * view model.
     */
    private SortKey sortKey = SortKey.KEY_TOP;
    private int loadedHash = -2;
    /**
     * Hash of the entry last delivered to the observer. With the start values -1 and -2, the first
     * delivery records its hash. After each push loadedHash moves ahead and the next delivery
     * brings pendingHash up to it. Further deliveries leave it unchanged.
     */
    private int pendingHash = -1;

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void attachItemListener() {
        if (adapter != null) {
            adapter.setListener(this::onItemClicked);
        }
    }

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
        // entry.ltDataImg must be non-null here, and an empty list leaves the loading indicator
        // on.
        setLoading(entry.ltDataImg.isEmpty());
    }

    private void setupRecyclerView() {
        if (binding == null) return;
        if (adapter == null) {
            adapter = new FeaturedAdapter();
        }
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(
                binding.recyclerView.getContext(),
                3
        );
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        attachItemListener();
    }

    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            WallpaperSettings.getInstance().refreshConfig();
            loadPages();
        } else {
            handleTask(task);
        }
    }

    /**
     * Finds the tapped item by id and url together, then passes it and everything after it to
     * WallpaperSettings with the default image size before navigating. Example: a tap on the last
     * of four items gives subList(3, 4), a single item.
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
        // findNavController throws IllegalStateException without a NavController, and navigate
        // throws IllegalArgumentException for an action unknown at the current destination. Either
        // one becomes a no_data toast. The activity type is checked above, before this cast.
        try {
            List<FeaturedItem> items = currentList.subList(selectedIndex, currentList.size());
            WallpaperSettings.getInstance().loadItems(items, ImageSize.KEY_DEFAULT);
            NavHostFragment.findNavController(this).navigate(R.id.action_to_preview);
        } catch (IllegalArgumentException |
                 IllegalStateException exception) {
            ((MainActivity) getActivity()).showToastAsync(getString(R.string.no_data));
        }
    }

    private void setLoading(boolean visible) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setLoadingVisible(visible);
    }

    private void showLoadingIfEmpty() {
        setLoading(adapter == null || adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty());
    }

    private void loadPages() {
        if (getActivity() == null) {
            return;
        }
        // The indicator shows only when the adapter has nothing to display, so refreshing over
        // visible items stays silent.
        setLoading(adapter == null || adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty());
        TopImageLoader.getInstance().load(getActivity(), WallpaperSettings.getInstance().getSv1(), new ResultCallback<ItemEntry, Exception>() {
            @Override
            public void onFailure(Exception exception) {
                logCallFailure(exception);
                setLoading(false);
                showExceptionMessage(exception);
            }

            @Override
            public void onSuccess(ItemEntry item) {
                setLoading(false);
                if (item != null) {
                    // Stamped with the top sort value before hashing, so the compared and stored
                    // hashes both cover the stamped entry.
                    item.isNewest = SortKey.KEY_TOP.getValue();
                    // Only push data that differs from what was last shown
                    if (ContentHasher.getInstance().hashItemEntry(item) != pendingHash) {
                        if (viewModel != null) {
                            viewModel.setPageData(item);
                            // Recorded only when the view model took the entry.
                            loadedHash = ContentHasher.getInstance().hashItemEntry(item);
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
        showLoadingIfEmpty();
        fetchRemoteConfig();
    }

    @Override
    protected void releaseResources() {
        // Back to the unequal start values, so the next view's first delivery is recorded as
        // pendingHash.
        pendingHash = -1;
        loadedHash = -2;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<PageTrendViewModel> getViewModelClass() {
        return PageTrendViewModel.class;
    }

    @Override
    protected void observeData() {
        // Restores the default before the view model gets the key, so setSortKey is never handed
        // null from here.
        if (sortKey == null) {
            sortKey = SortKey.KEY_TOP;
        }
        if (viewModel != null) {
            viewModel.setSortKey(sortKey);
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
