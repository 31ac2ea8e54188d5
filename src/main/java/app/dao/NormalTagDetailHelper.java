package app.dao;

import entity.FileEntry;

/**
 * Replacing a detail row is done as delete then insert, since the insert ignores conflicts.
 */
public final class NormalTagDetailHelper {
  public static void upsert(NormalTagDetailDao dao, String id, int page, FileEntry item) {
    // Delete must come first: with INSERT OR IGNORE, an existing row would otherwise keep the old
    // data. The DAO runs both calls in one transaction.
    dao.deleteByIdAndPage(id, page);
    dao.insert(item);
  }
}
