/*
 * Runs tag search over the cached index. Each new query re-runs two repository searches, one for
 * normal and one for special tags. Their latest answers are kept in two fields and merged into one
 * list of rows. The index itself and the two tag lists are written back through the repository
 * asynchronously.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import java.util.ArrayList;
import java.util.List;

import mixed.MixedItem;
import model.GroupDto;
import model.ItemDto;
import model.SearchHashcodeModel;
import types.ItemType;

/**
 * Search: stores the search index in Room and lists the normal and special tags whose names
 * match the query, normal tags first.
 */
public class SearchViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<String> query = new MutableLiveData<>();
    /**
     * Read once, so every getHashcodeModel caller shares it.
     */
    private final LiveData<SearchHashcodeModel> hashcodeModel;
    private final MediatorLiveData<List<MixedItem>> results = new MediatorLiveData<>();
    private List<ItemDto> normalTags;
    private List<GroupDto> specialTags;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        hashcodeModel = repository.getSearchHashcodeLiveData();
        // The switchMap starts a fresh search each time the query changes, and neither source
        // emits before the first setQuery. The sources run only while results has an observer.
        // After a query change, the side that answers first is merged with the other side's list
        // from the previous query until that side answers too.
        results.addSource(Transformations.switchMap(query, repository::searchNormalTags), items -> {
            normalTags = items;
            results.setValue(mergeResults());
        });
        results.addSource(Transformations.switchMap(query, repository::searchSpecialTags), groups -> {
            specialTags = groups;
            results.setValue(mergeResults());
        });
    }

    /**
     * Normal tags come first, then special ones, and a list that has not arrived yet adds nothing.
     * For example, normals [a, b] and specials [c] give rows a, b, c with types normal, normal,
     * special.
     */
    private List<MixedItem> mergeResults() {
        List<MixedItem> merged = new ArrayList<>();
        if (normalTags != null) {
            for (ItemDto item : normalTags) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.id = item.tagId;
                mixedItem.type = ItemType.KEY_TYPE_TAG_NORMAL;
                mixedItem.normal = item;
                merged.add(mixedItem);
            }
        }
        if (specialTags != null) {
            for (GroupDto group : specialTags) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.id = group.tagId;
                mixedItem.type = ItemType.KEY_TYPE_TAG_SPECIAL;
                mixedItem.special = group;
                merged.add(mixedItem);
            }
        }
        return merged;
    }

    public void setHashcodeModel(SearchHashcodeModel model) {
        repository.replaceSearchHashcodeAsync(model);
    }

    public void setGroups(List<GroupDto> groups) {
        repository.replaceSearchSpecialTagsAsync(groups);
    }

    public void setItems(List<ItemDto> items) {
        repository.replaceSearchNormalTagsAsync(items);
    }

    /**
     * LiveData.setValue has to be called on the main thread.
     */
    public void setQuery(String text) {
        query.setValue(text);
    }

    public LiveData<SearchHashcodeModel> getHashcodeModel() {
        return hashcodeModel;
    }

    public LiveData<List<MixedItem>> getResults() {
        return results;
    }
}
