/*
 * Contract for MediaEntry rows keyed by id and page: insert, upsert, live lookup and delete.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import entity.MediaEntry;

public interface SpecialTagDetailDao {
    void insert(MediaEntry item);

    void upsert(String id, int page, MediaEntry item);

    LiveData<MediaEntry> findByIdAndPage(String id, int page);

    void deleteByIdAndPage(String id, int page);
}
