/*
 * Full-screen pager over the image list held in WallpaperSettings, with a tag list, a bookmark
 * toggle and buttons for download, share, wallpaper, preview and saved lists. onCreateView builds
 * the pager, tag list and listeners; after the base class sets viewModel, observeData loads the
 * shared list, fills the pager and records the first image in history. Each page selection updates
 * currentIndex, currentLink and currentImageId, the counter, the view model's current id, the
 * history and the tags, and the button actions read those fields. The shared enabled flag requests
 * a jump to the first page, and both it and the visible flag force a fresh pager adapter.
 */
package com.telnovik.car.wallpaper.fragment;

import app.gallery.CategoryAdapter;
import app.gallery.LoadingAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import bindings.DetailBinding;

import callbacks.DialogCallback;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;

import model.WallpaperItem;

import enums.ImageSize;
import types.ItemType;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.ClickListener;
import app.wallpaper.download.DataMapper;
import app.wallpaper.download.Logger;
import app.wallpaper.download.WallpaperSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import network.UrlBuilder;

import category.CategoryItem;

import viewmodels.DetailViewModel;

public class DetailListImageHeightFragment extends BaseFragment<DetailViewModel> {
    DetailBinding binding;
    /**
     * Follows each item emitted by viewModel.getCurrentItem(), but toggleBookmark also flips it
     * locally, so it can lead the LiveData until the next emission.
     */
    private boolean isBookmarked;
    /**
     * These three fields are written only in onPageSelected; until a page is selected they keep
     * their defaults of 0 and null.
     */
    private int currentIndex;
    private List<WallpaperItem> imageList;
    private String currentLink, currentImageId;

    private LoadingAdapter imageAdapter;
    private CategoryAdapter tagAdapter;
    /**
     * Created in setupViewPager and set to null with the binding in onDestroyView.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    private void setupClickListeners() {
        // Tag clicks go to onTagClicked, which chooses the destination by tag type.
        if (tagAdapter!=null) tagAdapter.setClickListener(this::onTagClicked);

        if (binding==null){
            return;
        }
        binding.editButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                openSavedLists();
            }
        });

        binding.bookmarkButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                DetailListImageHeightFragment.this.toggleBookmark();
            }
        });
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
        binding.downloadButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                saveCurrentImage();
            }
        });
        binding.previewButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                requestPreview();
            }
        });
        binding.shareButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                shareCurrentImage();
            }
        });
        binding.wallpaperButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                setCurrentAsWallpaper();
            }
        });
    }

    private void setupViewPager() {
        if (binding==null){
            return;
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) { if (position<0){return;} DetailListImageHeightFragment.this.onPageSelected(position); }
        };
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void updateTags(List<CategoryItem> items) {
        if (items==null){
            return;
        }
        if (tagAdapter!=null) tagAdapter.submitList(items);
    }

    /**
     * Update the tag list and the image information as the page changes.
     *
     * @param position the page index of the ViewPager currently viewing.
     */
    private void onPageSelected(int position) {

        // The position must index imageList, so callbacks that arrive before the list is loaded or
        // after it is cleared are ignored.
        if (position<0||imageList==null||imageList.size()<=position){
            return;
        }

        // Preconditions
        if (binding==null){return;}

        // Store current image id and link for download request and wallpaper toggle
        WallpaperItem wi = imageList.get(position);
        currentImageId = wi.idImg;
        currentIndex = position;
        // Combines the item link with the getDcr value through UrlBuilder; download, share,
        // wallpaper and preview all receive this built link rather than the raw linkImg.
        currentLink = UrlBuilder.getInstance().buildUrl(wi.linkImg,WallpaperSettings.getInstance().getDcr());

        // Update the positional indicator
        updatePageCounter(position, imageList.size());

        // Store current image id in the view model
        if (viewModel!=null) viewModel.setCurrentImageId(currentImageId);

        // Record every viewed image in history
        if (getActivity() instanceof MainActivity) ((MainActivity)getActivity()).addToHistory(DataMapper.getInstance().withImageSize(wi, ImageSize.KEY_HISTORY));

        // Fetch new meta tags
        List<String> tags = new ArrayList<>();
        // Normal tag ids come first, then special ones; either list may be null.
        if (wi.listIdNortag!=null) tags.addAll(wi.listIdNortag);
        if (wi.ltIdSptag!=null) tags.addAll(wi.ltIdSptag);
        // Each page asks for a new LiveData and observes it with the view lifecycle owner, so
        // these observers end when the view is destroyed.
        viewModel.loadTags(tags).observe(getViewLifecycleOwner(), this::onTagsLoaded);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DetailBinding.inflate(inflater, container, false);
        // Runs before onViewCreated assigns viewModel, so this setup must not touch the view
        // model.
        setupRecyclerViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop the page callback and the view binding
        pageChangeCallback = null;
        binding = null;
    }

