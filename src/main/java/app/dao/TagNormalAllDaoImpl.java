/*
 * Data access for one table of AlbumItem rows. The constructor prepares one INSERT OR IGNORE
 * adapter and one shared DELETE statement. insertAll and clearAll each run in their own
 * transaction, and replaceAll runs both through TagNormalAllTransactions inside one outer
 * transaction. The two read methods return LiveData backed by the invalidation tracker, so they
 * re-run their query whenever the table changes; they map columns by name and use ImageConverters
 * for the pages field.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converter.ImageConverters;
import entity.AlbumItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagNormalAllDaoImpl implements TagNormalAllDao {
  // Database that the adapter, the delete statement and the LiveData queries are bound to.
  private final RoomDatabase __db;

  // Built once and shared by every insertAll call; its bind fills seven placeholders in column
  // order.
  private final EntityInsertionAdapter<AlbumItem> __insertionAdapterOfAlbumItem;

  // Pre-compiled DELETE reused across clearAll calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public TagNormalAllDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbumItem = new EntityInsertionAdapter<AlbumItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips any row that would break a table constraint, such as a repeated
        // key, without failing the batch. Unlike the search tables, this table has no for_search
        // column.
        return "INSERT OR IGNORE INTO `table_TAGNORMAL_ALL_V1_Model` (`hc_lt_page`,`id_nortag`,`thumb`,`lt_page`,`name_cl_nortag`,`total_img`,`total_page`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AlbumItem value) {
        // Placeholder indexes are 1-based and follow the column list; absent strings are bound as
        // SQL NULL.
        if (value.pageHashcode == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.pageHashcode);
        }
        if (value.tagId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.tagId);
        }
        if (value.thumb == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.thumb);
        }
        final String _tmp;
        // pages is stored as one string from ImageConverters and read back with stringToPages.
        _tmp = ImageConverters.pagesToString(value.pages);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (value.name == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.name);
        }
        // Counts go in as longs and come back out through getInt.
        statement.bindLong(6, value.totalImages);
        statement.bindLong(7, value.totalPages);
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so each call empties the whole table.
        final String _query = "DELETE FROM table_TAGNORMAL_ALL_V1_Model";
        return _query;
      }
    };
  }

  // Returns an empty list; ImageConverters is called statically, so no converter instance is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearAll() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it is returned even when the delete throws. When called from replaceAll, this
    // transaction nests inside the outer one.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<AlbumItem> items) {
    // The whole list goes in under one transaction. An exception before setTransactionSuccessful
    // rolls back every row of the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbumItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AlbumItem>> getAllLive() {
    // select * is mapped by column name below, so the column order in the table does not matter.
    final String _sql = "select * from table_TAGNORMAL_ALL_V1_Model";
    // Built once per call and reused on every LiveData re-run until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to the table invalidates the LiveData. The false argument means the query runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_TAGNORMAL_ALL_V1_Model"}, false, new Callable<List<AlbumItem>>() {
      @Override
      public List<AlbumItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the named column is absent, so the query fails rather than
          // reading a wrong column.
          final int _cursorIndexOfHcLtPage = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_page");
          final int _cursorIndexOfIdNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "id_nortag");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfLtPage = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_page");
          final int _cursorIndexOfNameClNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "name_cl_nortag");
          final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total_img");
          final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
          // An empty table yields an empty list, not null.
          final List<AlbumItem> _result = new ArrayList<AlbumItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumItem _item;
            _item = new AlbumItem();
            if (_cursor.isNull(_cursorIndexOfHcLtPage)) {
              _item.pageHashcode = null;
            } else {
              _item.pageHashcode = _cursor.getString(_cursorIndexOfHcLtPage);
            }
            if (_cursor.isNull(_cursorIndexOfIdNortag)) {
              _item.tagId = null;
            } else {
              _item.tagId = _cursor.getString(_cursorIndexOfIdNortag);
            }
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _item.thumb = null;
            } else {
              _item.thumb = _cursor.getString(_cursorIndexOfThumb);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLtPage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLtPage);
            }
            // A NULL lt_page column is handed to stringToPages as null.
            _item.pages = ImageConverters.stringToPages(_tmp);
            if (_cursor.isNull(_cursorIndexOfNameClNortag)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfNameClNortag);
            }
            _item.totalImages = _cursor.getInt(_cursorIndexOfTotalImg);
            _item.totalPages = _cursor.getInt(_cursorIndexOfTotalPage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to Room only when this Callable is garbage-collected,
      // because the LiveData may run it again before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<AlbumItem> findById(final String id) {
    // == is SQLite equality. A null id is bound as NULL, and since NULL equals nothing, that query
    // finds no row.
    final String _sql = "select * from table_TAGNORMAL_ALL_V1_Model where id_nortag ==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_TAGNORMAL_ALL_V1_Model"}, false, new Callable<AlbumItem>() {
      @Override
      public AlbumItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHcLtPage = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_page");
          final int _cursorIndexOfIdNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "id_nortag");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfLtPage = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_page");
          final int _cursorIndexOfNameClNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "name_cl_nortag");
          final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total_img");
          final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
          final AlbumItem _result;
          // Only the first matching row is mapped. With rows 'a' and 'b', findById("a") emits the
          // 'a' item, while findById("c") or a null id emits null.
          if (_cursor.moveToFirst()) {
            _result = new AlbumItem();
            if (_cursor.isNull(_cursorIndexOfHcLtPage)) {
              _result.pageHashcode = null;
            } else {
              _result.pageHashcode = _cursor.getString(_cursorIndexOfHcLtPage);
            }
            if (_cursor.isNull(_cursorIndexOfIdNortag)) {
              _result.tagId = null;
            } else {
              _result.tagId = _cursor.getString(_cursorIndexOfIdNortag);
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
            _result.pages = ImageConverters.stringToPages(_tmp);
            if (_cursor.isNull(_cursorIndexOfNameClNortag)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfNameClNortag);
            }
            _result.totalImages = _cursor.getInt(_cursorIndexOfTotalImg);
            _result.totalPages = _cursor.getInt(_cursorIndexOfTotalPage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release-on-collection rule as getAllLive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void replaceAll(final List<AlbumItem> items) {
    // The clear and the insert share one outer transaction. If insertAll throws, the clear is
    // rolled back as well and the old rows remain.
    __db.runInTransaction(() -> TagNormalAllTransactions.replaceAll(this, items));
  }
}
