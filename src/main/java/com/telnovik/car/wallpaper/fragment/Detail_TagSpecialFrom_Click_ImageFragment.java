package com.telnovik.car.wallpaper.fragment;

import databinding.DetailTagBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import enums.ImageSize;

import callback.ResultCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.utils.GridLayoutManagerWrapper;

import d9.PageInfo;

import entity.MediaEntry;
import entity.RemoteGroup;

import featured.FeaturedItem;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.RandomHelper;
import app.wallpaper.download.WallpaperSettings;

import com.google.android.gms.tasks.Task;

import network.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import k9.TagSpecialViewModel;

import app.gallery.ThumbnailAdapter;

import wallpaper.ShuffledTagLoader;
import wallpaper.SpTagConfigLoader;

/** Quản lý phân trang ảnh cho 1 danh mục */
public class Detail_TagSpecialFrom_Click_ImageFragment extends BaseFragment<TagSpecialViewModel> {

    private static final int NO_HASH = -2;

    /**
     * Sentinel for the "last applied" hashes. It differs from NO_HASH, so a fresh fragment never
     * treats unhashed content as already shown.
     */
    private static final int NO_CACHE = -1;

    private final int initialPage = 1;

    DetailTagBinding binding;

    private ThumbnailAdapter adapter;

    private String childId;

    private String title;

    private int selectedPage;

    List<PageInfo> pages;

    PageInfo currentPage;

    int pendingPage;

    @Override
    protected void initViews() {
        if (binding == null) return;

        updateLoading();

        binding.titleView.setText(title);

        checkRemoteConfig();
    }

