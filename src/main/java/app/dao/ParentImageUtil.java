package app.dao;

import entity.ItemEntry;

/**
 * Replacing a row takes two steps, because the inserts use INSERT OR IGNORE and would otherwise
 * keep the old row.
 */
public final class ParentImageUtil {

    /**
     * The DAO runs both steps in one transaction, so an observer never sees this is_newest value
     * without a row.
     */
    public static void replaceImage(ParentImageDao parentImageDao, ItemEntry itemEntry) {
        // 1 Delete the rows that have the same is_newest value
        parentImageDao.deleteByNewest(itemEntry.isNewest);
        // 2 Insert the new entry
        parentImageDao.insert(itemEntry);
    }

}
