/*
 * Declares storage of WallpaperItem rows: insert, live queries by index or by id and page, and
 * deletes by either key.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.WallpaperItem;

public interface PageDao {
    void insert(WallpaperItem item);

    LiveData<List<WallpaperItem>> findAllLive(int index);

    void deleteByIndex(int index);

    void deleteByIdAndPage(String id, int page);

    LiveData<WallpaperItem> findByIdAndPage(String id, int page);
}
