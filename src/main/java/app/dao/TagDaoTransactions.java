package app.dao;

import java.util.List;

public final class TagDaoTransactions {
    /**
     * Deletes every row and then inserts the given list; the list type is raw, so its element type
     * is not checked here.
     */
    public static void replaceAll(SpecialTagDao dao, List items) {
        dao.deleteAll();
        dao.insertAll(items);
    }
}
