package k9;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import java.util.List;

import d9.PageInfo;
import entity.AlbumItem;
import entity.FileEntry;

/**
 * A normal tag opened from an image: the tag with its page list, and its pages, cached in Room.
 */
public class TagNormalViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<PageInfo> currentPage = new MutableLiveData<>();

    public TagNormalViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    /**
     * Follows the current page: each new page switches to its cached row.
     */
    public LiveData<FileEntry> getPageDetail() {
        // Emits nothing until setCurrentPage is first called, and a null page throws
        // NullPointerException in the lambda. Each call builds a new LiveData, so call it once and
        // observe the result.
        return Transformations.switchMap(currentPage, page -> repository.getItemLiveData(page.parentId, page.pageCode));
    }

    public LiveData<AlbumItem> getTag(String id) {
        return repository.getAlbumLiveData(id);
    }

    public void setTagList(List<AlbumItem> items) {
        repository.replaceAlbumsAsync(items);
    }

    /**
     * Stores a loaded page under the tag id and page code the reader asks for, off the main
     * thread.
     */
    public void setPageDetail(String id, int page, FileEntry entry) {
        repository.insertItemAsync(id, page, entry);
    }

    public void setCurrentPage(PageInfo page) {
        // setValue works only on the main thread; from any other thread, postValue is needed.
        currentPage.setValue(page);
    }
}
