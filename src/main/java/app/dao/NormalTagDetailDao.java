/*
 * Contract for FileEntry rows keyed by an id and a page: live lookup, insert, delete and upsert.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import entity.FileEntry;

public interface NormalTagDetailDao {
    LiveData<FileEntry> findByIdAndPage(String id, int page);

    void upsert(String id, int page, FileEntry item);

    void insert(FileEntry item);

    void deleteByIdAndPage(String id, int page);
}
