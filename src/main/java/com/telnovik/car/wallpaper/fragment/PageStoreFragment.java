/*
 * Lists albums in a grid and opens the album screen for the tapped one, passing its tag id, name
 * and page list. Data goes from initViews through a Remote Config fetch and NoTagConfigLoader into
 * the view model. From there it reaches applyPageList, the LiveData observer that fills the
 * adapter. loadedHash and pendingHash keep an unchanged album list from being pushed again, and
 * releaseResources resets both along with the adapter. The host activity must be a MainActivity.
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

import app.gallery.AlbumListAdapter;

import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.WallpaperSettings;

import java.util.ArrayList;
import java.util.List;

import entity.AlbumItem;

import viewmodel.PageStoreViewModel;

import wallpaper.NoTagConfigLoader;

public class PageStoreFragment extends BaseFragment<PageStoreViewModel> {

    FragmentPageBinding binding;

    private AlbumListAdapter adapter;
    /**
     * Unequal start values let the observer record the first list; releaseResources restores them.
     */
    private int loadedHash = -2;
    private int pendingHash = -1;

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void attachItemListener() {
        if (adapter != null) {
            adapter.setListener(this::onItemClicked);
        }
    }

    /**
     * Observer for the view model's album list. A null list is ignored, while an empty one is
     * shown and keeps the loading indicator on.
     */
    private void applyPageList(List<AlbumItem> list) {
        if (list == null) {
            return;
        }
        // pendingHash is taken from the delivered list only while it differs from loadedHash, that
        // is, on the first delivery and once after each push from loadPages.
        if (pendingHash != loadedHash) {
            pendingHash = ContentHasher.getInstance().hashRemoteItems(list);
        }
        if (adapter != null) {
            adapter.submitList(list);
        }
        setLoading(list.isEmpty());
    }

    private void setupRecyclerView() {
        if (binding == null) return;
        if (adapter == null) {
            adapter = new AlbumListAdapter();
        }
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(
                binding.recyclerView.getContext(),
                2
        );
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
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

    private void onItemClicked(AlbumItem albumItem) {
        if (albumItem == null) {
            return;
        }
        openPageDetail(albumItem);
    }

    private void openPageDetail(AlbumItem albumItem) {
        if (albumItem == null) {
            return;
        }
        try {
            Bundle args = new Bundle();
            args.putString("idTAG_NORMAL", albumItem.tagId);
            args.putString("titleTAG_NORMAL", albumItem.name);
            // The cast needs albumItem.pages to be an ArrayList; otherwise ClassCastException is
            // thrown before navigation.
            args.putStringArrayList("list_page", (ArrayList<String>) albumItem.pages);
            NavHostFragment.findNavController(this).navigate(R.id.action_to_album, args);
        } catch (IllegalArgumentException |
                 IllegalStateException exception) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.no_data));
            }
        }
    }

    private void setLoading(boolean visible) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setLoadingVisible(visible);
    }

    /**
     * Used by initViews so an empty screen shows the indicator before the Remote Config fetch
     * starts.
     */
    private void showLoadingIfEmpty() {
        setLoading(adapter == null || adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty());
    }

    private void loadPages() {
        if (getActivity() == null) {
            return;
        }
        // Same rule as showLoadingIfEmpty: the indicator shows only when nothing is displayed yet.
        setLoading(adapter == null || adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty());
        NoTagConfigLoader.getInstance().load(getActivity(), WallpaperSettings.getInstance().getSv1(), new ResultCallback<List<AlbumItem>, Exception>() {
            @Override
            public void onFailure(Exception exception) {
                logCallFailure(exception);
                setLoading(false);
                showExceptionMessage(exception);
            }

            @Override
            public void onSuccess(List<AlbumItem> albumItems) {
                setLoading(false);
                // An empty list counts as no data here and only shows the message, so it never
                // replaces albums already in the view model.
                if (albumItems != null && !albumItems.isEmpty()) {
                    // Only push data that differs from what was last shown
                    if (ContentHasher.getInstance().hashRemoteItems(albumItems) != pendingHash) {
                        if (viewModel != null) {
                            viewModel.setAlbums(albumItems);
                        }
                        // Set even when viewModel is null, in which case no observer delivery
                        // follows to update pendingHash.
                        loadedHash = ContentHasher.getInstance().hashRemoteItems(albumItems);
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
        // Back to the unequal start values, so the next view's observer records its first
        // delivered list as pendingHash.
        loadedHash = -2;
        pendingHash = -1;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<PageStoreViewModel> getViewModelClass() {
        return PageStoreViewModel.class;
    }


    @Override
    protected void observeData() {
        if (viewModel != null) {
            // Observes with the view lifecycle owner, so each new view gets its own observer and
            // the old one is removed when its view is destroyed.
            viewModel.getAlbums().observe(getViewLifecycleOwner(), this::applyPageList);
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
        // Drops the binding so the destroyed view hierarchy is not held; the adapter is handled
        // separately in releaseResources.
        binding = null;
    }
}
