/*
 * Runs the search screen: a text field whose query goes to the view model, and a grid mixing album
 * groups and single items that open their own detail screens. On start the indicator shows and
 * Remote Config is fetched. On success SearchConfigLoader returns a TagPair, which DataMapper
 * splits into a hashcode model, groups and items for the view model. Two observers follow the view
 * model: onSearchStateChanged tracks the loaded data's hash and hides the indicator, and
 * applyResults fills the adapter. The text watcher, the search key and focus changes keep query in
 * step with the field.
 */
package com.telnovik.car.wallpaper.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import callback.ResultCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.utils.GridLayoutManagerWrapper;

import databinding.FragmentSearchBinding;

import model.GroupDto;
import model.ItemDto;
import model.SearchHashcodeModel;

import app.gallery.MixedAdapter;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ContentHasher;
import app.wallpaper.download.DataMapper;
import helper.KeyboardHelper;
import app.wallpaper.download.Logger;
import app.wallpaper.download.WallpaperSettings;

import mixed.MixedItem;

import java.util.ArrayList;
import java.util.List;

import entity.TagPair;

import viewmodel.SearchViewModel;

import wallpaper.SearchConfigLoader;

public class SearchFragment extends BaseFragment<SearchViewModel> {

    FragmentSearchBinding binding;

    private MixedAdapter adapter;
    /**
     * loadedHash and pendingHash work as in the page screens. loadSearchResults stores the pushed
     * TagPair hash in loadedHash, and onSearchStateChanged takes pendingHash from the delivered
     * model only while the two differ.
     */
    private int loadedHash = -2;
    private int pendingHash = -1;
    /**
     * Hash of the list last handed to applyResults, used to skip resubmitting an identical result
     * list.
     */
    private int lastResultHash = -2;
    /**
     * Current search text. The text watcher sets it while the field has focus; it is resent on
     * focus, on the search key and in observeData, and emptied in releaseResources.
     */
    private String query = "";

