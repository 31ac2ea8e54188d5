/*
 * Implements ParentImageDao over a Room database for table_ParentOne_IMAGE_All_Child_V1_Model,
 * where rows are picked by their is_newest value. insert and deleteByNewest each run in their own
 * transaction, using a compiled INSERT OR IGNORE adapter and a shared delete statement. replace
 * runs a delete and then an insert through ParentImageUtil inside one outer transaction.
 * loadByNewest returns LiveData that reruns its query when the table changes and gives the first
 * matching row or null. Three list fields are stored as strings through ImageConverters and
 * converted back when read.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converter.ImageConverters;
import entity.ItemEntry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParentImageDaoImpl implements ParentImageDao {
    private final RoomDatabase database;

    // With INSERT OR IGNORE, a row that breaks a uniqueness constraint is skipped without an
    // error, so insert alone never overwrites an existing row.
    private final EntityInsertionAdapter<ItemEntry> insertionAdapter;

    // Deletes every row with one is_newest value. It is used directly by deleteByNewest and also
    // through replace.
    private final SharedSQLiteStatement deleteByNewestStatement;

    public ParentImageDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ItemEntry>(database) {
            @Override
            public String createQuery() {
                // The placeholders are numbered 1 to 7 in the order of this column list, with
                // is_newest at 4, and bind uses the same numbers.
                return "INSERT OR IGNORE INTO `table_ParentOne_IMAGE_All_Child_V1_Model` (`hc_lt_data_img`,`hc_lt_nortag`,`hc_lt_sptag`,`is_newest`,`lt_data_img`,`lt_nortag`,`lt_sptag`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ItemEntry entity) {
                // bindString is given only non-null values, and a null string field is stored as
                // SQL NULL.
                if (entity.hcLtDataImg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.hcLtDataImg);
                }
                if (entity.hcLtNortag == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.hcLtNortag);
                }
                if (entity.hcLtSptag == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.hcLtSptag);
                }
                // Bound with no null check, so is_newest is never stored as NULL.
                statement.bindLong(4, entity.isNewest);
                // Each list field has its own converter pair: dataImgs, nortags and sptags are
                // turned into strings here, and loadByNewest uses the matching stringTo method. A
                // null string result binds NULL.
                final String _tmp = ImageConverters.dataImgsToString(entity.ltDataImg);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                final String _tmp_1 = ImageConverters.nortagsToString(entity.ltNortag);
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                final String _tmp_2 = ImageConverters.sptagsToString(entity.ltSptag);
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
            }
        };
        this.deleteByNewestStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_ParentOne_IMAGE_All_Child_V1_Model where is_newest==?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<ItemEntry> loadByNewest(final int is_newest) {
        // Bound once with is_newest, so every rerun keeps this value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from table_ParentOne_IMAGE_All_Child_V1_Model  where is_newest==?", 1);
        _statement.bindLong(1, is_newest);
        // Reruns after any write to this table through the database, including writes from replace
        // and deleteByNewest, and false means it is not run inside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"table_ParentOne_IMAGE_All_Child_V1_Model"}, false, new Callable<ItemEntry>() {
            @Override
            public ItemEntry call() {
                // Runs the bound query with no cursor copy and no cancellation signal.
                final Cursor _cursor = DBUtil.query(ParentImageDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, and a missing column
                    // throws IllegalArgumentException.
                    final int _cursorIndexOfHcLtDataImg = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_data_img");
                    final int _cursorIndexOfHcLtNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_nortag");
                    final int _cursorIndexOfHcLtSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_sptag");
                    final int _cursorIndexOfIsNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "is_newest");
                    final int _cursorIndexOfLtDataImg = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_data_img");
                    final int _cursorIndexOfLtNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_nortag");
                    final int _cursorIndexOfLtSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_sptag");
                    final ItemEntry _result;
                    // Only the first matching row is read, and with no match the LiveData receives
                    // null. Example: after deleteByNewest(1), an active loadByNewest(1) observer
                    // receives null.
                    if (_cursor.moveToFirst()) {
                        _result = new ItemEntry();
                        if (_cursor.isNull(_cursorIndexOfHcLtDataImg)) {
                            _result.hcLtDataImg = null;
                        } else {
                            _result.hcLtDataImg = _cursor.getString(_cursorIndexOfHcLtDataImg);
                        }
                        if (_cursor.isNull(_cursorIndexOfHcLtNortag)) {
                            _result.hcLtNortag = null;
                        } else {
                            _result.hcLtNortag = _cursor.getString(_cursorIndexOfHcLtNortag);
                        }
                        if (_cursor.isNull(_cursorIndexOfHcLtSptag)) {
                            _result.hcLtSptag = null;
                        } else {
                            _result.hcLtSptag = _cursor.getString(_cursorIndexOfHcLtSptag);
                        }
                        _result.isNewest = _cursor.getInt(_cursorIndexOfIsNewest);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfLtDataImg)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfLtDataImg);
                        }
                        // A NULL column passes null to the converter.
                        _result.ltDataImg = ImageConverters.stringToDataImgs(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfLtNortag)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfLtNortag);
                        }
                        _result.ltNortag = ImageConverters.stringToNortags(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLtSptag)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfLtSptag);
                        }
                        _result.ltSptag = ImageConverters.stringToSptags(_tmp_2);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed in finally so that a failure while mapping does not leak the cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released when the Callable is garbage collected rather than after each run,
                // because reruns still need the bound query.
                _statement.release();
            }
        });
    }

    @Override
    public void insert(final ItemEntry itemEntry) {
        // This Room check runs before any database work and rejects the call while a suspending
        // transaction is in progress in another context.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Writes one entry in its own transaction, and an ignored conflict leaves the table
            // unchanged without throwing.
            insertionAdapter.insert(itemEntry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replace(final ItemEntry itemEntry) {
        // runInTransaction opens the outer transaction, and the begin and end calls inside
        // deleteByNewest and insert nest within it. The delete and insert therefore commit
        // together, or both roll back if either throws. Example: replace with isNewest 1 removes
        // every row whose is_newest is 1 and then adds the entry.
        database.runInTransaction(() -> ParentImageUtil.replaceImage(this, itemEntry));
    }

    @Override
    public void deleteByNewest(final int is_newest) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, so it
        // returns for reuse on success and failure alike.
        final SupportSQLiteStatement _stmt = deleteByNewestStatement.acquire();
        // For example, deleteByNewest(0) removes every row whose is_newest is 0.
        _stmt.bindLong(1, is_newest);
        database.beginTransaction();
        try {
            // The count of deleted rows is not used.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // Inside replace, this ends only the inner level, and the commit waits for
            // runInTransaction.
            database.endTransaction();
            deleteByNewestStatement.release(_stmt);
        }
    }
}
