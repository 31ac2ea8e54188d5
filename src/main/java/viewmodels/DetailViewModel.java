package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;

import java.util.List;

import category.CategoryItem;
import enums.ImageSize;
import model.WallpaperItem;

/**
 * The viewer: the tag chips of an image and the bookmark row of the image on screen.
 */
public class DetailViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<String> currentImageId = new MutableLiveData<>();

    public DetailViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    /**
     * The image on screen, by its idImg.
     */
    public void setCurrentImageId(String idImg) {
        currentImageId.setValue(idImg);
    }

    /**
     * The tag chips stored for these tag ids.
     */
    public LiveData<List<CategoryItem>> loadTags(List<String> tagIds) {
        // Each call starts a new query, so observe it once per tag list.
        return repository.getLinksLiveData(tagIds);
    }

    /**
     * The bookmark row of the image on screen, or null while it is not bookmarked.
     */
    public LiveData<WallpaperItem> getCurrentItem() {
        // Each call builds a new switchMap, and it emits nothing until setCurrentImageId is
        // called. Only KEY_BOOKMARK is looked up, so a history row of the same image gives nothing
        // here.
        return Transformations.switchMap(currentImageId, idImg -> repository.getPlaylistItem(idImg, ImageSize.KEY_BOOKMARK));
    }
}
