/*
 * Implements ChildOneDao over a Room database for the ChildOne_3_Model table. insert writes a
 * whole list through one compiled INSERT OR IGNORE statement inside a single transaction.
 * loadByIds builds its SQL on each call with one placeholder per id. It returns LiveData that
 * reruns the query whenever the table changes and maps each row to a CategoryItem, in eChild_One
 * order.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import category.CategoryItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildOneDaoImpl implements ChildOneDao {
    private final RoomDatabase database;

    // Reused for every item of a list insert, and a row that breaks a uniqueness constraint is
    // skipped without an error.
    private final EntityInsertionAdapter<CategoryItem> insertionAdapter;

    public ChildOneDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CategoryItem>(database) {
            @Override
            public String createQuery() {
                // The placeholder numbers are 1 for eChild_One, 2 for id_child, 3 for name_child
                // and 4 for total_img, and bind uses the same order.
                return "INSERT OR IGNORE INTO `ChildOne_3_Model` (`eChild_One`,`id_child`,`name_child`,`total_img`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                 final CategoryItem entity) {
                // eChild_One and total_img are bound with no null check, so they are never stored
                // as NULL. The two string fields bind NULL when they are null.
                statement.bindLong(1, entity.eChildOne);
                if (entity.idChild == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.idChild);
                }
                if (entity.nameChild == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nameChild);
                }
                statement.bindLong(4, entity.totalImg);
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<CategoryItem>> loadByIds(final List<String> ids) {
        // The SQL cannot be a constant, because its number of placeholders depends on the size of
        // the list.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM childone_3_model WHERE id_child IN (");
        // A null list throws NullPointerException here.
        final int _inputSize = ids.size();
        // For 3 ids this appends ?,?,? to give IN (?,?,?), while an empty list appends nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") order by eChild_One");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids, because the query has no other parameters.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null id binds NULL, which id_child IN (...) never matches, so it adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // SQLite ignores case in table names, so this lowercase name refers to the table that
        // insert writes. The query reruns when that table changes, using the ids bound at call
        // time.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"childone_3_model"}, false, new Callable<List<CategoryItem>>() {
            @Override
            public List<CategoryItem> call() {
                final Cursor _cursor = DBUtil.query(ChildOneDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfEChildOne = CursorUtil.getColumnIndexOrThrow(_cursor, "eChild_One");
                    final int _cursorIndexOfIdChild = CursorUtil.getColumnIndexOrThrow(_cursor, "id_child");
                    final int _cursorIndexOfNameChild = CursorUtil.getColumnIndexOrThrow(_cursor, "name_child");
                    final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total_img");
                    // With no matching rows, the result is an empty list.
                    final List<CategoryItem> _result = new ArrayList<CategoryItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CategoryItem _item;
                        _item = new CategoryItem();
                        _item.eChildOne = _cursor.getInt(_cursorIndexOfEChildOne);
                        if (_cursor.isNull(_cursorIndexOfIdChild)) {
                            _item.idChild = null;
                        } else {
                            _item.idChild = _cursor.getString(_cursorIndexOfIdChild);
                        }
                        if (_cursor.isNull(_cursorIndexOfNameChild)) {
                            _item.nameChild = null;
                        } else {
                            _item.nameChild = _cursor.getString(_cursorIndexOfNameChild);
                        }
                        _item.totalImg = _cursor.getInt(_cursorIndexOfTotalImg);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the Callable is garbage collected, because each rerun reuses
                // the bound query.
                _statement.release();
            }
        });
    }

    @Override
    public void insert(final List<CategoryItem> childOne) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All items share one transaction, so if one insert throws, endTransaction rolls back
            // the ones already written. Ignored conflicts do not throw.
            insertionAdapter.insert(childOne);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
