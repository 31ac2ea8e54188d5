/*
 * Builds a Room database over fourteen data tables and the eight DAO objects that work on them.
 * Two of the tables are FTS4 indexes that triggers keep in step with their content tables.
 * RoomOpenHelper drives the delegate built in createOpenHelper: createAllTables runs on a fresh
 * file, onPreMigrate and onPostMigrate wrap migrations, onValidateSchema checks the resulting
 * shape and onOpen connects change tracking to the open connection. The DAO getters share this one
 * instance, and each builds its DAO lazily and at most once. createInvalidationTracker lists the
 * same fourteen tables so observers can be told of writes, and clearAllTables empties them in one
 * transaction.
 */
package com.telnovik.car.wallpaper.data.room_sqlite;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.ChildOneDao;
import app.dao.ChildOneDaoImpl;
import app.dao.ChildImageDaoImpl;
import app.dao.NormalTagDetailDao;
import app.dao.NormalTagDetailDaoImpl;
import app.dao.PageDao;
import app.dao.ParentImageDao;
import app.dao.ParentImageDaoImpl;
import app.dao.SearchDao;
import app.dao.SearchDaoImpl;
import app.dao.SpecialTagDao;
import app.dao.SpecialTagDaoImpl;
import app.dao.SpecialTagDetailDao;
import app.dao.SpecialTagDetailDaoImpl;
import app.dao.TagNormalAllDao;
import app.dao.TagNormalAllDaoImpl;
import androidx.room.migration.Migration;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;

/**
 * Every DAO field below starts null and is filled by its getter on first use. All eight getters
 * lock on this same instance, so while one DAO is being built, another getter that finds its field
 * still null has to wait for that lock.
 */
