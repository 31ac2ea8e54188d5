package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import e9.FileEntry;
import q0.c0_2;
import q0.h_2;
import q0.t_2;
import q0.w_2;
import s0.a_2;
import v0.n_2;
import y8.ImageConverters;

/**
 * DAO for table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model; rows are identified by
 * id_nortag plus index_page.
 */
public final class NormalTagDetailDaoImpl implements NormalTagDetailDao {
  private final t_2 __db;

  private final h_2<FileEntry> __insertionAdapterOfFileEntry;

  private final c0_2 __preparedStmtOfDeleteByIdAndPage;

  public NormalTagDetailDaoImpl(t_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileEntry = new h_2<FileEntry>(__db) {
      @Override
      public String e() {
        // OR IGNORE leaves an existing row untouched; upsert deletes first so the new item is
        // stored.
        return "INSERT OR IGNORE INTO `table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model` (`hc_lt_data_img`,`hc_lt_nortag`,`hc_lt_sptag`,`id_nortag`,`index_page`,`lt_data_img`,`lt_nortag`,`lt_sptag`,`name_nortag`,`total_img`,`total_page`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(n_2 statement, FileEntry entity) {
        if (entity.hc_lt_data_img == null) {
          statement.R(1);
        } else {
          statement.n(1, entity.hc_lt_data_img);
        }
        if (entity.hc_lt_nortag == null) {
          statement.R(2);
        } else {
          statement.n(2, entity.hc_lt_nortag);
        }
        if (entity.hc_lt_sptag == null) {
          statement.R(3);
        } else {
          statement.n(3, entity.hc_lt_sptag);
        }
        if (entity.id_nortag == null) {
          statement.R(4);
        } else {
          statement.n(4, entity.id_nortag);
        }
        statement.z(5, entity.index_page);
        // The three list columns are each stored as one serialized string and bound as NULL when
        // the converter returns null.
        final String _tmp = ImageConverters.dataImgsToString(entity.lt_data_img);
        if (_tmp == null) {
          statement.R(6);
        } else {
          statement.n(6, _tmp);
        }
        final String _tmp_1 = ImageConverters.nortagsToString(entity.lt_nortag);
        if (_tmp_1 == null) {
          statement.R(7);
        } else {
          statement.n(7, _tmp_1);
        }
        final String _tmp_2 = ImageConverters.sptagsToString(entity.lt_sptag);
        if (_tmp_2 == null) {
          statement.R(8);
        } else {
          statement.n(8, _tmp_2);
        }
        if (entity.name_nortag == null) {
          statement.R(9);
        } else {
          statement.n(9, entity.name_nortag);
        }
        statement.z(10, entity.total_img);
        statement.z(11, entity.total_page);
      }
    };
    this.__preparedStmtOfDeleteByIdAndPage = new c0_2(__db) {
      @Override
      public String e() {
        // LIKE means % or _ in id act as wildcards and can delete several ids' rows for the page;
        // SQLite LIKE is also case-insensitive for ASCII.
        final String _query = "DELETE FROM table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model where id_nortag LIKE ? and index_page==?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<FileEntry> findByIdAndPage(final String id, final int page) {
    // Uses the same LIKE matching as the delete, so a lookup and a delete with the same id affect
    // the same rows.
    final String _sql = "select * from table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model where id_nortag LIKE ? and index_page = ?";
    final w_2 query = w_2.u(_sql, 2);
    if (id == null) {
      query.R(1);
    } else {
      query.n(1, id);
    }
    query.z(2, page);
    return __db.l().d(new String[]{"table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model"}, false, new Callable<FileEntry>() {
      @Override
      public FileEntry call() {
        final Cursor _cursor = s0.b_2.b(__db, query, false, null);
        try {
          final int _cursorIndexOfHcLtDataImg = a_2.e(_cursor, "hc_lt_data_img");
          final int _cursorIndexOfHcLtNortag = a_2.e(_cursor, "hc_lt_nortag");
          final int _cursorIndexOfHcLtSptag = a_2.e(_cursor, "hc_lt_sptag");
          final int _cursorIndexOfIdNortag = a_2.e(_cursor, "id_nortag");
          final int _cursorIndexOfIndexPage = a_2.e(_cursor, "index_page");
          final int _cursorIndexOfLtDataImg = a_2.e(_cursor, "lt_data_img");
          final int _cursorIndexOfLtNortag = a_2.e(_cursor, "lt_nortag");
          final int _cursorIndexOfLtSptag = a_2.e(_cursor, "lt_sptag");
          final int _cursorIndexOfNameNortag = a_2.e(_cursor, "name_nortag");
          final int _cursorIndexOfTotalImg = a_2.e(_cursor, "total_img");
          final int _cursorIndexOfTotalPage = a_2.e(_cursor, "total_page");
          final FileEntry _result;
          // Only the first matching row is mapped even if LIKE matched several, and no row order
          // is set; no match yields null.
          if (_cursor.moveToFirst()) {
            _result = new FileEntry();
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
            if (_cursor.isNull(_cursorIndexOfIdNortag)) {
              _result.id_nortag = null;
            } else {
              _result.id_nortag = _cursor.getString(_cursorIndexOfIdNortag);
            }
            // index_page and the totals read 0 if the column is NULL.
            _result.index_page = _cursor.getInt(_cursorIndexOfIndexPage);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLtDataImg)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLtDataImg);
            }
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
            if (_cursor.isNull(_cursorIndexOfNameNortag)) {
              _result.name_nortag = null;
            } else {
              _result.name_nortag = _cursor.getString(_cursorIndexOfNameNortag);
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
        query.I();
      }
    });
  }

  @Override
  public void upsert(final String id, final int page, final FileEntry item) {
    // Not atomic: if the insert fails, the old row has already been deleted.
    NormalTagDetailHelper.upsert(this, id, page, item);
  }

  @Override
  public void insert(final FileEntry item) {
    __db.d();
    __db.e();
    try {
      // k() inserts a single entity; a clash with an existing row is silently skipped.
      __insertionAdapterOfFileEntry.k(item);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteByIdAndPage(final String id, final int page) {
    __db.d();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the pool even if the delete fails.
    final n_2 _stmt = __preparedStmtOfDeleteByIdAndPage.b();
    if (id == null) {
      _stmt.R(1);
    } else {
      _stmt.n(1, id);
    }
    _stmt.z(2, page);
    __db.e();
    try {
      _stmt.o();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteByIdAndPage.h(_stmt);
    }
  }
}
