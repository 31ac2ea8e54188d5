package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import entity.FileEntry;
import page.PageItem;

/**
 * One page of a normal tag album: cached in Room under the album id and the page hash, and read
 * back for the current page.
 */
public class DetailTagNormalViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<PageItem> currentPage = new MutableLiveData<>();

    public DetailTagNormalViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    /**
     * Stores a loaded page under the album id and page hash the reader asks for, off the main
     * thread.
     */
    public void setPageData(String tagId, int hash, FileEntry entry) {
        // Reads find this row only through the same tagId and hash pair that a PageItem carries.
        repository.insertItemAsync(tagId, hash, entry);
    }

    public void setCurrentPage(PageItem page) {
        // LiveData.setValue must be called on the main thread.
        currentPage.setValue(page);
    }

    /**
     * Follows the current page: each new page switches to its cached row.
     */
    public LiveData<FileEntry> getPageData() {
        // Each call builds a new switchMap, so observe the result once. It emits nothing until
        // setCurrentPage has been called.
        return Transformations.switchMap(currentPage, page -> repository.getItemLiveData(page.tagId, page.hash));
    }
}