@SuppressWarnings("unchecked")
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * Declared volatile so a thread that reads a non-null value on the unlocked fast path of
   * getCategoryDao also sees the SearchDaoImpl fully constructed. Without volatile, the
   * double-checked locking could hand a half-built object to another thread.
   */
  private volatile SearchDao categoryDao;

  /**
   * Holds the TagNormalAllDaoImpl that getFavoriteDao builds. It stays null until that getter is
   * first called, and after that it is never replaced.
   */
  private volatile TagNormalAllDao favoriteDao;

  /**
   * Holds the SpecialTagDaoImpl that getTagDao builds. It is volatile for the same reason as
   * categoryDao.
   */
  private volatile SpecialTagDao tagDao;

  /**
   * Holds the NormalTagDetailDaoImpl that getItemDao builds on its first call.
   */
  private volatile NormalTagDetailDao itemDao;

  /**
   * Holds the SpecialTagDetailDaoImpl that getRecordDao builds on its first call.
   */
  private volatile SpecialTagDetailDao recordDao;

  /**
   * Typed as PageDao but filled by getPlaylistDao with a ChildImageDaoImpl. Here the
   * implementation class name does not follow the interface name, and getRequiredTypeConverters
   * keeps the same pairing.
   */
  private volatile PageDao playlistDao;

  /**
   * Holds the ParentImageDaoImpl that getEntryDao builds on its first call.
   */
  private volatile ParentImageDao entryDao;

  /**
   * Holds the ChildOneDaoImpl that getLinkDao builds on its first call.
   */
  private volatile ChildOneDao linkDao;

  /**
   * Returns the single SearchDaoImpl bound to this database. The outer check skips the lock once
   * the field is set. The inner check, inside the lock, stops two threads that both saw null from
   * each building a DAO. Example: threads A and B both read null; A takes the lock and builds the
   * DAO; B then takes the lock, finds the field set and returns A's object.
   */
  @Override
  public SearchDao getCategoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new SearchDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getCategoryDao, for a TagNormalAllDaoImpl. Repeated calls
   * return the same object for the life of this database instance.
   */
  @Override
  public TagNormalAllDao getFavoriteDao() {
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new TagNormalAllDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for a SpecialTagDaoImpl. The second null test inside the lock is
   * what keeps the DAO a single instance when two threads arrive together.
   */
  @Override
  public SpecialTagDao getTagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new SpecialTagDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for a NormalTagDetailDaoImpl. The DAO is built from this database
   * instance the first time it is needed.
   */
  @Override
  public NormalTagDetailDao getItemDao() {
    if (itemDao != null) {
      return itemDao;
    } else {
      synchronized(this) {
        if(itemDao == null) {
          itemDao = new NormalTagDetailDaoImpl(this);
        }
        return itemDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for a SpecialTagDetailDaoImpl. Once the field is set, later calls
   * return it without taking the lock.
   */
  @Override
  public SpecialTagDetailDao getRecordDao() {
    if (recordDao != null) {
      return recordDao;
    } else {
      synchronized(this) {
        if(recordDao == null) {
          recordDao = new SpecialTagDetailDaoImpl(this);
        }
        return recordDao;
      }
    }
  }

  /**
   * Returns a ChildImageDaoImpl through the PageDao type, using the same double-checked locking as
   * the other getters.
   */
  @Override
  public PageDao getPlaylistDao() {
    if (playlistDao != null) {
      return playlistDao;
    } else {
      synchronized(this) {
        if(playlistDao == null) {
          playlistDao = new ChildImageDaoImpl(this);
        }
        return playlistDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for a ParentImageDaoImpl. It is built once and then shared by
   * every caller.
   */
  @Override
  public ParentImageDao getEntryDao() {
    if (entryDao != null) {
      return entryDao;
    } else {
      synchronized(this) {
        if(entryDao == null) {
          entryDao = new ParentImageDaoImpl(this);
        }
        return entryDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for a ChildOneDaoImpl. It locks on this instance, like the other
   * seven getters.
   */
  @Override
  public ChildOneDao getLinkDao() {
    if (linkDao != null) {
      return linkDao;
    } else {
      synchronized(this) {
        if(linkDao == null) {
          linkDao = new ChildOneDaoImpl(this);
        }
        return linkDao;
      }
    }
  }

  /**
   * Builds the tracker that Room uses to tell observers which tables changed. It receives the
   * fourteen data table names that createAllTables makes and a shadow map for the two FTS tables.
   * No views are declared, so the view map is empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Maps each FTS table to the content table it indexes. An observer of
    // Fts4_Search_Tag_Normal_Model is then tracked through writes to
    // Table_Search_Tag_Normal_Model, which is where the rows actually change. The capacity of 2
    // matches the two entries.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(2);
    _shadowTablesMap.put("Fts4_Search_Tag_Normal_Model", "Table_Search_Tag_Normal_Model");
    _shadowTablesMap.put("Fts4_Search_Tag_Special_Model", "Table_Search_Tag_Special_Model");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table a DAO wants to observe must appear in this list, because the tracker rejects
    // observers of names it was not given. A table added to createAllTables should be added here
    // as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_TAGNORMAL_ALL_V1_Model","table_TAGSPECAL_ALL_V1_Model","ChildOne_TAGSPECIAL_V1_Model","ChildOne_TAGNORMAL_V1_Model","ChildOne_3_Model","table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model","table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model","Table_Child_Data_Image_V1_Model","Table_Search_All_With_Hashcode_V1_Model","Table_Search_Tag_Normal_Model","Table_Search_Tag_Special_Model","Fts4_Search_Tag_Normal_Model","Fts4_Search_Tag_Special_Model","table_ParentOne_IMAGE_All_Child_V1_Model");
  }

  /**
   * Builds the SQLite open helper that the rest of Room reads and writes through. The
   * RoomOpenHelper delegate holds the whole schema: it creates, drops, validates and migrates the
   * tables. The helper made by the configured factory calls into it as the file is created,
   * upgraded or opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, which the open helper compares with the
    // version stored in the file to choose between create, upgrade and a plain open. After the
    // delegate come two strings. The first must equal the value that createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates every table on a fresh database. Each statement uses IF NOT EXISTS, so tables that
      // already exist do not cause an error. For the FTS parts the order matters: each trigger
      // names its content table in ON, and SQLite rejects a trigger on a table that does not exist
      // yet, so Table_Search_Tag_Normal_Model and Table_Search_Tag_Special_Model are created
      // before their triggers.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The primary key spans six columns, so a row is unique only by the whole tuple. The
        // nullable lt_page is outside the key, so two rows that differ only in lt_page collide.
        // The key order total_page, total_img, name_cl_nortag, thumb, id_nortag, hc_lt_page sets
        // the positions 1 to 6 that onValidateSchema expects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_TAGNORMAL_ALL_V1_Model` (`hc_lt_page` TEXT NOT NULL, `id_nortag` TEXT NOT NULL, `thumb` TEXT NOT NULL, `lt_page` TEXT, `name_cl_nortag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, `total_page` INTEGER NOT NULL, PRIMARY KEY(`total_page`, `total_img`, `name_cl_nortag`, `thumb`, `id_nortag`, `hc_lt_page`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_TAGSPECAL_ALL_V1_Model` (`hc_lt_page` TEXT NOT NULL, `id_sptag` TEXT NOT NULL, `thumb` TEXT NOT NULL, `lt_page` TEXT, `name_cl_sptag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, `total_page` INTEGER NOT NULL, PRIMARY KEY(`total_page`, `total_img`, `name_cl_sptag`, `thumb`, `id_sptag`, `hc_lt_page`))");
        // Keyed on id_sptag and name_cl_sptag only. key_sptag and total are required values but
        // take no part in uniqueness.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChildOne_TAGSPECIAL_V1_Model` (`id_sptag` TEXT NOT NULL, `key_sptag` TEXT NOT NULL, `name_cl_sptag` TEXT NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`id_sptag`, `name_cl_sptag`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChildOne_TAGNORMAL_V1_Model` (`id_nortag` TEXT NOT NULL, `name_cl_nortag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, PRIMARY KEY(`id_nortag`, `name_cl_nortag`))");
        // All four columns form the key, so the same id_child and name_child can be stored once
        // for each distinct pair of eChild_One and total_img.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChildOne_3_Model` (`eChild_One` INTEGER NOT NULL, `id_child` TEXT NOT NULL, `name_child` TEXT NOT NULL, `total_img` INTEGER NOT NULL, PRIMARY KEY(`id_child`, `name_child`, `eChild_One`, `total_img`))");
        // An eight-column key mixes the tag id, page index, counts and the three hc_ columns. The
        // nullable lt_ columns are kept out of the key, since key columns here are all NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model` (`hc_lt_data_img` TEXT NOT NULL, `hc_lt_nortag` TEXT NOT NULL, `hc_lt_sptag` TEXT NOT NULL, `id_nortag` TEXT NOT NULL, `index_page` INTEGER NOT NULL, `lt_data_img` TEXT, `lt_nortag` TEXT, `lt_sptag` TEXT, `name_nortag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, `total_page` INTEGER NOT NULL, PRIMARY KEY(`id_nortag`, `index_page`, `name_nortag`, `total_img`, `total_page`, `hc_lt_data_img`, `hc_lt_nortag`, `hc_lt_sptag`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model` (`hc_lt_data_img` TEXT NOT NULL, `hc_lt_nortag` TEXT NOT NULL, `hc_lt_sptag` TEXT NOT NULL, `id_sptag` TEXT NOT NULL, `index_page` INTEGER NOT NULL, `lt_data_img` TEXT, `lt_nortag` TEXT, `lt_sptag` TEXT, `name_sptag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, `total_page` INTEGER NOT NULL, PRIMARY KEY(`id_sptag`, `index_page`, `name_sptag`, `total_img`, `total_page`, `hc_lt_data_img`, `hc_lt_nortag`, `hc_lt_sptag`))");
        // open_img_from_view is part of the key, so the same image with the same hashes and links
        // can appear once for each open_img_from_view value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Table_Child_Data_Image_V1_Model` (`hc_lt_id_nortag` TEXT NOT NULL, `hc_lt_id_sptag` TEXT NOT NULL, `id_img` TEXT NOT NULL, `link_img` TEXT NOT NULL, `thumb` TEXT NOT NULL, `list_id_nortag` TEXT, `lt_id_sptag` TEXT, `open_img_from_view` INTEGER NOT NULL, PRIMARY KEY(`hc_lt_id_nortag`, `hc_lt_id_sptag`, `id_img`, `link_img`, `thumb`, `open_img_from_view`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Table_Search_All_With_Hashcode_V1_Model` (`hc_lt_nortag` TEXT NOT NULL, `hc_lt_sptag` TEXT NOT NULL, PRIMARY KEY(`hc_lt_nortag`, `hc_lt_sptag`))");
        // id_nortag_for_search is a lone INTEGER PRIMARY KEY, so SQLite uses it as the rowid. The
        // triggers below copy that rowid into docid, which ties each index entry to its row.
        // Example: a row with id_nortag_for_search 7 is indexed under docid 7.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Table_Search_Tag_Normal_Model` (`hc_lt_page` TEXT NOT NULL, `id_nortag` TEXT NOT NULL, `id_nortag_for_search` INTEGER NOT NULL, `thumb` TEXT NOT NULL, `lt_page` TEXT, `name_nortag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, `total_page` INTEGER NOT NULL, PRIMARY KEY(`id_nortag_for_search`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Table_Search_Tag_Special_Model` (`hc_lt_page` TEXT NOT NULL, `id_sptag` TEXT NOT NULL, `id_sptag_for_search` INTEGER NOT NULL, `thumb` TEXT NOT NULL, `lt_page` TEXT, `name_sptag` TEXT NOT NULL, `total_img` INTEGER NOT NULL, `total_page` INTEGER NOT NULL, PRIMARY KEY(`id_sptag_for_search`))");
        // An external-content FTS4 table stores only the index for name_nortag and reads the text
        // back from Table_Search_Tag_Normal_Model. The two stay in step only through the four
        // triggers that follow.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_Search_Tag_Normal_Model` USING FTS4(`name_nortag` TEXT, content=`Table_Search_Tag_Normal_Model`)");
        // Before an update, the row's old index entry is removed while the content table still
        // holds the old text. External-content FTS4 needs that old text to know which terms to
        // take out.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_BEFORE_UPDATE BEFORE UPDATE ON `Table_Search_Tag_Normal_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Normal_Model` WHERE `docid`=OLD.`rowid`; END");
        // Deleting a content row first removes its index entry, under the same docid, for the same
        // reason as the update trigger above.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_BEFORE_DELETE BEFORE DELETE ON `Table_Search_Tag_Normal_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Normal_Model` WHERE `docid`=OLD.`rowid`; END");
        // After the update, the new name is indexed under the same rowid. Example: renaming row 7
        // first deletes docid 7 in the BEFORE trigger, then inserts docid 7 with the new name
        // here.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_AFTER_UPDATE AFTER UPDATE ON `Table_Search_Tag_Normal_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Normal_Model`(`docid`, `name_nortag`) VALUES (NEW.`rowid`, NEW.`name_nortag`); END");
        // Indexes each new row right after the insert, keyed by the rowid it was given.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_AFTER_INSERT AFTER INSERT ON `Table_Search_Tag_Normal_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Normal_Model`(`docid`, `name_nortag`) VALUES (NEW.`rowid`, NEW.`name_nortag`); END");
        // Same layout for the special tags: an index on name_sptag, with the text read from
        // Table_Search_Tag_Special_Model and kept in step by the four triggers below.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_Search_Tag_Special_Model` USING FTS4(`name_sptag` TEXT, content=`Table_Search_Tag_Special_Model`)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_BEFORE_UPDATE BEFORE UPDATE ON `Table_Search_Tag_Special_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Special_Model` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_BEFORE_DELETE BEFORE DELETE ON `Table_Search_Tag_Special_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Special_Model` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_AFTER_UPDATE AFTER UPDATE ON `Table_Search_Tag_Special_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Special_Model`(`docid`, `name_sptag`) VALUES (NEW.`rowid`, NEW.`name_sptag`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_AFTER_INSERT AFTER INSERT ON `Table_Search_Tag_Special_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Special_Model`(`docid`, `name_sptag`) VALUES (NEW.`rowid`, NEW.`name_sptag`); END");
        // The key covers the three hash columns plus is_newest. The three lt_ columns are nullable
        // and outside the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_ParentOne_IMAGE_All_Child_V1_Model` (`hc_lt_data_img` TEXT NOT NULL, `hc_lt_nortag` TEXT NOT NULL, `hc_lt_sptag` TEXT NOT NULL, `is_newest` INTEGER NOT NULL, `lt_data_img` TEXT, `lt_nortag` TEXT, `lt_sptag` TEXT, PRIMARY KEY(`hc_lt_data_img`, `hc_lt_nortag`, `hc_lt_sptag`, `is_newest`))");
        // room_master_table holds the schema identity string. RoomOpenHelper reads it when the
        // file opens and compares it with the first string passed to its constructor, to notice a
        // file whose schema differs from this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id. The value must stay equal to the
        // first string after the delegate; if one changes without the other, the identity check
        // fails when the file opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3826cf84ede95bc335a3a12a9f55896')");
      }

      // Drops every data table, which RoomOpenHelper does when a destructive migration is allowed,
      // and then tells each registered callback. Dropping a content table also removes the sync
      // triggers on it, because SQLite drops a table's triggers with the table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `table_TAGNORMAL_ALL_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `table_TAGSPECAL_ALL_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `ChildOne_TAGSPECIAL_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `ChildOne_TAGNORMAL_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `ChildOne_3_Model`");
        db.execSQL("DROP TABLE IF EXISTS `table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `Table_Child_Data_Image_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `Table_Search_All_With_Hashcode_V1_Model`");
        db.execSQL("DROP TABLE IF EXISTS `Table_Search_Tag_Normal_Model`");
        db.execSQL("DROP TABLE IF EXISTS `Table_Search_Tag_Special_Model`");
        db.execSQL("DROP TABLE IF EXISTS `Fts4_Search_Tag_Normal_Model`");
        db.execSQL("DROP TABLE IF EXISTS `Fts4_Search_Tag_Special_Model`");
        db.execSQL("DROP TABLE IF EXISTS `table_ParentOne_IMAGE_All_Child_V1_Model`");
        // mCallbacks may be null, so it is checked before the loop. The loop reads the size once
        // and calls the callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards the event to the callbacks. The
      // tables already exist by the time the callbacks see the database.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Stores the open connection in mDatabase and sets up the invalidation tracker on it before
      // any callback runs, so the tracker is ready on this connection when callbacks get it.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Puts the FTS content-sync triggers back after migrations ran, so rows written to the two
      // search tables from then on still reach the FTS index. The SQL must stay identical to that
      // in createAllTables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // CREATE TRIGGER IF NOT EXISTS does not fail when a migration has already recreated a
        // trigger, so this can run after any migration path.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_BEFORE_UPDATE BEFORE UPDATE ON `Table_Search_Tag_Normal_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Normal_Model` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_BEFORE_DELETE BEFORE DELETE ON `Table_Search_Tag_Normal_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Normal_Model` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_AFTER_UPDATE AFTER UPDATE ON `Table_Search_Tag_Normal_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Normal_Model`(`docid`, `name_nortag`) VALUES (NEW.`rowid`, NEW.`name_nortag`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Normal_Model_AFTER_INSERT AFTER INSERT ON `Table_Search_Tag_Normal_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Normal_Model`(`docid`, `name_nortag`) VALUES (NEW.`rowid`, NEW.`name_nortag`); END");
        // The same four triggers, for Table_Search_Tag_Special_Model and its index on name_sptag.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_BEFORE_UPDATE BEFORE UPDATE ON `Table_Search_Tag_Special_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Special_Model` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_BEFORE_DELETE BEFORE DELETE ON `Table_Search_Tag_Special_Model` BEGIN DELETE FROM `Fts4_Search_Tag_Special_Model` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_AFTER_UPDATE AFTER UPDATE ON `Table_Search_Tag_Special_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Special_Model`(`docid`, `name_sptag`) VALUES (NEW.`rowid`, NEW.`name_sptag`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_Search_Tag_Special_Model_AFTER_INSERT AFTER INSERT ON `Table_Search_Tag_Special_Model` BEGIN INSERT INTO `Fts4_Search_Tag_Special_Model`(`docid`, `name_sptag`) VALUES (NEW.`rowid`, NEW.`name_sptag`); END");
      }

      // Drops the FTS sync triggers before migrating; onPostMigrate creates them again.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers from the file, so a migration can rewrite or copy the
        // content tables without every row change also hitting an index whose shape may be
        // changing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // RoomOpenHelper calls this after migrations to check that each table has the shape this
      // code expects. Tables are checked in a fixed order. The first mismatch returns a failed
      // result whose message shows the expected and found shapes, and tables after it are not
      // examined.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column takes a name, type, not-null flag, position in the primary key (counted from
        // 1, and 0 when outside the key), default value and origin. The seven entries match the
        // seven columns in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsTableTAGNORMALALLV1Model = new HashMap<String, TableInfo.Column>(7);
        // hc_lt_page is position 6 because it is the sixth name in PRIMARY KEY(total_page,
        // total_img, name_cl_nortag, thumb, id_nortag, hc_lt_page), not because of where it sits
        // in the column list.
        _columnsTableTAGNORMALALLV1Model.put("hc_lt_page", new TableInfo.Column("hc_lt_page", "TEXT", true, 6, null, 1));
        _columnsTableTAGNORMALALLV1Model.put("id_nortag", new TableInfo.Column("id_nortag", "TEXT", true, 5, null, 1));
        _columnsTableTAGNORMALALLV1Model.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 4, null, 1));
        // lt_page is nullable and outside the key, so its flags read false and 0, matching its
        // missing NOT NULL in the CREATE TABLE.
        _columnsTableTAGNORMALALLV1Model.put("lt_page", new TableInfo.Column("lt_page", "TEXT", false, 0, null, 1));
        _columnsTableTAGNORMALALLV1Model.put("name_cl_nortag", new TableInfo.Column("name_cl_nortag", "TEXT", true, 3, null, 1));
        _columnsTableTAGNORMALALLV1Model.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 2, null, 1));
        _columnsTableTAGNORMALALLV1Model.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 1, null, 1));
        // No foreign keys or indices are expected, so both sets are empty, matching CREATE
        // statements that declare none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTAGNORMALALLV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTAGNORMALALLV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTAGNORMALALLV1Model = new TableInfo("table_TAGNORMAL_ALL_V1_Model", _columnsTableTAGNORMALALLV1Model, _foreignKeysTableTAGNORMALALLV1Model, _indicesTableTAGNORMALALLV1Model);
        // TableInfo.read gathers the live columns, keys and indices of the table from the
        // database, and equals compares them with the expected description built above.
        final TableInfo _existingTableTAGNORMALALLV1Model = TableInfo.read(db, "table_TAGNORMAL_ALL_V1_Model");
        if (! _infoTableTAGNORMALALLV1Model.equals(_existingTableTAGNORMALALLV1Model)) {
          // The message names the table and its entity class, then prints both shapes. This is the
          // text reported when validation fails.
          return new RoomOpenHelper.ValidationResult(false, "table_TAGNORMAL_ALL_V1_Model(com.telnovik.car.wallpaper.models.data.TAGNORMAL_ALL_V1_Model).\n"
                  + " Expected:\n" + _infoTableTAGNORMALALLV1Model + "\n"
                  + " Found:\n" + _existingTableTAGNORMALALLV1Model);
        }
        // Same check for the special-tag table. The column names use sptag in place of nortag, and
        // the key positions follow the same order.
        final HashMap<String, TableInfo.Column> _columnsTableTAGSPECALALLV1Model = new HashMap<String, TableInfo.Column>(7);
        _columnsTableTAGSPECALALLV1Model.put("hc_lt_page", new TableInfo.Column("hc_lt_page", "TEXT", true, 6, null, 1));
        _columnsTableTAGSPECALALLV1Model.put("id_sptag", new TableInfo.Column("id_sptag", "TEXT", true, 5, null, 1));
        _columnsTableTAGSPECALALLV1Model.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 4, null, 1));
        _columnsTableTAGSPECALALLV1Model.put("lt_page", new TableInfo.Column("lt_page", "TEXT", false, 0, null, 1));
        _columnsTableTAGSPECALALLV1Model.put("name_cl_sptag", new TableInfo.Column("name_cl_sptag", "TEXT", true, 3, null, 1));
        _columnsTableTAGSPECALALLV1Model.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 2, null, 1));
        _columnsTableTAGSPECALALLV1Model.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTAGSPECALALLV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTAGSPECALALLV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTAGSPECALALLV1Model = new TableInfo("table_TAGSPECAL_ALL_V1_Model", _columnsTableTAGSPECALALLV1Model, _foreignKeysTableTAGSPECALALLV1Model, _indicesTableTAGSPECALALLV1Model);
        final TableInfo _existingTableTAGSPECALALLV1Model = TableInfo.read(db, "table_TAGSPECAL_ALL_V1_Model");
        if (! _infoTableTAGSPECALALLV1Model.equals(_existingTableTAGSPECALALLV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "table_TAGSPECAL_ALL_V1_Model(com.telnovik.car.wallpaper.models.data.TAGSPECAL_ALL_V1_Model).\n"
                  + " Expected:\n" + _infoTableTAGSPECALALLV1Model + "\n"
                  + " Found:\n" + _existingTableTAGSPECALALLV1Model);
        }
        // Keyed as PRIMARY KEY(id_sptag, name_cl_sptag): id_sptag is position 1 and name_cl_sptag
        // position 2. key_sptag and total are NOT NULL but have position 0.
        final HashMap<String, TableInfo.Column> _columnsChildOneTAGSPECIALV1Model = new HashMap<String, TableInfo.Column>(4);
        _columnsChildOneTAGSPECIALV1Model.put("id_sptag", new TableInfo.Column("id_sptag", "TEXT", true, 1, null, 1));
        _columnsChildOneTAGSPECIALV1Model.put("key_sptag", new TableInfo.Column("key_sptag", "TEXT", true, 0, null, 1));
        _columnsChildOneTAGSPECIALV1Model.put("name_cl_sptag", new TableInfo.Column("name_cl_sptag", "TEXT", true, 2, null, 1));
        _columnsChildOneTAGSPECIALV1Model.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildOneTAGSPECIALV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildOneTAGSPECIALV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildOneTAGSPECIALV1Model = new TableInfo("ChildOne_TAGSPECIAL_V1_Model", _columnsChildOneTAGSPECIALV1Model, _foreignKeysChildOneTAGSPECIALV1Model, _indicesChildOneTAGSPECIALV1Model);
        final TableInfo _existingChildOneTAGSPECIALV1Model = TableInfo.read(db, "ChildOne_TAGSPECIAL_V1_Model");
        if (! _infoChildOneTAGSPECIALV1Model.equals(_existingChildOneTAGSPECIALV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "ChildOne_TAGSPECIAL_V1_Model(com.telnovik.car.wallpaper.models.data.child.ChildOne_TAGSPECIAL_V1_Model).\n"
                  + " Expected:\n" + _infoChildOneTAGSPECIALV1Model + "\n"
                  + " Found:\n" + _existingChildOneTAGSPECIALV1Model);
        }
        // Three columns. id_nortag and name_cl_nortag are key positions 1 and 2, and total_img is
        // a required value outside the key.
        final HashMap<String, TableInfo.Column> _columnsChildOneTAGNORMALV1Model = new HashMap<String, TableInfo.Column>(3);
        _columnsChildOneTAGNORMALV1Model.put("id_nortag", new TableInfo.Column("id_nortag", "TEXT", true, 1, null, 1));
        _columnsChildOneTAGNORMALV1Model.put("name_cl_nortag", new TableInfo.Column("name_cl_nortag", "TEXT", true, 2, null, 1));
        _columnsChildOneTAGNORMALV1Model.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildOneTAGNORMALV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildOneTAGNORMALV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildOneTAGNORMALV1Model = new TableInfo("ChildOne_TAGNORMAL_V1_Model", _columnsChildOneTAGNORMALV1Model, _foreignKeysChildOneTAGNORMALV1Model, _indicesChildOneTAGNORMALV1Model);
        final TableInfo _existingChildOneTAGNORMALV1Model = TableInfo.read(db, "ChildOne_TAGNORMAL_V1_Model");
        if (! _infoChildOneTAGNORMALV1Model.equals(_existingChildOneTAGNORMALV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "ChildOne_TAGNORMAL_V1_Model(com.telnovik.car.wallpaper.models.data.child.ChildOne_TAGNORMAL_V1_Model).\n"
                  + " Expected:\n" + _infoChildOneTAGNORMALV1Model + "\n"
                  + " Found:\n" + _existingChildOneTAGNORMALV1Model);
        }
        // eChild_One is key position 3 and total_img position 4, following PRIMARY KEY(id_child,
        // name_child, eChild_One, total_img) rather than the order of the columns.
        final HashMap<String, TableInfo.Column> _columnsChildOne3Model = new HashMap<String, TableInfo.Column>(4);
        _columnsChildOne3Model.put("eChild_One", new TableInfo.Column("eChild_One", "INTEGER", true, 3, null, 1));
        _columnsChildOne3Model.put("id_child", new TableInfo.Column("id_child", "TEXT", true, 1, null, 1));
        _columnsChildOne3Model.put("name_child", new TableInfo.Column("name_child", "TEXT", true, 2, null, 1));
        _columnsChildOne3Model.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 4, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildOne3Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildOne3Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildOne3Model = new TableInfo("ChildOne_3_Model", _columnsChildOne3Model, _foreignKeysChildOne3Model, _indicesChildOne3Model);
        final TableInfo _existingChildOne3Model = TableInfo.read(db, "ChildOne_3_Model");
        if (! _infoChildOne3Model.equals(_existingChildOne3Model)) {
          return new RoomOpenHelper.ValidationResult(false, "ChildOne_3_Model(com.telnovik.car.wallpaper.models.ChildOne_3_Model).\n"
                  + " Expected:\n" + _infoChildOne3Model + "\n"
                  + " Found:\n" + _existingChildOne3Model);
        }
        // Key positions follow PRIMARY KEY(id_nortag, index_page, name_nortag, total_img,
        // total_page, hc_lt_data_img, hc_lt_nortag, hc_lt_sptag): id_nortag is 1 and hc_lt_sptag
        // is 8. The three nullable lt_ columns are 0.
        final HashMap<String, TableInfo.Column> _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model = new HashMap<String, TableInfo.Column>(11);
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("hc_lt_data_img", new TableInfo.Column("hc_lt_data_img", "TEXT", true, 6, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("hc_lt_nortag", new TableInfo.Column("hc_lt_nortag", "TEXT", true, 7, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("hc_lt_sptag", new TableInfo.Column("hc_lt_sptag", "TEXT", true, 8, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("id_nortag", new TableInfo.Column("id_nortag", "TEXT", true, 1, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("index_page", new TableInfo.Column("index_page", "INTEGER", true, 2, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("lt_data_img", new TableInfo.Column("lt_data_img", "TEXT", false, 0, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("lt_nortag", new TableInfo.Column("lt_nortag", "TEXT", false, 0, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("lt_sptag", new TableInfo.Column("lt_sptag", "TEXT", false, 0, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("name_nortag", new TableInfo.Column("name_nortag", "TEXT", true, 3, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 4, null, 1));
        _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 5, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableParentOneTAGNORMALDetailWithIMAGEALLV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableParentOneTAGNORMALDetailWithIMAGEALLV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableParentOneTAGNORMALDetailWithIMAGEALLV1Model = new TableInfo("table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model", _columnsTableParentOneTAGNORMALDetailWithIMAGEALLV1Model, _foreignKeysTableParentOneTAGNORMALDetailWithIMAGEALLV1Model, _indicesTableParentOneTAGNORMALDetailWithIMAGEALLV1Model);
        final TableInfo _existingTableParentOneTAGNORMALDetailWithIMAGEALLV1Model = TableInfo.read(db, "table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model");
        if (! _infoTableParentOneTAGNORMALDetailWithIMAGEALLV1Model.equals(_existingTableParentOneTAGNORMALDetailWithIMAGEALLV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model(com.telnovik.car.wallpaper.models.data.ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model).\n"
                  + " Expected:\n" + _infoTableParentOneTAGNORMALDetailWithIMAGEALLV1Model + "\n"
                  + " Found:\n" + _existingTableParentOneTAGNORMALDetailWithIMAGEALLV1Model);
        }
        // Same shape as the normal-tag detail table, with id_sptag and name_sptag in place of
        // id_nortag and name_nortag.
        final HashMap<String, TableInfo.Column> _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model = new HashMap<String, TableInfo.Column>(11);
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("hc_lt_data_img", new TableInfo.Column("hc_lt_data_img", "TEXT", true, 6, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("hc_lt_nortag", new TableInfo.Column("hc_lt_nortag", "TEXT", true, 7, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("hc_lt_sptag", new TableInfo.Column("hc_lt_sptag", "TEXT", true, 8, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("id_sptag", new TableInfo.Column("id_sptag", "TEXT", true, 1, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("index_page", new TableInfo.Column("index_page", "INTEGER", true, 2, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("lt_data_img", new TableInfo.Column("lt_data_img", "TEXT", false, 0, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("lt_nortag", new TableInfo.Column("lt_nortag", "TEXT", false, 0, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("lt_sptag", new TableInfo.Column("lt_sptag", "TEXT", false, 0, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("name_sptag", new TableInfo.Column("name_sptag", "TEXT", true, 3, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 4, null, 1));
        _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 5, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model = new TableInfo("table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model", _columnsTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model, _foreignKeysTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model, _indicesTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model);
        final TableInfo _existingTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model = TableInfo.read(db, "table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model");
        if (! _infoTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model.equals(_existingTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model(com.telnovik.car.wallpaper.models.data.ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model).\n"
                  + " Expected:\n" + _infoTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model + "\n"
                  + " Found:\n" + _existingTableParentOneTAGSPECIALDetailWithIMAGEALLV1Model);
        }
        // list_id_nortag and lt_id_sptag are the only nullable columns here. open_img_from_view,
        // an INTEGER, is key position 6.
        final HashMap<String, TableInfo.Column> _columnsTableChildDataImageV1Model = new HashMap<String, TableInfo.Column>(8);
        _columnsTableChildDataImageV1Model.put("hc_lt_id_nortag", new TableInfo.Column("hc_lt_id_nortag", "TEXT", true, 1, null, 1));
        _columnsTableChildDataImageV1Model.put("hc_lt_id_sptag", new TableInfo.Column("hc_lt_id_sptag", "TEXT", true, 2, null, 1));
        _columnsTableChildDataImageV1Model.put("id_img", new TableInfo.Column("id_img", "TEXT", true, 3, null, 1));
        _columnsTableChildDataImageV1Model.put("link_img", new TableInfo.Column("link_img", "TEXT", true, 4, null, 1));
        _columnsTableChildDataImageV1Model.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 5, null, 1));
        _columnsTableChildDataImageV1Model.put("list_id_nortag", new TableInfo.Column("list_id_nortag", "TEXT", false, 0, null, 1));
        _columnsTableChildDataImageV1Model.put("lt_id_sptag", new TableInfo.Column("lt_id_sptag", "TEXT", false, 0, null, 1));
        _columnsTableChildDataImageV1Model.put("open_img_from_view", new TableInfo.Column("open_img_from_view", "INTEGER", true, 6, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableChildDataImageV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableChildDataImageV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableChildDataImageV1Model = new TableInfo("Table_Child_Data_Image_V1_Model", _columnsTableChildDataImageV1Model, _foreignKeysTableChildDataImageV1Model, _indicesTableChildDataImageV1Model);
        final TableInfo _existingTableChildDataImageV1Model = TableInfo.read(db, "Table_Child_Data_Image_V1_Model");
        if (! _infoTableChildDataImageV1Model.equals(_existingTableChildDataImageV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "Table_Child_Data_Image_V1_Model(com.telnovik.car.wallpaper.models.table_room.Table_Child_Data_Image_V1_Model).\n"
                  + " Expected:\n" + _infoTableChildDataImageV1Model + "\n"
                  + " Found:\n" + _existingTableChildDataImageV1Model);
        }
        // Two columns, both NOT NULL and both in the key, at positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsTableSearchAllWithHashcodeV1Model = new HashMap<String, TableInfo.Column>(2);
        _columnsTableSearchAllWithHashcodeV1Model.put("hc_lt_nortag", new TableInfo.Column("hc_lt_nortag", "TEXT", true, 1, null, 1));
        _columnsTableSearchAllWithHashcodeV1Model.put("hc_lt_sptag", new TableInfo.Column("hc_lt_sptag", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableSearchAllWithHashcodeV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableSearchAllWithHashcodeV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableSearchAllWithHashcodeV1Model = new TableInfo("Table_Search_All_With_Hashcode_V1_Model", _columnsTableSearchAllWithHashcodeV1Model, _foreignKeysTableSearchAllWithHashcodeV1Model, _indicesTableSearchAllWithHashcodeV1Model);
        final TableInfo _existingTableSearchAllWithHashcodeV1Model = TableInfo.read(db, "Table_Search_All_With_Hashcode_V1_Model");
        if (! _infoTableSearchAllWithHashcodeV1Model.equals(_existingTableSearchAllWithHashcodeV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "Table_Search_All_With_Hashcode_V1_Model(com.telnovik.car.wallpaper.models.table_room.Table_Search_All_With_Hashcode_V1_Model).\n"
                  + " Expected:\n" + _infoTableSearchAllWithHashcodeV1Model + "\n"
                  + " Found:\n" + _existingTableSearchAllWithHashcodeV1Model);
        }
        // Only id_nortag_for_search is in the key, so every other column has position 0. This
        // single INTEGER key is the rowid that the FTS triggers copy into docid.
        final HashMap<String, TableInfo.Column> _columnsTableSearchTagNormalModel = new HashMap<String, TableInfo.Column>(8);
        _columnsTableSearchTagNormalModel.put("hc_lt_page", new TableInfo.Column("hc_lt_page", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagNormalModel.put("id_nortag", new TableInfo.Column("id_nortag", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagNormalModel.put("id_nortag_for_search", new TableInfo.Column("id_nortag_for_search", "INTEGER", true, 1, null, 1));
        _columnsTableSearchTagNormalModel.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagNormalModel.put("lt_page", new TableInfo.Column("lt_page", "TEXT", false, 0, null, 1));
        _columnsTableSearchTagNormalModel.put("name_nortag", new TableInfo.Column("name_nortag", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagNormalModel.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 0, null, 1));
        _columnsTableSearchTagNormalModel.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableSearchTagNormalModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableSearchTagNormalModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableSearchTagNormalModel = new TableInfo("Table_Search_Tag_Normal_Model", _columnsTableSearchTagNormalModel, _foreignKeysTableSearchTagNormalModel, _indicesTableSearchTagNormalModel);
        final TableInfo _existingTableSearchTagNormalModel = TableInfo.read(db, "Table_Search_Tag_Normal_Model");
        if (! _infoTableSearchTagNormalModel.equals(_existingTableSearchTagNormalModel)) {
          return new RoomOpenHelper.ValidationResult(false, "Table_Search_Tag_Normal_Model(com.telnovik.car.wallpaper.models.table_room.Table_Search_Tag_Normal_Model).\n"
                  + " Expected:\n" + _infoTableSearchTagNormalModel + "\n"
                  + " Found:\n" + _existingTableSearchTagNormalModel);
        }
        // Mirror of the normal search table, keyed on id_sptag_for_search.
        final HashMap<String, TableInfo.Column> _columnsTableSearchTagSpecialModel = new HashMap<String, TableInfo.Column>(8);
        _columnsTableSearchTagSpecialModel.put("hc_lt_page", new TableInfo.Column("hc_lt_page", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagSpecialModel.put("id_sptag", new TableInfo.Column("id_sptag", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagSpecialModel.put("id_sptag_for_search", new TableInfo.Column("id_sptag_for_search", "INTEGER", true, 1, null, 1));
        _columnsTableSearchTagSpecialModel.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagSpecialModel.put("lt_page", new TableInfo.Column("lt_page", "TEXT", false, 0, null, 1));
        _columnsTableSearchTagSpecialModel.put("name_sptag", new TableInfo.Column("name_sptag", "TEXT", true, 0, null, 1));
        _columnsTableSearchTagSpecialModel.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 0, null, 1));
        _columnsTableSearchTagSpecialModel.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableSearchTagSpecialModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableSearchTagSpecialModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableSearchTagSpecialModel = new TableInfo("Table_Search_Tag_Special_Model", _columnsTableSearchTagSpecialModel, _foreignKeysTableSearchTagSpecialModel, _indicesTableSearchTagSpecialModel);
        final TableInfo _existingTableSearchTagSpecialModel = TableInfo.read(db, "Table_Search_Tag_Special_Model");
        if (! _infoTableSearchTagSpecialModel.equals(_existingTableSearchTagSpecialModel)) {
          return new RoomOpenHelper.ValidationResult(false, "Table_Search_Tag_Special_Model(com.telnovik.car.wallpaper.models.table_room.Table_Search_Tag_Special_Model).\n"
                  + " Expected:\n" + _infoTableSearchTagSpecialModel + "\n"
                  + " Found:\n" + _existingTableSearchTagSpecialModel);
        }
        // FTS tables are checked differently. FtsTableInfo compares the set of indexed columns and
        // the options parsed from the CREATE statement, so the SQL text here must match the
        // statement in createAllTables, including the content= option.
        final HashSet<String> _columnsFts4SearchTagNormalModel = new HashSet<String>(2);
        _columnsFts4SearchTagNormalModel.add("name_nortag");
        final FtsTableInfo _infoFts4SearchTagNormalModel = new FtsTableInfo("Fts4_Search_Tag_Normal_Model", _columnsFts4SearchTagNormalModel, "CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_Search_Tag_Normal_Model` USING FTS4(`name_nortag` TEXT, content=`Table_Search_Tag_Normal_Model`)");
        // FtsTableInfo.read rebuilds the same description from the live virtual table for the
        // comparison.
        final FtsTableInfo _existingFts4SearchTagNormalModel = FtsTableInfo.read(db, "Fts4_Search_Tag_Normal_Model");
        if (! _infoFts4SearchTagNormalModel.equals(_existingFts4SearchTagNormalModel)) {
          return new RoomOpenHelper.ValidationResult(false, "Fts4_Search_Tag_Normal_Model(com.telnovik.car.wallpaper.models.table_room.Fts4_Search_Tag_Normal_Model).\n"
                  + " Expected:\n" + _infoFts4SearchTagNormalModel + "\n"
                  + " Found:\n" + _existingFts4SearchTagNormalModel);
        }
        // Same FTS check for the special-tag index over name_sptag.
        final HashSet<String> _columnsFts4SearchTagSpecialModel = new HashSet<String>(2);
        _columnsFts4SearchTagSpecialModel.add("name_sptag");
        final FtsTableInfo _infoFts4SearchTagSpecialModel = new FtsTableInfo("Fts4_Search_Tag_Special_Model", _columnsFts4SearchTagSpecialModel, "CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_Search_Tag_Special_Model` USING FTS4(`name_sptag` TEXT, content=`Table_Search_Tag_Special_Model`)");
        final FtsTableInfo _existingFts4SearchTagSpecialModel = FtsTableInfo.read(db, "Fts4_Search_Tag_Special_Model");
        if (! _infoFts4SearchTagSpecialModel.equals(_existingFts4SearchTagSpecialModel)) {
          return new RoomOpenHelper.ValidationResult(false, "Fts4_Search_Tag_Special_Model(com.telnovik.car.wallpaper.models.table_room.Fts4_Search_Tag_Special_Model).\n"
                  + " Expected:\n" + _infoFts4SearchTagSpecialModel + "\n"
                  + " Found:\n" + _existingFts4SearchTagSpecialModel);
        }
        // is_newest is key position 4, so the same triple of hashes can be stored once for each
        // is_newest value.
        final HashMap<String, TableInfo.Column> _columnsTableParentOneIMAGEAllChildV1Model = new HashMap<String, TableInfo.Column>(7);
        _columnsTableParentOneIMAGEAllChildV1Model.put("hc_lt_data_img", new TableInfo.Column("hc_lt_data_img", "TEXT", true, 1, null, 1));
        _columnsTableParentOneIMAGEAllChildV1Model.put("hc_lt_nortag", new TableInfo.Column("hc_lt_nortag", "TEXT", true, 2, null, 1));
        _columnsTableParentOneIMAGEAllChildV1Model.put("hc_lt_sptag", new TableInfo.Column("hc_lt_sptag", "TEXT", true, 3, null, 1));
        _columnsTableParentOneIMAGEAllChildV1Model.put("is_newest", new TableInfo.Column("is_newest", "INTEGER", true, 4, null, 1));
        _columnsTableParentOneIMAGEAllChildV1Model.put("lt_data_img", new TableInfo.Column("lt_data_img", "TEXT", false, 0, null, 1));
        _columnsTableParentOneIMAGEAllChildV1Model.put("lt_nortag", new TableInfo.Column("lt_nortag", "TEXT", false, 0, null, 1));
        _columnsTableParentOneIMAGEAllChildV1Model.put("lt_sptag", new TableInfo.Column("lt_sptag", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableParentOneIMAGEAllChildV1Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableParentOneIMAGEAllChildV1Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableParentOneIMAGEAllChildV1Model = new TableInfo("table_ParentOne_IMAGE_All_Child_V1_Model", _columnsTableParentOneIMAGEAllChildV1Model, _foreignKeysTableParentOneIMAGEAllChildV1Model, _indicesTableParentOneIMAGEAllChildV1Model);
        final TableInfo _existingTableParentOneIMAGEAllChildV1Model = TableInfo.read(db, "table_ParentOne_IMAGE_All_Child_V1_Model");
        if (! _infoTableParentOneIMAGEAllChildV1Model.equals(_existingTableParentOneIMAGEAllChildV1Model)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ParentOne_IMAGE_All_Child_V1_Model(com.telnovik.car.wallpaper.models.data.ParentOne_IMAGE_All_Child_V1_Model).\n"
                  + " Expected:\n" + _infoTableParentOneIMAGEAllChildV1Model + "\n"
                  + " Found:\n" + _existingTableParentOneIMAGEAllChildV1Model);
        }
        // Reached only when all fourteen comparisons have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3826cf84ede95bc335a3a12a9f55896", "fca278c4f921bd8770d4de6a4695006b");
    // Wraps the delegate as the callback of a SupportSQLiteOpenHelper configuration, taking the
    // context and file name from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    // The factory held in the configuration makes the concrete helper. The helper returned here is
    // what getOpenHelper gives back for every read and write.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqBuilder);
    return _helper;
  }

  /**
   * Empties all fourteen tables in one transaction. The two search content tables come before
   * their FTS tables, so the sync triggers take the index entries out while the text is still
   * there.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries, since
    // deleting every row can take some time.
    super.assertNotMainThread();
    // Gets the writable connection before the try, so the checkpoint and VACUUM in finally can use
    // it even when a delete fails.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using super.beginTransaction, rather than starting the transaction on _db directly, lets
      // RoomDatabase bring the invalidation tracker's triggers up to date before the writes begin.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_TAGNORMAL_ALL_V1_Model`");
      _db.execSQL("DELETE FROM `table_TAGSPECAL_ALL_V1_Model`");
      _db.execSQL("DELETE FROM `ChildOne_TAGSPECIAL_V1_Model`");
      _db.execSQL("DELETE FROM `ChildOne_TAGNORMAL_V1_Model`");
      _db.execSQL("DELETE FROM `ChildOne_3_Model`");
      _db.execSQL("DELETE FROM `table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model`");
      _db.execSQL("DELETE FROM `table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model`");
      _db.execSQL("DELETE FROM `Table_Child_Data_Image_V1_Model`");
      _db.execSQL("DELETE FROM `Table_Search_All_With_Hashcode_V1_Model`");
      // Deleting these rows fires the BEFORE DELETE sync trigger once per row, which takes the
      // matching entries out of Fts4_Search_Tag_Normal_Model.
      _db.execSQL("DELETE FROM `Table_Search_Tag_Normal_Model`");
      _db.execSQL("DELETE FROM `Table_Search_Tag_Special_Model`");
      // Clears anything left in the two FTS tables after the trigger-driven deletes, so both
      // indexes end up empty together with their content tables.
      _db.execSQL("DELETE FROM `Fts4_Search_Tag_Normal_Model`");
      _db.execSQL("DELETE FROM `Fts4_Search_Tag_Special_Model`");
      _db.execSQL("DELETE FROM `table_ParentOne_IMAGE_All_Child_V1_Model`");
      // Without this call, endTransaction rolls back every delete, so a failure in any statement
      // leaves all tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure. When it ends the outermost transaction, RoomDatabase has the
      // invalidation tracker refresh, so observers learn that the tables were cleared.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. Otherwise it rebuilds the file to give back the space the
      // deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lists the type converters each DAO needs, so Room can check at runtime that they are
   * registered. The key is the DAO interface and the value comes from its implementation, so
   * PageDao here pairs with ChildImageDaoImpl.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Holds one entry per DAO getter, eight in all, each keyed by the DAO interface type.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchDao.class, SearchDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TagNormalAllDao.class, TagNormalAllDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SpecialTagDao.class, SpecialTagDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NormalTagDetailDao.class, NormalTagDetailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SpecialTagDetailDao.class, SpecialTagDetailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PageDao.class, ChildImageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ParentImageDao.class, ParentImageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChildOneDao.class, ChildOneDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