    private void setupRecyclerViews() {

        if (getActivity()==null){
            return;
        }

        // Preconditions
        if (binding==null){return;}

        // Status bar margin
        this.applyTopMargin();

        // Loading progress bar
        ((MainActivity)getActivity()).setLoadingVisible(false);

        // Init adapters
        this.imageAdapter = WallpaperSettings.getInstance().isEnabled()||
                WallpaperSettings.getInstance().isVisible() ||
                this.imageAdapter==null ? new LoadingAdapter() : this.imageAdapter;

        // Image pager
        binding.viewPager.setOffscreenPageLimit(2);
        // A fresh LoadingAdapter is used when the enabled or visible flag is set or no adapter
        // exists yet; otherwise the adapter kept from an earlier view is reused, since adapters
        // are released only in onDestroy.
        binding.viewPager.setAdapter(imageAdapter);

        // Init adapters
        if (tagAdapter==null) tagAdapter = new CategoryAdapter();

        // Init meta tag recycler view
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // The flexbox manager lays tags out in rows that wrap and start at the left.
        binding.tagsRecyclerView.setLayoutManager(layoutManager);
        binding.tagsRecyclerView.setAdapter(tagAdapter);

        // Setup listeners and view pager carousel view
        this.setupClickListeners();
        this.setupViewPager();
    }

    private void onTagClicked(CategoryItem item) {
        if (item!=null) {
            // Only the two tag types are handled; a tag of any other type does nothing on click.
            if (item.eChildOne == ItemType.KEY_TYPE_TAG_SPECIAL.getValue()) {
                this.openSpecialTag(item);
            } else if (item.eChildOne == ItemType.KEY_TYPE_TAG_NORMAL.getValue()) {
                this.openNormalTag(item);
            }
        }
    }

    private void onBookmarkStateChanged(WallpaperItem item) {
        // A null item means the current image is not bookmarked; any non-null item means it is.
        isBookmarked = item!=null;
        setFavoriteIcon(item!=null);
    }

    /**
     * Shows the loaded tags in the related recycler view.
     *
     * @param items meta entry tags to submit to the related recycler view.
     */
    private void onTagsLoaded(List<CategoryItem> items) {
        // A null or empty result leaves the tags of the previous page on screen.
        if (items==null||items.size()<=0){
            return;
        }
        updateTags(items);
    }

    @Override
    protected void releaseResources() {
        // Done in onDestroy rather than onDestroyView, so the adapters outlive a destroyed view
        // and can be reused when it is recreated.
        if (imageAdapter!=null) { imageAdapter.release(); imageAdapter = null; }
        imageList=null;
        if (tagAdapter!=null) { tagAdapter.release(); tagAdapter = null; }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected Class<DetailViewModel> getViewModelClass() {
        return DetailViewModel.class;
    }

    @Override
    protected void observeData() {
        // The list is read from the shared settings, where BookmarkFragment.openBookmark, for
        // example, copies it before navigating here; imageAdapter was set by setupRecyclerViews
        // during onCreateView.
        imageList = WallpaperSettings.getInstance().getItems();
        if (imageList!=null) {
            // Initial count setup
            updatePageCounter(/*index*/ 0, imageList.size());

            // All received items are previewed in the view pager.
            imageAdapter.submitList(imageList);

            // This runs after submitList so that the pager already has pages when it is moved to
            // the first one.
            restoreScrollPosition();

            // The first image is recorded in history at its history size as soon as the list is
            // shown.
            if (getActivity()!=null&&!imageList.isEmpty()) {
                // set initial image to view model
                WallpaperItem item = DataMapper.getInstance().withImageSize(imageList.get(0), ImageSize.KEY_HISTORY);
                ((MainActivity)this.getActivity()).addToHistory(item);
            }
        }

        // Each item emitted here sets both isBookmarked and the bookmark icon.
        if (viewModel!=null) { viewModel.getCurrentItem().observe(getViewLifecycleOwner(), this::onBookmarkStateChanged); }
    }

    /**
     * Opens the full image preview of the current image.
     */
    void requestPreview() {
        if (getActivity()==null){
            return;
        }

        ((MainActivity) getActivity()).showInterstitialAd(new DialogCallback<Boolean>() {
            @Override
            public void onFailure(String message) {
                openPreview();
            }

            @Override
            public void onResult(Boolean result) {
                // If the ad reports null or false the preview is not opened, while onFailure still
                // opens it.
                if (result==null||!result){
                    return;
                }
                openPreview();
            }
        });
    }

    private void saveCurrentImage() {
        saveImage(currentLink);
    }

    private void setCurrentAsWallpaper(){
        applyWallpaper(currentLink);
    }

    private void shareCurrentImage() {
        shareImage(currentLink);
    }

    private void openNormalTag(CategoryItem item) {
        if (item!=null) {
            try {
                Bundle bundle = new Bundle();
                // The destination receives the tag id under "idChild" and its display name under
                // "title".
                bundle.putString("idChild", item.idChild);
                bundle.putString("title", item.nameChild);
                NavHostFragment.findNavController(this).navigate(R.id.action_detailListImageHeightFragment_to_normalTagsFragment, bundle);
            }
            catch (IllegalArgumentException|IllegalStateException exc){
                if (getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).showToastAsync(getString(R.string.text_something_wrong));
                }
            }
        }
    }

