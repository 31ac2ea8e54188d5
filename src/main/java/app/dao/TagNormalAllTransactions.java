/*
 * Replaces the table by clearing it and then inserting; this is atomic only inside a caller's
 * transaction.
 */
package app.dao;

import java.util.List;

import entity.AlbumItem;

public final class TagNormalAllTransactions {
    public static void replaceAll(TagNormalAllDao dao, List<AlbumItem> items) {
        dao.clearAll();
        dao.insertAll(items);
    }
}
