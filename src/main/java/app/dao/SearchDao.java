/*
 * Contract for storing and searching two sets of tag rows, ItemDto and GroupDto, plus a
 * SearchHashcodeModel record. Reads come back as LiveData, and each replace method pairs a clear
 * with an insert.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.GroupDto;
import model.ItemDto;
import model.SearchHashcodeModel;

public interface SearchDao {
    void insertNormalTags(List<ItemDto> models);

    void clearNormalTags();

    LiveData<List<ItemDto>> searchNormalTags(String query);

    void insertSpecialTags(List<GroupDto> models);

    void clearSpecialTags();

    LiveData<SearchHashcodeModel> getHashcodeLive();

    void insertHashcode(SearchHashcodeModel hashcodeModel);

    void clearHashcodes();

    void replaceNormalTags(List<ItemDto> models);

    LiveData<List<GroupDto>> searchSpecialTags(String query);

    void replaceSpecialTags(List<GroupDto> models);

    void replaceHashcode(SearchHashcodeModel hashcodeModel);
}
