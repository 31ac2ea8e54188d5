package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import entity.ItemEntry;
import enums.SortKey;

/**
 * The newest wallpapers: the cached list is read from Room and a loaded list replaces it.
 */
public class PageNewViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final LiveData<ItemEntry> pageData;

    public PageNewViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        // Queried once, always for KEY_NEWEST. Every getPageData caller shares this LiveData.
        pageData = repository.getEntriesLiveData(SortKey.KEY_NEWEST);
    }

    public LiveData<ItemEntry> getPageData() {
        return pageData;
    }

    /**
     * Stores the list under its own isNewest value, off the main thread.
     */
    public void setPageData(ItemEntry entry) {
        // An entry that is stored under another isNewest value does not reach pageData.
        repository.insertEntryAsync(entry);
    }
}
