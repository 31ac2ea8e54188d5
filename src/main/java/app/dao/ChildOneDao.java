/*
 * Declares loading category items for a list of ids, and inserting a list.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import category.CategoryItem;

public interface ChildOneDao {

    LiveData<List<CategoryItem>> loadByIds(List<String> ids);

    void insert(List<CategoryItem> childOne);

}