    private void openSpecialTag(CategoryItem item) {
        if (item!=null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("idChild", item.idChild);
                bundle.putString("title", item.nameChild);
                NavHostFragment.findNavController(this).navigate(R.id.action_detailListImageHeightFragment_to_specialTagsFragment, bundle);
            }
            catch (IllegalArgumentException|IllegalStateException exc){
                if (getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).showToastAsync(getString(R.string.text_something_wrong));
                }
            }
        }
    }

    private void openSavedLists(){
        if (getActivity() instanceof MainActivity){
            try {
                // The flag is set before navigating, so BookmarkFragment.openBookmark later goes
                // back to this viewer, and setupRecyclerViews builds a fresh adapter when the view
                // returns.
                WallpaperSettings.getInstance().setVisible(true);
                NavHostFragment.findNavController(DetailListImageHeightFragment.this)
                        .navigate(R.id.action_detailListImageHeightFragment_to_catVPFragment);
            }
            catch (IllegalArgumentException|IllegalStateException exc){
                ((MainActivity)getActivity()).showToastAsync(getString(R.string.text_something_wrong));
            }
        }
    }

    private void openPreview(){
        Bundle bundle = new Bundle();
        // The preview receives the link that UrlBuilder built in onPageSelected.
        bundle.putString("linkImg", currentLink);
        try {
            NavHostFragment.findNavController(DetailListImageHeightFragment.this)
                    .navigate(R.id.action_detailListImageHeightFragment_to_imageActivity, bundle);
        } catch (IllegalArgumentException | IllegalStateException exc) {
            if (getActivity() instanceof MainActivity){
                ((MainActivity)getActivity()).showToastAsync(getString(R.string.text_something_wrong));
            }
            // Unlike the other navigation handlers, this one also logs the exception message.
            Logger.getInstance().log(AppInfo.getInstance().formatMessage(exc.getMessage()));
        }
    }

    private void applyTopMargin(){
        if (getActivity()==null){
            return;
        }
        if (binding==null){return;}
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        if (binding.backButton.getLayoutParams()==null){return;}
        ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams)binding.backButton.getLayoutParams();
        // A top margin equal to the status bar height keeps the back button below the status bar.
        marginParams.topMargin = statusBarHeight;
        binding.backButton.setLayoutParams(marginParams);
    }

    /**
     * Update the favorite icon to reflect the bookmark state of the current image.
     *
     * @param favorite whether the current image is bookmarked.
     */
    private void setFavoriteIcon(boolean favorite) {
        // Preconditions
        if (binding==null) return;
        binding.bookmarkButton.setImageResource(favorite ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark_outline);
    }

    /**
     * Update the positional indicator on newly shown items on the viewer.
     *
     * @param currentPosition the index of the page currently shown
     * @param totalCount the total image count to display on the hint label
     */
    private void updatePageCounter(int currentPosition, int totalCount) {
        // Preconditions
        if (binding==null) return;
        // The counter is one-based: position 0 of 12 images shows "1/12".
        binding.counterText.setText(String.format(Locale.getDefault(), "%d/%d",currentPosition + 1, totalCount));
    }

    /**
     * Moves the pager back to the first image when this is requested.
     */
    private void restoreScrollPosition() {

        // Preconditions
        if (imageAdapter==null||imageList==null||binding==null) return;

        // The enabled flag means a return to the first page was requested; when it is not set, the
        // pager keeps its position.
        if (!WallpaperSettings.getInstance().isEnabled()){
            return;
        }

        // The page is set now and again after the next layout pass, since the pager may not have
        // laid out its pages yet.
        binding.viewPager.setCurrentItem(0, false);
        binding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the reset happens only once.
                binding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.viewPager.setCurrentItem(0, false);
                // Clearing the flag stops later view creations from resetting the position or
                // replacing the adapter.
                WallpaperSettings.getInstance().setEnabled(false);
            }
        });
    }

    /**
     * Adds or removes the current image as a bookmark.
     */
    void toggleBookmark() {
        if (getActivity()==null){ return; }

        List<WallpaperItem> items = WallpaperSettings.getInstance().getItems();
        // The local state flips first; the next item from getCurrentItem sets it again.
        isBookmarked = !isBookmarked;

        // currentIndex indexes the shared list; a bookmark is added as the full item but removed
        // by image id.
        if (items!=null&&items.size()>currentIndex) {
            if (isBookmarked) ((MainActivity)getActivity()).addBookmark(items.get(currentIndex));
            else ((MainActivity)getActivity()).removeBookmark(currentImageId);
        }
    }
}
