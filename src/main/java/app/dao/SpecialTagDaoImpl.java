/*
 * Stores and reads RemoteGroup rows in one SQLite table through Room, looking a row up by id_sptag
 * alone. insertAll and deleteAll each run in their own transaction. insertAll uses a reusable
 * INSERT OR IGNORE adapter, and deleteAll uses a shared DELETE with no WHERE clause. replaceAll
 * hands this DAO to TagDaoTransactions.replaceAll inside an outer transaction. findById returns
 * LiveData that re-runs its SELECT after writes to this table and maps the first row, decoding
 * lt_page with ImageConverters.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entity.RemoteGroup;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import converter.ImageConverters;

public final class SpecialTagDaoImpl implements SpecialTagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RemoteGroup> __insertionAdapterOfRemoteGroup;

  /**
   * Shared compiled DELETE, borrowed with acquire() and returned with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SpecialTagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemoteGroup = new EntityInsertionAdapter<RemoteGroup>(__db) {
      @Override
      public String createQuery() {
        // The seven columns here line up with bind indexes 1 to 7 in bind() below; a row that
        // breaks a table constraint is skipped without error.
        return "INSERT OR IGNORE INTO `table_TAGSPECAL_ALL_V1_Model` (`hc_lt_page`,`id_sptag`,`thumb`,`lt_page`,`name_cl_sptag`,`total_img`,`total_page`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RemoteGroup entity) {
        // Null strings are bound as SQL NULL instead of being passed to bindString.
        if (entity.hc_lt_page == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.hc_lt_page);
        }
        if (entity.id_sptag == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.id_sptag);
        }
        if (entity.thumb == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.thumb);
        }
        // lt_page is stored as text made by ImageConverters, or as NULL when the conversion
        // returns null.
        final String _tmp = ImageConverters.pagesToString(entity.lt_page);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.name_cl_sptag == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.name_cl_sptag);
        }
        // total_img and total_page are primitive ints, bound as long and never NULL.
        statement.bindLong(6, entity.total_img);
        statement.bindLong(7, entity.total_page);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in the table is removed.
        final String _query = "DELETE FROM table_TAGSPECAL_ALL_V1_Model";
        return _query;
      }
    };
  }

  /**
   * Empty because ImageConverters is only used through static calls here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<RemoteGroup> findById(final String id) {
    // Matches on exact id_sptag equality, as the detail DAOs do.
    final String _sql = "select * from table_TAGSPECAL_ALL_V1_Model where id_sptag ==?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, which matches no row, so the LiveData emits null.
    if (id == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id);
    }
    // Re-runs call() off the main thread while observed and whenever a write invalidates this
    // table; false means no wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_TAGSPECAL_ALL_V1_Model"}, false, new Callable<RemoteGroup>() {
      @Override
      public RemoteGroup call() {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Looked up by name since the query is select *; a missing column throws.
          final int _cursorIndexOfHcLtPage = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_page");
          final int _cursorIndexOfIdSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sptag");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfLtPage = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_page");
          final int _cursorIndexOfNameClSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "name_cl_sptag");
          final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total_img");
          final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
          final RemoteGroup _result;
          // Only the first matching row is mapped; no match gives null.
          if (_cursor.moveToFirst()) {
            _result = new RemoteGroup();
            if (_cursor.isNull(_cursorIndexOfHcLtPage)) {
              _result.hc_lt_page = null;
            } else {
              _result.hc_lt_page = _cursor.getString(_cursorIndexOfHcLtPage);
            }
            if (_cursor.isNull(_cursorIndexOfIdSptag)) {
              _result.id_sptag = null;
            } else {
              _result.id_sptag = _cursor.getString(_cursorIndexOfIdSptag);
            }
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _result.thumb = null;
            } else {
              _result.thumb = _cursor.getString(_cursorIndexOfThumb);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLtPage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLtPage);
            }
            // The text, or null for a NULL column, is turned back into the page list by
            // ImageConverters.
            _result.lt_page = ImageConverters.stringToPages(_tmp);
            if (_cursor.isNull(_cursorIndexOfNameClSptag)) {
              _result.name_cl_sptag = null;
            } else {
              _result.name_cl_sptag = _cursor.getString(_cursorIndexOfNameClSptag);
            }
            _result.total_img = _cursor.getInt(_cursorIndexOfTotalImg);
            _result.total_page = _cursor.getInt(_cursorIndexOfTotalPage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this Callable is garbage-collected, since the LiveData keeps reusing
        // the bound query until then.
        query.release();
      }
    });
  }

  @Override
  public void replaceAll(final List<RemoteGroup> remoteGroups) {
    // Delegates to TagDaoTransactions so replacing all rows is handled outside this generated
    // class; both of its steps run in this one transaction.
    __db.runInTransaction(() -> TagDaoTransactions.replaceAll(this, remoteGroups));
  }

  @Override
  public void insertAll(final List<RemoteGroup> remoteGroups) {
    // assertNotSuspendingTransaction() is called before the transaction opens, ahead of any
    // write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each list element is bound and run with the same compiled statement. A conflicting row is
      // skipped on its own without stopping the rest, and an empty list inserts nothing but still
      // commits.
      __insertionAdapterOfRemoteGroup.insert(remoteGroups);
      // Marks success; without it, endTransaction() ends the transaction with a rollback and the
      // inserts are discarded.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Room's guard that this blocking write is not run inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The prepared delete is borrowed here and must be handed back with release() in the finally
    // block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
