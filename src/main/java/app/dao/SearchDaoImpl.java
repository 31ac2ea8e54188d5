/*
 * Data access for two tag tables, one of ItemDto rows and one of GroupDto rows, plus a table of
 * SearchHashcodeModel rows. The constructor builds one insertion adapter and one shared DELETE
 * statement per table, and the insert and clear methods reuse them, each inside its own
 * transaction. The two search methods join a tag table with its FTS4 table on rowid and match the
 * query text, while getHashcodeLive reads the first hashcode row. All three return LiveData that
 * re-runs its query when a listed table changes. The replace methods run a clear and then an
 * insert through SearchDaoTransactions inside one outer transaction.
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
import model.GroupDto;
import model.ItemDto;
import model.SearchHashcodeModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
  // Database that every adapter, statement and LiveData query here is bound to; transactions are
  // begun and ended on it directly.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insertNormalTags call; its bind fills the
  // eight placeholders in column order.
  private final EntityInsertionAdapter<ItemDto> __insertionAdapterOfItemDto;

  // Same shape as the ItemDto adapter, but it targets the special tag table with GroupDto values.
  private final EntityInsertionAdapter<GroupDto> __insertionAdapterOfGroupDto;

  // Writes the two hashcode columns of SearchHashcodeModel; insertHashcode is its only user.
  private final EntityInsertionAdapter<SearchHashcodeModel> __insertionAdapterOfSearchHashcodeModel;

  // Pre-compiled DELETE of the normal tag table. Each acquire must be paired with a release, which
  // clearNormalTags does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearNormalTags;

  // The same acquire and release pairing holds for the special tag delete.
  private final SharedSQLiteStatement __preparedStmtOfClearSpecialTags;

  // Used by clearHashcodes and, through it, by replaceHashcode.
  private final SharedSQLiteStatement __preparedStmtOfClearHashcodes;

  public SearchDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemDto = new EntityInsertionAdapter<ItemDto>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE makes SQLite skip a row that would break a constraint, such as a
        // duplicate key, instead of failing. The rest of the batch still goes in, so the caller
        // gets no signal that a row was dropped.
        return "INSERT OR IGNORE INTO `Table_Search_Tag_Normal_Model` (`hc_lt_page`,`id_nortag`,`id_nortag_for_search`,`thumb`,`lt_page`,`name_nortag`,`total_img`,`total_page`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ItemDto value) {
        // Placeholders are 1-based and follow the column list above. Each absent string is bound
        // as SQL NULL rather than passed to bindString.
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
        // A tag is returned by searchNormalTags only when this value equals the rowid of a
        // matching row in the normal FTS4 table.
        statement.bindLong(3, value.searchRowId);
        if (value.thumb == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.thumb);
        }
        final String _tmp;
        // The pages collection is stored as one string produced by ImageConverters. A null result
        // becomes SQL NULL, and stringToPages turns the column back into pages on read.
        _tmp = ImageConverters.pagesToString(value.pages);
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (value.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.name);
        }
        // Counts are bound as longs; the read path takes them back out with getInt.
        statement.bindLong(7, value.totalImages);
        statement.bindLong(8, value.totalPages);
      }
    };
    this.__insertionAdapterOfGroupDto = new EntityInsertionAdapter<GroupDto>(__db) {
      @Override
      public String createQuery() {
        // Same INSERT OR IGNORE rule as the normal tag adapter, applied to the special tag table
        // and its id_sptag columns.
        return "INSERT OR IGNORE INTO `Table_Search_Tag_Special_Model` (`hc_lt_page`,`id_sptag`,`id_sptag_for_search`,`thumb`,`lt_page`,`name_sptag`,`total_img`,`total_page`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupDto value) {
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
        // As with normal tags, a group is found by searchSpecialTags only when this value equals a
        // rowid in the special FTS4 table.
        statement.bindLong(3, value.searchRowId);
        if (value.thumb == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.thumb);
        }
        final String _tmp;
        _tmp = ImageConverters.pagesToString(value.pages);
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (value.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.name);
        }
        statement.bindLong(7, value.totalImages);
        statement.bindLong(8, value.totalPages);
      }
    };
    this.__insertionAdapterOfSearchHashcodeModel = new EntityInsertionAdapter<SearchHashcodeModel>(__db) {
      @Override
      public String createQuery() {
        // Both hashcodes share one row, and a row that conflicts with a constraint is skipped.
        // replaceHashcode clears the table first, so its insert never meets an existing row.
        return "INSERT OR IGNORE INTO `Table_Search_All_With_Hashcode_V1_Model` (`hc_lt_nortag`,`hc_lt_sptag`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchHashcodeModel value) {
        if (value.normalTagsHashcode == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.normalTagsHashcode);
        }
        if (value.specialTagsHashcode == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.specialTagsHashcode);
        }
      }
    };
    this.__preparedStmtOfClearNormalTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so each call empties the whole normal tag table.
        final String _query = "DELETE FROM Table_Search_Tag_Normal_Model";
        return _query;
      }
    };
    this.__preparedStmtOfClearSpecialTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Table_Search_Tag_Special_Model";
        return _query;
      }
    };
    this.__preparedStmtOfClearHashcodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Table_Search_All_With_Hashcode_V1_Model";
        return _query;
      }
    };
  }

  // Returns an empty list; ImageConverters is called statically here, so no converter instance has
  // to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertNormalTags(final List<ItemDto> models) {
    // Room check that rejects this blocking call while a suspending transaction is in progress.
    // The explicit begin and end then make the multi-row insert all-or-nothing; when called from
    // replaceNormalTags, this transaction nests inside the outer one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemDto.insert(models);
      // Success is marked only after insert returns. An exception skips this line, and
      // endTransaction then rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearNormalTags() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, so it goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNormalTags.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearNormalTags.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ItemDto>> searchNormalTags(final String query) {
    // Columns are read back by position, not by name, so the cursor indexes below must follow this
    // select list: total_img comes first here at index 0, unlike searchSpecialTags. The join keeps
    // only tag rows whose id_nortag_for_search equals the rowid of an FTS4 row that matches the
    // query.
    final String _sql = "select Table_Search_Tag_Normal_Model.total_img,Table_Search_Tag_Normal_Model.hc_lt_page,Table_Search_Tag_Normal_Model.id_nortag,Table_Search_Tag_Normal_Model.id_nortag_for_search,Table_Search_Tag_Normal_Model.thumb,Table_Search_Tag_Normal_Model.lt_page,Table_Search_Tag_Normal_Model.name_nortag,Table_Search_Tag_Normal_Model.total_page from Table_Search_Tag_Normal_Model join Fts4_Search_Tag_Normal_Model on Table_Search_Tag_Normal_Model.id_nortag_for_search=Fts4_Search_Tag_Normal_Model.rowid where Fts4_Search_Tag_Normal_Model match ?";
    // One bound statement is built per call and reused on every re-run of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query is bound as SQL NULL rather than rejected.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Writes to either the tag table or its FTS4 table invalidate the LiveData. The false argument
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Table_Search_Tag_Normal_Model",
      "Fts4_Search_Tag_Normal_Model"}, false, new Callable<List<ItemDto>>() {
      @Override
      public List<ItemDto> call() throws Exception {
        // Runs the bound query on each LiveData refresh; the cursor is not copied and is closed in
        // the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized from the row count. With no match it comes back empty, never
          // null.
          final List<ItemDto> _result = new ArrayList<ItemDto>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemDto _item;
            _item = new ItemDto();
            // Example of the positional mapping: a row (12, 'h', 't1', 7, ...) sets totalImages to
            // 12, pageHashcode to 'h', tagId to 't1' and searchRowId to 7.
            _item.totalImages = _cursor.getInt(0);
            if (_cursor.isNull(1)) {
              _item.pageHashcode = null;
            } else {
              _item.pageHashcode = _cursor.getString(1);
            }
            if (_cursor.isNull(2)) {
              _item.tagId = null;
            } else {
              _item.tagId = _cursor.getString(2);
            }
            _item.searchRowId = _cursor.getInt(3);
            if (_cursor.isNull(4)) {
              _item.thumb = null;
            } else {
              _item.thumb = _cursor.getString(4);
            }
            final String _tmp;
            if (_cursor.isNull(5)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(5);
            }
            // A NULL lt_page column is passed on to stringToPages as null.
            _item.pages = ImageConverters.stringToPages(_tmp);
            if (_cursor.isNull(6)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(6);
            }
            _item.totalPages = _cursor.getInt(7);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to Room only when this Callable is garbage-collected,
      // because the LiveData may run it again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertSpecialTags(final List<GroupDto> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as insertNormalTags, using the GroupDto adapter.
      __insertionAdapterOfGroupDto.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearSpecialTags() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as clearNormalTags.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSpecialTags.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSpecialTags.release(_stmt);
    }
  }

  @Override
  public LiveData<SearchHashcodeModel> getHashcodeLive() {
    // select * is mapped by column name below, so the column order in the table does not matter.
    final String _sql = "select * from Table_Search_All_With_Hashcode_V1_Model";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Table_Search_All_With_Hashcode_V1_Model"}, false, new Callable<SearchHashcodeModel>() {
      @Override
      public SearchHashcodeModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails the query if either hashcode column is missing.
          final int _cursorIndexOfHcLtNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_nortag");
          final int _cursorIndexOfHcLtSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_sptag");
          final SearchHashcodeModel _result;
          // Only the first row is used and any further rows are ignored. An empty table makes the
          // LiveData emit null.
          if (_cursor.moveToFirst()) {
            _result = new SearchHashcodeModel();
            if (_cursor.isNull(_cursorIndexOfHcLtNortag)) {
              _result.normalTagsHashcode = null;
            } else {
              _result.normalTagsHashcode = _cursor.getString(_cursorIndexOfHcLtNortag);
            }
            if (_cursor.isNull(_cursorIndexOfHcLtSptag)) {
              _result.specialTagsHashcode = null;
            } else {
              _result.specialTagsHashcode = _cursor.getString(_cursorIndexOfHcLtSptag);
            }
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
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<GroupDto>> searchSpecialTags(final String query) {
    // Unlike searchNormalTags, the columns here follow the entity order, so total_img and
    // total_page sit at indexes 6 and 7. The FTS4 join and MATCH rule are the same.
    final String _sql = "select Table_Search_Tag_Special_Model.hc_lt_page,Table_Search_Tag_Special_Model.id_sptag,Table_Search_Tag_Special_Model.id_sptag_for_search,Table_Search_Tag_Special_Model.thumb,Table_Search_Tag_Special_Model.lt_page,Table_Search_Tag_Special_Model.name_sptag,Table_Search_Tag_Special_Model.total_img,Table_Search_Tag_Special_Model.total_page from Table_Search_Tag_Special_Model join Fts4_Search_Tag_Special_Model on Table_Search_Tag_Special_Model.id_sptag_for_search=Fts4_Search_Tag_Special_Model.rowid where Fts4_Search_Tag_Special_Model match ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Invalidated by writes to the special tag table or to its FTS4 table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Table_Search_Tag_Special_Model",
      "Fts4_Search_Tag_Special_Model"}, false, new Callable<List<GroupDto>>() {
      @Override
      public List<GroupDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No match gives an empty list rather than null.
          final List<GroupDto> _result = new ArrayList<GroupDto>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupDto _item;
            _item = new GroupDto();
            if (_cursor.isNull(0)) {
              _item.pageHashcode = null;
            } else {
              _item.pageHashcode = _cursor.getString(0);
            }
            if (_cursor.isNull(1)) {
              _item.tagId = null;
            } else {
              _item.tagId = _cursor.getString(1);
            }
            _item.searchRowId = _cursor.getInt(2);
            if (_cursor.isNull(3)) {
              _item.thumb = null;
            } else {
              _item.thumb = _cursor.getString(3);
            }
            final String _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(4);
            }
            _item.pages = ImageConverters.stringToPages(_tmp);
            if (_cursor.isNull(5)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(5);
            }
            _item.totalImages = _cursor.getInt(6);
            _item.totalPages = _cursor.getInt(7);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertHashcode(final SearchHashcodeModel hashcodeModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts a single row. Under INSERT OR IGNORE, a constraint conflict makes it a no-op.
      __insertionAdapterOfSearchHashcodeModel.insert(hashcodeModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearHashcodes() {
    __db.assertNotSuspendingTransaction();
    // Empties the hashcode table. While observed, getHashcodeLive then emits null until a new row
    // is inserted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHashcodes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearHashcodes.release(_stmt);
    }
  }

  // Runs the clear and the insert in one transaction.
  @Override
  public void replaceNormalTags(final List<ItemDto> models) {
    // The inner begin and end calls in clear and insert nest inside this outer transaction. If the
    // insert throws, the earlier delete is rolled back too, so a failed insert never leaves the
    // table emptied.
    __db.runInTransaction(() -> SearchDaoTransactions.replaceNormalTags(this, models));
  }

  @Override
  public void replaceSpecialTags(final List<GroupDto> models) {
    // Same pattern for special tags: a failing insert also undoes the delete.
    __db.runInTransaction(() -> SearchDaoTransactions.replaceSpecialTags(this, models));
  }

  @Override
  public void replaceHashcode(final SearchHashcodeModel hashcodeModel) {
    // Clears and then inserts the hashcode row in one transaction, so afterwards the table holds
    // only the new row.
    __db.runInTransaction(() -> SearchDaoTransactions.replaceHashcode(this, hashcodeModel));
  }
}
