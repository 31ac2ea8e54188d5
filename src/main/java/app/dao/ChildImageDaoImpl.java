/*
 * Stores and reads WallpaperItem rows in the Table_Child_Data_Image_V1_Model table of a Room
 * database, implementing PageDao. Rows are selected by their open_img_from_view value, which
 * callers pass as view, index or page, and optionally also by id_img. The constructor compiles one
 * insert adapter and two shared delete statements, and each write call reuses them inside its own
 * transaction. Reads return LiveData whose query reruns whenever the table changes, and each row
 * is copied into a new WallpaperItem field by field. The two id-list fields go to and from a
 * single string column through ImageConverters.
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
import model.WallpaperItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildImageDaoImpl implements PageDao {
    // Every read and write goes through this database, and the adapter and statements built in the
    // constructor are tied to it as well.
    private final RoomDatabase database;

    // Compiled once and reused by insert. With INSERT OR IGNORE, a row that breaks a uniqueness
    // constraint of the table is dropped without an error, so insert never overwrites an existing
    // row.
    private final EntityInsertionAdapter<WallpaperItem> insertionAdapter;

    // Deletes every row with one open_img_from_view value. deleteByIndex acquires it for each call
    // and releases it afterwards, so the compiled statement is reused.
    private final SharedSQLiteStatement deleteByViewStatement;

    // Deletes only rows that match both id_img and open_img_from_view. It is used by
    // deleteByIdAndPage.
    private final SharedSQLiteStatement deleteByIdAndViewStatement;

    public ChildImageDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WallpaperItem>(database) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder numbers, from 1 for hc_lt_id_nortag to 8
                // for open_img_from_view. bind must use exactly this numbering.
                return "INSERT OR IGNORE INTO `Table_Child_Data_Image_V1_Model` (`hc_lt_id_nortag`,`hc_lt_id_sptag`,`id_img`,`link_img`,`thumb`,`list_id_nortag`,`lt_id_sptag`,`open_img_from_view`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final WallpaperItem entity) {
                // bindString is given only non-null values, and a null string field is stored as
                // SQL NULL instead.
                if (entity.hcLtIdNortag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.hcLtIdNortag);
                }
                if (entity.hcLtIdSptag == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.hcLtIdSptag);
                }
                if (entity.idImg == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.idImg);
                }
                if (entity.linkImg == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.linkImg);
                }
                if (entity.thumb == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.thumb);
                }
                // The id list is stored as the one string that ImageConverters makes from it. A
                // null converter result is stored as NULL, and findAllLive turns the string back
                // into a list with stringToIdList.
                final String _tmp = ImageConverters.idListToString(entity.listIdNortag);
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                final String _tmp_1 = ImageConverters.idListToString(entity.ltIdSptag);
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_1);
                }
                // Bound with no null check, so this column is never stored as NULL.
                statement.bindLong(8, entity.openImgFromView);
            }
        };
        this.deleteByViewStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // In SQLite, == is equality, the same as =.
                return "DELETE FROM Table_Child_Data_Image_V1_Model where open_img_from_view == ?";
            }
        };
        this.deleteByIdAndViewStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Table_Child_Data_Image_V1_Model where  id_img = ? and open_img_from_view == ?";
            }
        };
    }

    // Returns an empty, immutable list.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final WallpaperItem entity) {
        // This Room check runs before any database work and rejects the call while a suspending
        // transaction is in progress in another context.
        database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls
        // the write back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is closed on success and failure alike. Inside an
            // outer transaction, it ends only this level, and the commit waits for the outer one.
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<WallpaperItem>> findAllLive(final int view) {
        // The query is bound once with view and kept for as long as the LiveData lives, so every
        // rerun uses this same view value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Table_Child_Data_Image_V1_Model where open_img_from_view == ?", 1);
        _statement.bindLong(1, view);
        // The Callable reruns while observers are active and the named table is changed through
        // this database, and false means it is not wrapped in a transaction. Example: after
        // inserting an item with openImgFromView 3, an active observer of findAllLive(3) receives
        // a fresh list that includes it.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Table_Child_Data_Image_V1_Model"}, false, new Callable<List<WallpaperItem>>() {
            @Override
            public List<WallpaperItem> call() {
                // Runs the bound query, where false and null mean no cursor copy and no
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(ChildImageDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run rather than once per
                    // row. A missing column throws IllegalArgumentException.
                    final int _cursorIndexOfHcLtIdNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_id_nortag");
                    final int _cursorIndexOfHcLtIdSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_id_sptag");
                    final int _cursorIndexOfIdImg = CursorUtil.getColumnIndexOrThrow(_cursor, "id_img");
                    final int _cursorIndexOfLinkImg = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
                    final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
                    final int _cursorIndexOfListIdNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id_nortag");
                    final int _cursorIndexOfLtIdSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_id_sptag");
                    final int _cursorIndexOfOpenImgFromView = CursorUtil.getColumnIndexOrThrow(_cursor, "open_img_from_view");
                    // When the table is empty or nothing matches, the result is an empty list,
                    // never null.
                    final List<WallpaperItem> _result = new ArrayList<WallpaperItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WallpaperItem _item;
                        _item = new WallpaperItem();
                        if (_cursor.isNull(_cursorIndexOfHcLtIdNortag)) {
                            _item.hcLtIdNortag = null;
                        } else {
                            _item.hcLtIdNortag = _cursor.getString(_cursorIndexOfHcLtIdNortag);
                        }
                        if (_cursor.isNull(_cursorIndexOfHcLtIdSptag)) {
                            _item.hcLtIdSptag = null;
                        } else {
                            _item.hcLtIdSptag = _cursor.getString(_cursorIndexOfHcLtIdSptag);
                        }
                        if (_cursor.isNull(_cursorIndexOfIdImg)) {
                            _item.idImg = null;
                        } else {
                            _item.idImg = _cursor.getString(_cursorIndexOfIdImg);
                        }
                        if (_cursor.isNull(_cursorIndexOfLinkImg)) {
                            _item.linkImg = null;
                        } else {
                            _item.linkImg = _cursor.getString(_cursorIndexOfLinkImg);
                        }
                        if (_cursor.isNull(_cursorIndexOfThumb)) {
                            _item.thumb = null;
                        } else {
                            _item.thumb = _cursor.getString(_cursorIndexOfThumb);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfListIdNortag)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfListIdNortag);
                        }
                        // This reverses the idListToString encoding used in bind, and a NULL
                        // column passes null to the converter.
                        _item.listIdNortag = ImageConverters.stringToIdList(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfLtIdSptag)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfLtIdSptag);
                        }
                        _item.ltIdSptag = ImageConverters.stringToIdList(_tmp_1);
                        _item.openImgFromView = _cursor.getInt(_cursorIndexOfOpenImgFromView);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so that a failure while mapping does not leak the cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back only when this Callable is garbage collected, because
                // every rerun needs it still bound.
                _statement.release();
            }
        });
    }

    @Override
    public void deleteByIndex(final int index) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally, so it
        // returns for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteByViewStatement.acquire();
        // The index is bound as the open_img_from_view value. For example, deleteByIndex(2)
        // removes every row of view 2, and an active findAllLive(2) observer then receives an
        // empty list.
        _stmt.bindLong(1, index);
        database.beginTransaction();
        try {
            // The count of deleted rows is not used.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByViewStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByIdAndPage(final String id, final int page) {
        database.assertNotSuspendingTransaction();
        // Follows the same acquire, bind, run and release order as deleteByIndex.
        final SupportSQLiteStatement _stmt = deleteByIdAndViewStatement.acquire();
        // A null id binds NULL. NULL = anything is never true, so a null id deletes nothing and
        // finds nothing.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        // A row goes only if it matches both values, so deleteByIdAndPage("a", 2) leaves a row "a"
        // that is in view 3.
        _stmt.bindLong(2, page);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdAndViewStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<WallpaperItem> findByIdAndPage(final String id, final int page) {
        // The same exact id match as the delete applies.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Table_Child_Data_Image_V1_Model where id_img = ? and open_img_from_view == ?", 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        _statement.bindLong(2, page);
        // As in findAllLive, the query reruns on each change to the table, keeping the id and page
        // bound at call time.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Table_Child_Data_Image_V1_Model"}, false, new Callable<WallpaperItem>() {
            @Override
            public WallpaperItem call() {
                final Cursor _cursor = DBUtil.query(ChildImageDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfHcLtIdNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_id_nortag");
                    final int _cursorIndexOfHcLtIdSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "hc_lt_id_sptag");
                    final int _cursorIndexOfIdImg = CursorUtil.getColumnIndexOrThrow(_cursor, "id_img");
                    final int _cursorIndexOfLinkImg = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
                    final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
                    final int _cursorIndexOfListIdNortag = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id_nortag");
                    final int _cursorIndexOfLtIdSptag = CursorUtil.getColumnIndexOrThrow(_cursor, "lt_id_sptag");
                    final int _cursorIndexOfOpenImgFromView = CursorUtil.getColumnIndexOrThrow(_cursor, "open_img_from_view");
                    final WallpaperItem _result;
                    // Only the first matching row is mapped and any further matches are ignored.
                    // With no match, the LiveData receives null.
                    if (_cursor.moveToFirst()) {
                        _result = new WallpaperItem();
                        if (_cursor.isNull(_cursorIndexOfHcLtIdNortag)) {
                            _result.hcLtIdNortag = null;
                        } else {
                            _result.hcLtIdNortag = _cursor.getString(_cursorIndexOfHcLtIdNortag);
                        }
                        if (_cursor.isNull(_cursorIndexOfHcLtIdSptag)) {
                            _result.hcLtIdSptag = null;
                        } else {
                            _result.hcLtIdSptag = _cursor.getString(_cursorIndexOfHcLtIdSptag);
                        }
                        if (_cursor.isNull(_cursorIndexOfIdImg)) {
                            _result.idImg = null;
                        } else {
                            _result.idImg = _cursor.getString(_cursorIndexOfIdImg);
                        }
                        if (_cursor.isNull(_cursorIndexOfLinkImg)) {
                            _result.linkImg = null;
                        } else {
                            _result.linkImg = _cursor.getString(_cursorIndexOfLinkImg);
                        }
                        if (_cursor.isNull(_cursorIndexOfThumb)) {
                            _result.thumb = null;
                        } else {
                            _result.thumb = _cursor.getString(_cursorIndexOfThumb);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfListIdNortag)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfListIdNortag);
                        }
                        _result.listIdNortag = ImageConverters.stringToIdList(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfLtIdSptag)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfLtIdSptag);
                        }
                        _result.ltIdSptag = ImageConverters.stringToIdList(_tmp_1);
                        _result.openImgFromView = _cursor.getInt(_cursorIndexOfOpenImgFromView);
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
}
