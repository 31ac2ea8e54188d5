/*
 * Static helpers that replace a table's contents by clearing it and then inserting through a
 * SearchDao. They are atomic only when the caller runs them inside a transaction, as the replace
 * methods of SearchDaoImpl do.
 */
package app.dao;

import java.util.List;

import model.GroupDto;
import model.ItemDto;
import model.SearchHashcodeModel;

public final class SearchDaoTransactions {
    public static void replaceNormalTags(SearchDao dao, List<ItemDto> items) {
        dao.clearNormalTags();
        dao.insertNormalTags(items);
    }

    public static void replaceSpecialTags(SearchDao dao, List<GroupDto> groups) {
        dao.clearSpecialTags();
        dao.insertSpecialTags(groups);
    }

    public static void replaceHashcode(SearchDao dao, SearchHashcodeModel model) {
        dao.clearHashcodes();
        dao.insertHashcode(model);
    }
}
