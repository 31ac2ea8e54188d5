package com.telnovik.car.wallpaper.fragment;

import databinding.DetailTagBinding;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.RandomHelper;
import app.wallpaper.download.WallpaperSettings;

import app.gallery.PreviewAdapter;

import enums.ImageSize;

import callback.ResultCallback;

import page.PageItem;

import entity.MediaEntry;

import featured.FeaturedItem;

import com.google.android.gms.tasks.Task;

import network.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import viewmodel.DetailTagSpecialViewModel;

import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.utils.GridLayoutManagerWrapper;

import wallpaper.ShuffledTagLoader;

/**
 * Shows the images of a special tag in pages. It matches the normal tag fragment except for the
 * loader, the hash function, the argument keys, the size flag and the preview destination.
 */
public class DetailTagSpecialFragment extends BaseFragment<DetailTagSpecialViewModel> {
    private String displayTitle;
    private String albumIdentifier;
    PageItem currentPage;
    List<PageItem> pageItems = new ArrayList<>();
    private PreviewAdapter adapter;
    int pendingPageIndex = 0;
    private ArrayList<String> pageNames;
    private int pageIndex;
    private int displayedHash = -1;

    DetailTagBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The view must be inflated before initView(), because every step in it returns early
        // while binding is null.
        binding = DetailTagBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    // Remote Config
    private void fetchRemoteConfig() {
        // The fetch result, failure included, goes to onRemoteConfigFetched, which reports it once.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(this::onRemoteConfigFetched);
    }

    /** Load the data of the current page. */
    private void fetchPageData() {
        if (getActivity() == null) return;
        String server = WallpaperSettings.getInstance().getSv1();
        if (currentPage == null) {
            showMessage(getString(R.string.error_data));
            return;
        }
        // The request is keyed by the server code from settings and the page name. The callback
        // stores the result under the page it was requested for.
        final PageItem page = currentPage;
        ShuffledTagLoader.getInstance().load(getActivity(), server, page.pageName, new ResultCallback<MediaEntry, Exception>() {
            @Override
            public void onSuccess(MediaEntry entry) {
                setProgressVisible(false);
                if (entry != null) {
                    // hashMediaEntry is used here, matching the hash recorded in applyPageData, so
                    // the two values are comparable.
                    int resultHash = ContentHasher.getInstance().hashMediaEntry(entry);
                    // Content that hashes the same as what is displayed is not reloaded.
                    // displayedHash is -1 until data of the current page is shown.
                    if (resultHash != displayedHash) {
                        if (viewModel != null) {
                            viewModel.setPageData(albumIdentifier, page.hash, entry);
                        }
                    }
                } else {
                    showMessage(getString(R.string.error_data));
                }
            }

            @Override
            public void onFailure(Exception error) {
                // The error is logged and shown as a message, and the progress indicator
                // is hidden in between.
                logCallFailure(error);
                setProgressVisible(false);
                showExceptionMessage(error);
            }

        });
    }

    /** Setup initial layout state and read arguments. */
    private void initView() {
        if (binding == null) return;
        applyStatusBarPadding();
        readArguments();
        buildPageItems();
        // An adapter that already exists is reused. After releaseResources it is null, so a new
        // one is built.
        adapter = adapter == null ? new PreviewAdapter() : adapter;
        binding.recyclerView.setLayoutManager(new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3));
        binding.recyclerView.setAdapter(adapter);

        // With a single page, or no page list, the page button is hidden.
        setPageButtonVisible(this.pageNames != null && this.pageNames.size() > 1);

