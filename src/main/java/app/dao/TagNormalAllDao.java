/*
 * Contract for a single album-item table: clear, bulk insert, replace, and LiveData reads of all
 * rows or of one row by id.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.AlbumItem;

public interface TagNormalAllDao {
    void clearAll();

    LiveData<List<AlbumItem>> getAllLive();

    LiveData<AlbumItem> findById(String id);

    void insertAll(List<AlbumItem> items);

    void replaceAll(List<AlbumItem> items);
}
