package app.dao;

import entity.MediaEntry;

/**
 * Same delete-then-insert replacement as the normal-tag helper, for special-tag detail rows.
 */
public final class SpecialTagDetailHelper {
  public static void upsert(SpecialTagDetailDao dao, String id, int page, MediaEntry item) {
    // Order matters because the insert ignores conflicts; the DAO wraps the two steps in one
    // transaction.
    dao.deleteByIdAndPage(id, page);
    dao.insert(item);
  }
}
