/*
 * Persists MediaEntry rows in a single SQLite table via Room, where a row is addressed by id_sptag
 * plus index_page. insert and deleteByIdAndPage each open their own transaction. insert uses a
 * reusable INSERT OR IGNORE adapter and the delete uses a shared compiled DELETE. upsert runs
 * SpecialTagDetailHelper's delete-then-insert inside one outer transaction, so both steps commit
 * or roll back as one. findByIdAndPage gives LiveData that repeats its SELECT after writes to this
 * table and maps the first row to a MediaEntry, decoding the three list columns from text with
 * ImageConverters.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entity.MediaEntry;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import converter.ImageConverters;

public final class SpecialTagDetailDaoImpl implements SpecialTagDetailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaEntry> __insertionAdapterOfMediaEntry;

  /**
   * Compiled DELETE shared across calls; borrowed with acquire() and handed back with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndPage;

  public SpecialTagDetailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntry = new EntityInsertionAdapter<MediaEntry>(__db) {
      @Override
      public String createQuery() {
        // Columns here map in order to bind indexes 1 to 11 in bind() below, so both must change
        // together. A row that breaks a table constraint is dropped silently, and the stored row
        // stays as it was.
        return "INSERT OR IGNORE INTO `table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model` (`hc_lt_data_img`,`hc_lt_nortag`,`hc_lt_sptag`,`id_sptag`,`index_page`,`lt_data_img`,`lt_nortag`,`lt_sptag`,`name_sptag`,`total_img`,`total_page`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MediaEntry entity) {
        // Each nullable string becomes SQL NULL when null rather than reaching bindString.
        if (entity.hc_lt_data_img == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.hc_lt_data_img);
        }
        if (entity.hc_lt_nortag == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.hc_lt_nortag);
        }
        if (entity.hc_lt_sptag == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.hc_lt_sptag);
        }
        if (entity.id_sptag == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.id_sptag);
        }
        // index_page, total_img and total_page are primitive ints, so they are bound as long and
        // never NULL.
        statement.bindLong(5, entity.index_page);
        // Lists are saved as the text ImageConverters produces; a null conversion stores NULL.
        final String _tmp = ImageConverters.dataImgsToString(entity.lt_data_img);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        final String _tmp_1 = ImageConverters.nortagsToString(entity.lt_nortag);
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_1);
        }
        final String _tmp_2 = ImageConverters.sptagsToString(entity.lt_sptag);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        if (entity.name_sptag == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.name_sptag);
        }
        statement.bindLong(10, entity.total_img);
        statement.bindLong(11, entity.total_page);
      }
    };
    this.__preparedStmtOfDeleteByIdAndPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // index_page==? is plain SQLite equality. Binding a null id gives id_sptag = NULL, which
        // is never true, so nothing is deleted.
        final String _query = "DELETE FROM table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model where id_sptag = ? and index_page==?";
        return _query;
      }
    };
  }

  /**
   * Empty, as ImageConverters is reached only through static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final MediaEntry item) {
    // Room's check that this blocking write is not made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single entity is written or, on a constraint clash, skipped without error.
      __insertionAdapterOfMediaEntry.insert(item);
      // Without this mark, endTransaction() rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final String id, final int page, final MediaEntry item) {
    // Only the arguments decide what is deleted; the new row's id_sptag and index_page come from
    // item. With arguments ("x", 1) and item also holding "x" and 1, the stored row is replaced.
    // If item holds "y" and 4, row ("x", 1) goes and ("y", 4) is added. A failing insert also
    // undoes the delete.
    __db.runInTransaction(() -> SpecialTagDetailHelper.upsert(this, id, page, item));
  }

  @Override
  public LiveData<MediaEntry> findByIdAndPage(final String id, final int page) {
    // Exact id matching here mirrors the delete statement above.
    final String _sql = "select * from table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model where id_sptag = ? and index_page = ?";
    // Pooled query with two slots, bound once and reused by every LiveData refresh.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 2);
    // A null id matches no row, so the LiveData then emits null.
    if (id == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id);
    }
    query.bindLong(2, page);
    // call() runs off the main thread while observed, and again after each write that invalidates
    // this table; false keeps the read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model"}, false, new Callable<MediaEntry>() {
      @Override
      public MediaEntry call() {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Resolved by name because of select *; a column the table lacks throws instead of
          // mapping the wrong data.
          final int _cursorIndexOfHcLtDataImg = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_data_img");
          final int _cursorIndexOfHcLtNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_nortag");
          final int _cursorIndexOfHcLtSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_sptag");
          final int _cursorIndexOfIdSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sptag");
          final int _cursorIndexOfIndexPage = CursorUtil.getColumnIndexOrThrow(_cursor, "index_page");
          final int _cursorIndexOfLtDataImg = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_data_img");
          final int _cursorIndexOfLtNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_nortag");
          final int _cursorIndexOfLtSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_sptag");
          final int _cursorIndexOfNameSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "name_sptag");
          final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total_img");
          final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
          final MediaEntry _result;
          // Only the first matching row is read; no match returns null.
          if (_cursor.moveToFirst()) {
            _result = new MediaEntry();
            if (_cursor.isNull(_cursorIndexOfHcLtDataImg)) {
              _result.hc_lt_data_img = null;
            } else {
              _result.hc_lt_data_img = _cursor.getString(_cursorIndexOfHcLtDataImg);
            }
            if (_cursor.isNull(_cursorIndexOfHcLtNortag)) {
              _result.hc_lt_nortag = null;
            } else {
              _result.hc_lt_nortag = _cursor.getString(_cursorIndexOfHcLtNortag);
            }
            if (_cursor.isNull(_cursorIndexOfHcLtSptag)) {
              _result.hc_lt_sptag = null;
            } else {
              _result.hc_lt_sptag = _cursor.getString(_cursorIndexOfHcLtSptag);
            }
            if (_cursor.isNull(_cursorIndexOfIdSptag)) {
              _result.id_sptag = null;
            } else {
              _result.id_sptag = _cursor.getString(_cursorIndexOfIdSptag);
            }
            // The int columns are read without a null check, unlike the string columns.
            _result.index_page = _cursor.getInt(_cursorIndexOfIndexPage);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLtDataImg)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLtDataImg);
            }
            // ImageConverters rebuilds the list from the stored text, or from null for a NULL
            // column.
            _result.lt_data_img = ImageConverters.stringToDataImgs(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLtNortag)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLtNortag);
            }
            _result.lt_nortag = ImageConverters.stringToNortags(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLtSptag)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLtSptag);
            }
            _result.lt_sptag = ImageConverters.stringToSptags(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfNameSptag)) {
              _result.name_sptag = null;
            } else {
              _result.name_sptag = _cursor.getString(_cursorIndexOfNameSptag);
            }
            _result.total_img = _cursor.getInt(_cursorIndexOfTotalImg);
            _result.total_page = _cursor.getInt(_cursorIndexOfTotalPage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The finally frees the cursor even if mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query stays bound for every refresh, so it returns to the pool only when this
        // Callable is garbage-collected.
        query.release();
      }
    });
  }

  @Override
  public void deleteByIdAndPage(final String id, final int page) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction begins and kept borrowed until release() in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndPage.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    _stmt.bindLong(2, page);
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored; matching no row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // In the finally block so the statement is handed back even when the delete throws.
      __preparedStmtOfDeleteByIdAndPage.release(_stmt);
    }
  }
}
