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
 * The viewing history: the rows of kind KEY_HISTORY.
 */
public class HistoryViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final LiveData<List<WallpaperItem>> history;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        // Read once here and shared by every getHistory caller.
        history = repository.getPlaylists(ImageSize.KEY_HISTORY);
    }

    public LiveData<List<WallpaperItem>> getHistory() {
        return history;
    }

    public void clearHistory() {
        // Removes every row of the KEY_HISTORY kind, selected by the kind's numeric value.
        repository.removePlaylistAsync(ImageSize.KEY_HISTORY.getValue());
    }

    /**
     * Adds an image to the history; the caller has already given it the KEY_HISTORY kind.
     */
    public void setItem(WallpaperItem item) {
        // The item's own kind decides which list it joins. An item not set to KEY_HISTORY never
        // shows here.
        repository.insertPlaylistAsync(item);
    }
}