        setupListeners();
    }

    /** Setup click listeners for adapter, back button and page button. */
    private void setupListeners() {
        if (adapter != null) {
            adapter.setClickListener(this::onItemSelected);
        }
        if (binding == null) return;
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        binding.pageButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                showPageDialog();
            }
        });
    }

    /** Read tag ID, title and pages from arguments. */
    private void readArguments() {
        if (getArguments() != null) {
            // Keys use the Album suffix, unlike the normal tag fragment.
            this.albumIdentifier = getArguments().getString("idAlbum");
            this.displayTitle = getArguments().getString("titleAlbum");
            // The page list is left null when there are no arguments, so currentPage stays null
            // and no data loads.
            this.pageNames = getArguments().getStringArrayList("list_page");
        } else {
            this.displayTitle = "";
            this.albumIdentifier = "";
        }
    }

    /** Build page items from pages list. */
    private void buildPageItems() {
        if (this.pageNames != null) {
            pageItems = new ArrayList<>();
            int index = 0;
            for (String pageName : pageNames) {
                PageItem item = new PageItem();
                item.index = String.valueOf(index);
                item.pageName = pageName;
                item.tagId = this.albumIdentifier;

                String urlBuild = UrlBuilder.getInstance().buildUrl(pageName, WallpaperSettings.getInstance().getDcr());
                // The built URL must contain "_", or substring(-1) throws. For "x_42" the suffix
                // is "_42".
                String urlHashStr = urlBuild.substring(urlBuild.lastIndexOf("_"));
                long urlHash = RandomHelper.getInstance().hashSuffix(urlHashStr);
                // Casting the long to int keeps only its low 32 bits.
                item.hash = (int) urlHash;

                pageItems.add(item);
                index++;
            }

            // This needs a non-empty page list and a pageIndex within range, or get throws.
            this.currentPage = pageItems.get(pageIndex);
        }
    }

    /** Callback when remote config is fetched. */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        // The refreshed settings are applied before the page loads, so the load uses the new
        // values.
        if (task.isSuccessful()) {
            WallpaperSettings.getInstance().refreshConfig();
            fetchPageData();
        } else {
            handleTask(task);
        }
    }

    /** Callback when list data changes. */
    private void onDataChanged(MediaEntry data) {
        if (data != null) {
            applyPageData(data);
        }
    }

    private void applyPageData(MediaEntry entry) {
        boolean isLoading;
        if (entry == null) {
            isLoading = true;
        } else {
            // The hash of the shown content is recorded so that fetchPageData can skip identical
            // results.
            this.displayedHash = ContentHasher.getInstance().hashMediaEntry(entry);
            if (this.adapter != null) {
                this.adapter.submitList(entry.lt_data_img);
            }
            // A loaded page ends the loading, an empty one too.
            isLoading = false;
        }
        // The progress indicator stays visible while the page has not arrived.
        setProgressVisible(isLoading);
    }

    /** Callback when user selects a page in dialog. */
    private void onPageSelected(DialogInterface dialog, int which) {
        // Tapping a row only records the choice. Loading waits for the confirm button.
        this.pendingPageIndex = which;
    }

    /** Callback when user confirms page selection. */
    private void onPageConfirmed(DialogInterface dialog, int which) {
        // This bounds check is done against the index that is currently shown.
        if (this.pageItems == null || this.pageItems.size() <= this.pageIndex) {
            return;
        }
        this.pageIndex = this.pendingPageIndex;
        this.currentPage = this.pageItems.get(this.pageIndex);
        // Nothing of the new page is shown yet, so its first result always counts as changed.
        this.displayedHash = -1;
        fetchPageData();
        viewModel.setCurrentPage(currentPage);
    }

    /** Show dialog for page selection. */
    void showPageDialog() {
        if (getActivity() == null) return;
        if (this.pageNames == null) return;

        int pageSize = this.pageNames.size();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        String[] items = new String[pageSize];
        // Until a row is tapped, the pre-selected current page is the choice.
        this.pendingPageIndex = this.pageIndex;
        for(int i = 0; i < pageSize; i++) {
            // Labels start at "Page 0" and match the indexes in pageItems.
            items[i] = "Page " + i;
        }

        // The current page is pre-selected. The R.string.ok button applies the choice; close
        // dismisses it.
        builder.setTitle("Select Page:")
                .setSingleChoiceItems(
                        items,
                        this.pageIndex,
                        this::onPageSelected
                )
                .setPositiveButton(R.string.ok, this::onPageConfirmed)
                .setNegativeButton(R.string.close, null);

        builder.show();
    }

    private void setPageButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the layout
        if (binding == null) return;
        binding.pageButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setProgressVisible(boolean loading) {
        // The host activity must be a MainActivity, or this cast throws.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).setLoadingVisible(loading);
    }

    /** Callback when a wallpaper is selected. */
    private void onItemSelected(FeaturedItem item) {
        if (adapter == null || item == null) return;

        List<FeaturedItem> currentList = adapter.getCurrentList();
        int index = -1;

        // Without a match the last position is used
        for (FeaturedItem candidate : currentList) {
            index++;
            // Both id and name must be equal. The tapped item's fields must be non-null.
            if (item.id.equals(candidate.id) && item.name.equals(candidate.name)) {
                break;
            }
        }

        // This is reached only when the list is empty.
        if (index < 0) {
            return;
        }

        if (currentList.size() <= index) {
            return;
        }

        if (!(getActivity() instanceof MainActivity)) {
            return;
        }

        try {
            ImageSize sizeFlag = ImageSize.KEY_DT_TAG_SPECIAL;
            // The preview starts at the tapped item. subList is a view backed by the adapter's
            // list.
            List<FeaturedItem> shrinkList = currentList.subList(index, currentList.size());
            WallpaperSettings.getInstance().loadItems(shrinkList, sizeFlag);

            // When enabled, the items are handed back by going back, instead of opening the
            // special preview.
            if (WallpaperSettings.getInstance().isEnabled()) {
                Activity openedActivity = getActivity();
                if (openedActivity != null) {
                    openedActivity.onBackPressed();
                }
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.full_image_preview_special_fragment);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            ((MainActivity) getActivity()).showToastAsync(getString(R.string.error_invalid_address));
        }
    }

    /** Apply the status bar height as top padding of the header. */
    private void applyStatusBarPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;
        // The header is pushed below the status bar by its height. This needs a MainActivity host.
        int height = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.headerLayout.setPadding(0, height, 0, 0);
    }

    @Override
    protected void initViews() {
        if (binding == null) return;

        // Data loading begins only after the remote config fetch completes.
        fetchRemoteConfig();
        binding.titleView.setText(this.displayTitle);
    }

    @Override
    protected Class<DetailTagSpecialViewModel> getViewModelClass() {
        return DetailTagSpecialViewModel.class;
    }

    @Override
    protected void observeData() {
        // The observer is registered only when pages exist.
        if (viewModel != null && currentPage != null) {
            viewModel.setCurrentPage(currentPage);
            viewModel.getPageData().observe(getViewLifecycleOwner(), this::onDataChanged);
        }
    }

    @Override
    protected void releaseResources() {
        // The flag is cleared so that a later selection opens the preview instead of going back.
        WallpaperSettings.getInstance().setEnabled(false);
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Resetting to 0 makes a recreated view start on the first page.
        this.pageIndex = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view. Later callbacks see null and return.
        binding = null;
    }

}
