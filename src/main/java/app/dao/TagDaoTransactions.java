package app.dao;

import java.util.List;

import entity.RemoteGroup;

public final class TagDaoTransactions {
    /**
     * Deletes every row and then inserts the given list.
     */
    public static void replaceAll(SpecialTagDao dao, List<RemoteGroup> items) {
        dao.deleteAll();
        dao.insertAll(items);
    }
}