    private void loadSearchResults() {
        if (getActivity() == null) {
            return;
        }
        setLoading(adapter == null || adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty());
        SearchConfigLoader.getInstance().load(getActivity(), WallpaperSettings.getInstance().getSv1(), new ResultCallback<TagPair, Exception>() {
            @Override
            public void onFailure(Exception exception) {
                logCallFailure(exception);
                setLoading(false);
                showExceptionMessage(exception);
            }

            @Override
            public void onSuccess(final TagPair tagPayload) {
                setLoading(false);
                if (tagPayload != null) {
                    // Only push data that differs from what was last shown
                    int payloadHash = ContentHasher.getInstance().hashTagPair(tagPayload);
                    // The hashcode model, groups and items are pushed together, and only when the
                    // payload hash differs from pendingHash.
                    if (payloadHash != pendingHash) {
                        if (viewModel != null) {
                            viewModel.setHashcodeModel(DataMapper.getInstance().toTagLink(tagPayload));
                            viewModel.setGroups(DataMapper.getInstance().toRemoteGroups(tagPayload.groups));
                            viewModel.setItems(DataMapper.getInstance().toRemoteItems(tagPayload.items));
                        }
                        // Set even without a view model; in that case no observer delivery follows
                        // to bring pendingHash up to it.
                        loadedHash = payloadHash;
                    }
                } else {
                    showMessage(getString(R.string.message_no_data));
                }
            }
        });
    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    /**
     * Adapter selections route by type: a GroupDto opens the album screen, an ItemDto the page
     * screen. The back button is wired only when a binding exists.
     */
    private void attachItemListeners() {
        if (adapter != null) {
            adapter.setListener(new MixedAdapter.OnMixedItemSelectedListener() {
                @Override
                public void onSpecialSelected(GroupDto model) {
                    openAlbumDetail(model);
                }

                @Override
                public void onNormalSelected(ItemDto model) {
                    openPageDetail(model);
                }
            });
        }
        if (binding == null) {
            return;
        }
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // The keyboard is hidden before going back, so it does not stay open over the
                // previous screen.
                if (getActivity() != null) {
                    KeyboardHelper.getInstance().hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void bindEditorAction() {
        if (binding == null) {
            return;
        }

        binding.searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    private void bindFocusChange() {
        if (binding == null) {
            return;
        }
        binding.searchInput.setOnFocusChangeListener(this::onFocusChanged);
    }

    private void bindTextWatcher() {
        if (binding == null) {
            return;
        }

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text changes made while the field has focus update query and the view
                // model; changes while it is unfocused are ignored.
                if (binding.searchInput.isFocused()) {
                    query = s.toString();
                    setQuery(query);
                }
            }
        });
    }

    private void applyResults(List<MixedItem> items) {
        if (items == null) {
            return;
        }
        Logger.getInstance().log("Size:" + items.size());
        int resultHash = ContentHasher.getInstance().hashTagList(items);
        // Resubmits only when the hash changed, but records the hash either way. Example: two
        // deliveries of the same items give the same hash, so the second one skips submitList.
        if (resultHash != lastResultHash) {
            if (adapter != null) {
                adapter.submitList(items);
            }
        }
        lastResultHash = resultHash;
    }

    private void setQuery(String query) {
        if (viewModel != null) {
            viewModel.setQuery(query);
        }
    }

    private void setupRecyclerView() {
        // Needs both an activity and a binding. It pads the header, builds or reuses the adapter
        // and installs every listener, so if either is missing none of these are set up.
        if (getActivity() == null) return;
        if (binding == null) return;
        applyStatusBarPadding();
        if (adapter == null) {
            adapter = new MixedAdapter();
        }

        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(
                binding.recyclerView.getContext(),
                2
        );
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        attachItemListeners();
        bindEditorAction();
        bindFocusChange();
        bindTextWatcher();
    }

    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            WallpaperSettings.getInstance().refreshConfig();
            loadSearchResults();
        } else {
            handleTask(task);
        }
    }

    /**
     * Hides the keyboard for every editor action. A search action, when query has text, writes
     * query back into the field, clears focus so the keyboard stays closed, and sends the query
     * again. Returning false leaves the action unconsumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (getActivity() != null) {
            KeyboardHelper.getInstance().hideKeyboard(getActivity());
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (AppInfo.getInstance().hasText(query)) {
                binding.searchInput.setText(query);
                binding.searchInput.clearFocus();
                setQuery(query);
            }
        }
        return false;
    }

    /**
     * Shows the keyboard on focus gain only, so clearing focus after a search keeps it closed.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (viewModel != null) {
                // Regaining focus resends the current query to the view model.
                setQuery(query);
            }
        }
        if (hasFocus && getActivity() != null) {
            KeyboardHelper.getInstance().showKeyboard(getActivity());
        }
    }

    private void onSearchStateChanged(SearchHashcodeModel model) {
        // Takes the hash of the first delivered model, and after each push the model that follows
        // it. Once pendingHash equals loadedHash, later deliveries leave it alone. The indicator
        // is hidden on every delivery.
        if (pendingHash != loadedHash) {
            pendingHash = ContentHasher.getInstance().hashTagLink(model);
        }
        setLoading(false);
    }

    private void openPageDetail(ItemDto model) {
        if (model == null) {
            return;
        }
        try {
            Logger.getInstance().log("model:" + model.pages + "||" + model.tagId + "||" + model.name);
            Bundle args = new Bundle();
            // String concatenation turns tagId into text, and a null reference becomes the text
            // "null".
            args.putString("idTAG_NORMAL", "" + model.tagId);
            args.putString("titleTAG_NORMAL", model.name);
            // The cast needs model.pages to be an ArrayList; otherwise ClassCastException is
            // thrown before navigation.
            args.putStringArrayList("list_page", (ArrayList<String>) model.pages);
            NavHostFragment.findNavController(this).navigate(R.id.action_to_search_view, args);
        } catch (IllegalArgumentException |
                 IllegalStateException exception) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.no_data));
            }
        }
    }

    /**
     * Opens the album search screen for a group. It uses the same page list key as the item screen
     * but its own id and title keys.
     */
    private void openAlbumDetail(GroupDto model) {
        if (model == null) {
            return;
        }
        try {
            Bundle args = new Bundle();
            args.putString("idAlbum", "" + model.tagId);
            args.putString("titleAlbum", model.name);
            args.putStringArrayList("list_page", (ArrayList<String>) model.pages);
            NavHostFragment.findNavController(this).navigate(R.id.action_to_album_search_view, args);
        } catch (IllegalArgumentException |
                 IllegalStateException exception) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastAsync(getString(R.string.no_data));
            }
        }
    }

    private void applyStatusBarPadding() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        // Pushes the header down by the status bar height that MainActivity reports, with no
        // padding on the other sides.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.headerLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setLoading(boolean visible) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setLoadingVisible(visible);
    }

    @Override
    protected void initViews() {
        // Shown unconditionally here; the load result or onSearchStateChanged hides it.
        setLoading(true);
        fetchRemoteConfig();
    }

    @Override
    protected void releaseResources() {
        // Query and the load hashes return to their start values, so the next view starts from an
        // empty search.
        query = "";
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        pendingHash = -1;
        loadedHash = -2;
    }

    @Override
    protected Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // The view model gets the current query before either observer is attached.
            viewModel.setQuery(query);
            viewModel.getHashcodeModel().observe(getViewLifecycleOwner(), this::onSearchStateChanged);
            viewModel.getResults().observe(getViewLifecycleOwner(), this::applyResults);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