    @Override
    protected void releaseResources() {
        lastPageHash = NO_CACHE;
        // Resetting both hashes means the next page load differs from the cache, so the first
        // result after release is applied.
        pageHash = NO_HASH;

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<TagSpecialViewModel> getViewModelClass() {
        return TagSpecialViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel == null) return;

        viewModel.getPageDetail()
                .observe(getViewLifecycleOwner(), this::onPageDetailChanged);

        viewModel.getTag(childId)
                .observe(getViewLifecycleOwner(), this::onTagsChanged);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DetailTagBinding.inflate(inflater, container, false);

        setupView();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void onRemoteConfigFetched(@NonNull Task task) {
        //Xử lý kết quả khi lấy cấu hình Remote Config

        if (task.isSuccessful()) {
            WallpaperSettings.getInstance()
                    .refreshConfig();

            loadTags();
        } else handleTask(task);
    }

    private void loadTags() {
        //Tải danh sách tag theo nguồn đã chọn

        if (getActivity() == null) return;

        String source = WallpaperSettings.getInstance()
                        .getSv1();

        SpTagConfigLoader.getInstance()
                .load(getActivity().getApplicationContext(), source, new ResultCallback<List<RemoteGroup>, Exception>() {
                    @Override
                    public void onSuccess(List<RemoteGroup> data) {
                        setLoading(false);

                        if (data == null || data.isEmpty())
                                showMessage(getString(R.string.no_data_available));
                        else {
                            // As in the normal-tag loader, the hash is computed before the
                            // comparison, so identical groups skip setTagList. The first load
                            // always passes, because lastTagsHash starts at NO_CACHE.
                            tagsHash = ContentHasher
                                    .getInstance()
                                    .hashRemoteGroups(data);

                            if (tagsHash != lastTagsHash) {
                                //chi cap nhat khi noi dung thay doi

                                if (viewModel != null) viewModel.setTagList(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        logCallFailure(e);
                        setLoading(false);
                        showExceptionMessage(e);
                    }
                });
    }

    private void loadPageDetail() {
        //Tải dữ liệu ảnh của trang hiện tại

        if (getActivity() == null) return;

        String source = WallpaperSettings.getInstance()
                .getSv1();

        if (currentPage == null) showMessage(getString(R.string.no_data_available));
        else {
            // The result is stored under the page it was requested for, even if the page is
            // switched before it arrives.
            final PageInfo page = currentPage;
            ShuffledTagLoader.getInstance()
                    .load(getActivity().getApplicationContext(),
                            source,
                            page.url,
                            new ResultCallback<MediaEntry, Exception>() {
                                @Override
                                public void onSuccess(MediaEntry data) {
                                    setLoading(false);

                                    if (data != null) {
                                        pageHash = ContentHasher
                                                .getInstance()
                                                .hashMediaEntry(data);

                                        // lastPageHash is set in applyPageDetail and reset on a
                                        // page switch. A load matching the displayed content
                                        // skips setPageDetail.
                                        if (pageHash != lastPageHash) {
                                            //chi xu ly khi noi dung thay doi

                                            if (viewModel != null) viewModel.setPageDetail(childId, page.pageCode, data);
                                        }
                                    } else showMessage(getString(R.string.no_data_available));
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // The log, the loading reset and the message all run on
                                    // failure.
                                    logCallFailure(e);
                                    setLoading(false);
                                    showExceptionMessage(e);
                                }
                            });
        }
    }

    private void updateLoading() {
        //Cap nhat trang thai loading dua tren du lieu adapter

        setLoading(adapter == null
                || adapter.getCurrentList() == null
                || adapter.getCurrentList().isEmpty());
    }

    private void setLoading(boolean loading) {
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).setLoadingVisible(loading);
    }

    private void checkRemoteConfig() {
        //Kiem tra cau hinh tu xa rồi mới tải dữ liệu

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Tags load only after the config task succeeds, because the source and the dcr value come
        // from the refreshed WallpaperSettings.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    private void bindListeners() {
        //Ghi nhận bộ lắng nghe sự kiện (click)

        if (adapter != null)
            // xử lý khi nhấn item
            adapter.setClickListener(item -> onImageClicked(item));

        // Checked after the adapter listener, so item clicks are wired even when there is no
        // binding.
        if (binding == null) return;

        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (getActivity() != null)
                    // giống back
                    getActivity().onBackPressed();
            }
        });

        binding.pageButton
                .setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClicked(View v) {
                        showPageDialog();
                    }
                });
    }

    private void applyPageDetail(MediaEntry detail) {
        //Áp dụng dữ liệu chi tiết vào giao diện

        boolean isLoading = true;

        if (detail != null) {
            // lưu lại hash
            lastPageHash = ContentHasher
                    .getInstance()
                    .hashMediaEntry(detail);

            if (adapter != null)
                //submitList cập nhật lại danh sách ảnh
                adapter.submitList(detail.lt_data_img);

            // A loaded page ends the loading, an empty one too.
            isLoading = false;
        }

        setLoading(isLoading);
    }

    private void readArguments() {
        //Đọc tham số đầu vào từ Bundle

        if (getArguments() != null) {
            title = getArguments().getString("title");
            childId = getArguments().getString("idChild");
        } else {
            title = "";
            childId = "";
        }
    }

    private void buildPages(@NonNull List<String> groups) {
        //Xây dựng thông tin phân trang từ danh sách nhóm
        //Cập nhật danh sách trang từ các nhóm tag

        pages = new ArrayList<>();

        int index = 0;

        for (String url : groups) {
            PageInfo pageInfo = new PageInfo();

            pageInfo.index = "" + index;
            pageInfo.url = url;
            pageInfo.parentId = childId;

            String pathname = UrlBuilder.getInstance().buildUrl(url, WallpaperSettings.getInstance().getDcr());

            // The suffix includes the last '_'. If no '_' exists, lastIndexOf returns -1 and
            // substring throws.
            int start = pathname.lastIndexOf("_");

            String suffix = pathname.substring(start);
            pageInfo.pageCode = (int) RandomHelper.getInstance().hashSuffix(suffix);

            index++;

            pages.add(pageInfo);
        }

        // A rebuilt list shorter than the selected index goes back to the first page; an empty
        // list has no page.
        if (selectedPage >= pages.size()) selectedPage = 0;
        currentPage = pages.isEmpty() ? null : pages.get(selectedPage);
    }

    private void setupView() {
        if (binding == null) return;

        readArguments();

        applyTopPadding();

        setLoading(false);

        if (adapter == null) adapter = new ThumbnailAdapter();

        GridLayoutManagerWrapper manager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

        setPageButtonVisible(false);
        bindListeners();
    }

    private void onPageDetailChanged(@Nullable MediaEntry d) {
        //Xu ly khi chi tiet trang thay doi
        //Cập nhật giao diện khi dữ liệu chi tiết thay đổi

        if (d != null) applyPageDetail(d);
    }

    private void onTagsChanged(@Nullable RemoteGroup d) {
        //Xử lý khi dữ liệu tag thay đổi

        if (d == null) return;

        List<String> groups = d.lt_page;

        if (groups == null) return;

        // The rebuild happens only when a new tag hash has arrived since the last rebuild, so a
        // repeat emission keeps the current page.
        if (lastTagsHash != tagsHash) {
            //Tags changed - updating pages
            lastTagsHash = tagsHash;
            buildPages(groups);
        } //Tags unchanged - skipping page rebuild

        // A tag with no pages has no current page, and loadPageDetail says there is no data.
        if (viewModel != null && currentPage != null) viewModel.setCurrentPage(currentPage);

        // The page button shows only when there are at least two pages.
        boolean enabled = groups.size() > 1;

        setPageButtonVisible(enabled);

        loadPageDetail();
    }

    private void onPageConfirmed(DialogInterface dialog, int which) {
        //Xác nhận chọn trang

        if (pages != null && pages.size() > pendingPage) {
            // pendingPage comes from the dialog list; the pages may have been rebuilt since.
            selectedPage = pendingPage;

            currentPage = pages.get(selectedPage);

            // Nothing of the new page is shown yet, so its first result always counts as changed.
            lastPageHash = NO_CACHE;

            loadPageDetail();

            //luu lai trang vua xem
            viewModel.setCurrentPage(currentPage);
        }
    }

    private void setPageButtonVisible(boolean visible) {
        if (binding == null) return;

        binding.pageButton
                .setVisibility(visible ?
                        View.VISIBLE : View.INVISIBLE);
    }

    void showPageDialog() {
        //Mở hộp thoại để chọn trang

        if (getActivity() == null || pages == null) return;

        int count = pages.size();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String[] names = new String[count];

        // The labels are zero-based and match the indices in pages.
        for (int i = 0; i < count; i++) names[i] = "Page " + i;

        // Until a row is tapped, the pre-selected current page is the choice.
        pendingPage = selectedPage;

        builder
                .setTitle("Select Page:")
                .setSingleChoiceItems(names, selectedPage, (dialog, which) -> onPageSelected(dialog, which))
                .setPositiveButton(R.string.ok, (dialog, id) -> onPageConfirmed(dialog, id))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onPageSelected(DialogInterface dialog, int which) {
        //Xử lý khi người dùng chọn một trang

        pendingPage = which;
    }

    private void onImageClicked(FeaturedItem item) {
        //Xử lý khi người dùng nhấn vào một item trong danh sách

        if (adapter == null || item == null) return;

        List<FeaturedItem> items = adapter.getCurrentList();

        int index = -1;

        // This is a linear search by id and url. If nothing matches, index ends at the last item.
        // Only an empty list leaves -1.
        for (FeaturedItem feature : items) {
            index++;

            if (item.id.equals(feature.id) &&
                    item.url.equals(feature.url)) break;
        }

        if (index < 0) return;

        if (items.size() > index &&
                getActivity() instanceof MainActivity) {
            try {
                WallpaperSettings.getInstance()
                        .setEnabled(true);

                ImageSize size = ImageSize.KEY_DT_TAG_SPECIAL;

                // The items from the clicked one to the end are passed, so the clicked item comes
                // first.
                List<FeaturedItem> feature = items.subList(index, items.size());

                WallpaperSettings.getInstance()
                        .loadItems(feature, size);

                getActivity().onBackPressed();

            } catch (IllegalArgumentException | IllegalStateException e) {
                MainActivity activity = (MainActivity) getActivity();

                activity.showToastAsync(getString(R.string.wallpaper_conflict_message));
            }
        }
    }

    private void applyTopPadding() {
        //Áp dụng khoảng cách trên cho layout

        if (getActivity() == null || binding == null) return;

        int statusBar = ((MainActivity) getActivity()).getStatusBarHeight();

        binding.headerLayout
            .setPadding(0, statusBar, 0, 0);
    }


    private int lastTagsHash;
    private int lastPageHash;

    private int pageHash;
    private int tagsHash;

    public Detail_TagSpecialFrom_Click_ImageFragment() {
        pages = new ArrayList<>();
        pendingPage = 0;
        // The NO_HASH starting values differ from NO_CACHE, so the first results always pass the
        // change checks.
        tagsHash = NO_HASH;
        pageHash = NO_HASH;
        lastTagsHash = NO_CACHE;
        lastPageHash = NO_CACHE;
    }
}
