/*
 * Lazily builds one Room database for the process and exposes its eight DAOs through abstract
 * getters. The database name is a key from AppInfo plus a fixed suffix. Destructive migration
 * means that a schema change without a migration rebuilds the tables empty.
 */
package com.telnovik.car.wallpaper.data.room_sqlite;

import android.content.Context;

import app.wallpaper.download.AppInfo;

import app.dao.ChildOneDao;
import app.dao.NormalTagDetailDao;
import app.dao.PageDao;
import app.dao.ParentImageDao;
import app.dao.SearchDao;
import app.dao.SpecialTagDao;
import app.dao.SpecialTagDetailDao;
import app.dao.TagNormalAllDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class MyRoomDatabase extends RoomDatabase {
    private static MyRoomDatabase INSTANCE;

    /**
     * Returns null when called with a null context before any instance exists; after that, every
     * call returns the same instance whatever context is passed. Only the application context is
     * kept, so the singleton holds no activity.
     */
    static synchronized MyRoomDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MyRoomDatabase.class) {
                if (INSTANCE == null) {
                    if (context != null) {
                        Context ctx = context.getApplicationContext();
                        // This gives "comtelnovikcarwallpaper". The key from it plus the fixed
                        // suffix forms the name, so changing either part changes the name the
                        // instance is built with.
                        String packageName = "com.telnovik.car.wallpaper".replace(".", "");
                        String key = AppInfo.getInstance().getKey(packageName);
                        INSTANCE =
                                Room.databaseBuilder(ctx,
                                        MyRoomDatabase.class, key + "_V20221103")
                                        .fallbackToDestructiveMigration().build();
                    }
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each getter returns the DAO of its declared type; RoomRepository fetches all of them once,
     * in its constructor.
     */
    public abstract NormalTagDetailDao getItemDao();

    public abstract SpecialTagDetailDao getRecordDao();

    public abstract PageDao getPlaylistDao();

    public abstract ParentImageDao getEntryDao();

    public abstract ChildOneDao getLinkDao();

    public abstract TagNormalAllDao getFavoriteDao();

    public abstract SearchDao getCategoryDao();

    public abstract SpecialTagDao getTagDao();
}
