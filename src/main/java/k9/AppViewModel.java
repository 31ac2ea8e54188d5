package k9;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.wallpaper.download.DataMapper;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import enums.ImageSize;
import model.WallpaperItem;

/**
 * Adds and removes bookmarks for the viewer.
 */
public class AppViewModel extends AndroidViewModel {
    private final RoomRepository repository;

    public AppViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    /**
     * Bookmarks the image. The stored copy is of kind KEY_BOOKMARK, whatever list the image was
     * opened from, so the bookmark list and the viewer's bookmark check find it.
     */
    public void addBookmark(WallpaperItem item) {
        repository.insertPlaylistAsync(DataMapper.getInstance().withImageSize(item, ImageSize.KEY_BOOKMARK));
    }

    /**
     * Removes the bookmark of the image with this idImg.
     */
    public void removeBookmark(String id) {
        // Passes the bookmark key so the removal targets the KEY_BOOKMARK copy that addBookmark
        // stores.
        repository.removePlaylistItemAsync(id, ImageSize.KEY_BOOKMARK.getValue());
    }
}
