package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import entity.ItemEntry;
import enums.SortKey;

/**
 * The top wallpapers: the cached list of the chosen sort key is read from Room and a loaded list
 * replaces it.
 */
public class PageTrendViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    /**
     * Starts with no value, so getPageData emits nothing until setSortKey is called.
     */
    private final MutableLiveData<SortKey> sortKey = new MutableLiveData<>();

    public PageTrendViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    public void setSortKey(SortKey key) {
        // LiveData.setValue must be called on the main thread.
        sortKey.setValue(key);
    }

    /**
     * Follows the sort key: each new key switches to the cached list of that key.
     */
    public LiveData<ItemEntry> getPageData() {
        // Each call builds a new switchMap, so observe the result once. A new key switches to that
        // key's cached list.
        return Transformations.switchMap(sortKey, repository::getEntriesLiveData);
    }

    public void setPageData(ItemEntry entry) {
        repository.insertEntryAsync(entry);
    }
}
