/*
 * Holds the album list for the Store screen. The list is read once from the repository and shared
 * by every observer. New lists are written back asynchronously, so observers see them only when
 * the repository's LiveData emits.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import java.util.List;

import entity.AlbumItem;

/**
 * The albums (normal tags): read from Room; a loaded list replaces the cached one.
 */
public class PageStoreViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final LiveData<List<AlbumItem>> albums;

    public PageStoreViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        // Built once here, so every call to getAlbums returns the same LiveData.
        albums = repository.getAlbumsLiveData();
    }

    public LiveData<List<AlbumItem>> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumItem> items) {
        // Returns at once; the write happens off the caller's thread.
        repository.replaceAlbumsAsync(items);
    }
}
