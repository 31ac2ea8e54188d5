/*
 * Lists the bookmark rows and clears them. The list is queried once in the constructor, and
 * clearing goes through the repository asynchronously.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import java.util.List;

import enums.ImageSize;
import model.WallpaperItem;

/**
 * The bookmarks: the rows of kind KEY_BOOKMARK.
 */
public class BookmarkViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final LiveData<List<WallpaperItem>> bookmarks;

    public BookmarkViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        // The query takes the enum itself.
        bookmarks = repository.getPlaylists(ImageSize.KEY_BOOKMARK);
    }

    public LiveData<List<WallpaperItem>> getBookmarks() {
        return bookmarks;
    }

    public void clearBookmarks() {
        // The removal takes the kind's integer value, not the enum.
        repository.removePlaylistAsync(ImageSize.KEY_BOOKMARK.getValue());
    }
}
