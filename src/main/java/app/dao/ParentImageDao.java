/*
 * Declares reading, inserting, replacing and deleting image entries selected by an is_newest
 * value.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import entity.ItemEntry;

public interface ParentImageDao {

    LiveData<ItemEntry> loadByNewest(int is_newest);

    void insert(ItemEntry itemEntry);

    void replace(ItemEntry itemEntry);

    void deleteByNewest(int is_newest);

}
