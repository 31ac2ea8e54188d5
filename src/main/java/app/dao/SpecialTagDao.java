/*
 * Declares a live lookup by id plus bulk insert, replace and delete for RemoteGroup rows.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.RemoteGroup;

public interface SpecialTagDao {
    LiveData<RemoteGroup> findById(String id);

    void replaceAll(List<RemoteGroup> remoteGroups);

    void insertAll(List<RemoteGroup> remoteGroups);

    void deleteAll();

}
