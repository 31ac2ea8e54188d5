/*
 * Gives the app one access point to the wallpaper database. Reads return the DAOs' LiveData
 * directly, with some null arguments replaced by defaults. Each write is queued as a task on a
 * background executor and carried out by a private method that skips the write when its DAO is
 * null. Writing an item, record or entry also merges its normal and special tag lists and queues
 * them as a separate links task. The two search methods turn user text into a query of starred
 * words before passing it to the DAO.
 */
package com.telnovik.car.wallpaper.data.room_sqlite;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.dao.ChildOneDao;
import app.dao.NormalTagDetailDao;
import app.dao.PageDao;
import app.dao.ParentImageDao;
import app.dao.SearchDao;
import app.dao.SpecialTagDao;
import app.dao.SpecialTagDetailDao;
import app.dao.TagNormalAllDao;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.DataMapper;
import app.wallpaper.download.Logger;

import enums.ImageSize;
import enums.SortKey;

import category.CategoryItem;

import entity.AlbumItem;
import entity.FileEntry;
import entity.ItemEntry;
import entity.MediaEntry;
import entity.RemoteGroup;

import model.GroupDto;
import model.ItemDto;
import model.SearchHashcodeModel;
import model.WallpaperItem;

import executor.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

public class RoomRepository {
    private final TagNormalAllDao favoriteDao;
    private final NormalTagDetailDao itemDao;
    private final SpecialTagDetailDao recordDao;
    private final PageDao playlistDao;
    private final SearchDao categoryDao;
    private final ParentImageDao entryDao;
    private final ChildOneDao linkDao;
    private final SpecialTagDao tagDao;
    /**
     * One executor holder per repository. Every Async method queues its work on getExecutor(), so
     * callers return before the database is touched.
     */
    private final TaskExecutors executor = new TaskExecutors();

    /**
     * The application must be non-null the first time any repository is built, because getInstance
     * returns null then and the getter calls below would throw.
     */
    public RoomRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getInstance(application);
        playlistDao = db.getPlaylistDao();
        favoriteDao = db.getFavoriteDao();
        itemDao = db.getItemDao();
        recordDao = db.getRecordDao();
        categoryDao = db.getCategoryDao();
        entryDao = db.getEntryDao();
        linkDao = db.getLinkDao();
        tagDao = db.getTagDao();
    }

    public LiveData<List<WallpaperItem>> getPlaylists(ImageSize imageSize) {
        // A null size falls back to KEY_DEFAULT; getPlaylistItem does the same.
        if (imageSize == null) {
            imageSize = ImageSize.KEY_DEFAULT;
        }
        return playlistDao.findAllLive(imageSize.getValue());
    }

    /**
     * Reads the row that insertItem stores under the same id and page.
     */
    public LiveData<FileEntry> getItemLiveData(String id, int page) {
        return itemDao.findByIdAndPage(id, page);
    }

    /**
     * The same lookup, for the records written by insertRecord.
     */
    public LiveData<MediaEntry> getRecordLiveData(String id, int page) {
        return recordDao.findByIdAndPage(id, page);
    }


    /**
     * A null key reads the KEY_NEWEST rows, which is also where insertEntry stores entries marked
     * -1.
     */
    public LiveData<ItemEntry> getEntriesLiveData(SortKey key) {
        if (key == null) {
            key = SortKey.KEY_NEWEST;
        }
        return entryDao.loadByNewest(key.getValue());
    }

    public LiveData<SearchHashcodeModel> getSearchHashcodeLiveData() {
        return categoryDao.getHashcodeLive();
    }

    public LiveData<AlbumItem> getAlbumLiveData(String id) {
        return favoriteDao.findById(id);
    }

    public LiveData<RemoteGroup> getTagsLiveData(String id) {
        return tagDao.findById(id);
    }

    public LiveData<WallpaperItem> getPlaylistItem(String id, ImageSize imageSize) {
        if (imageSize == null) {
            imageSize = ImageSize.KEY_DEFAULT;
        }
        return playlistDao.findByIdAndPage(id, imageSize.getValue());
    }

    /**
     * Also called from the private inserters, which already run on the executor, so links are
     * written in their own task rather than inside the current one.
     */
    public void insertLinksAsync(final List<CategoryItem> links) {
        executor.getExecutor().execute(() -> insertLinks(links));
    }

    public void insertPlaylistAsync(final WallpaperItem playlist) {
        executor.getExecutor().execute(() -> insertPlaylist(playlist));
    }

    /**
     * The id and page come first here but after the item in insertItem.
     */
    public void insertItemAsync(final String itemId, final int page, final FileEntry item) {
        executor.getExecutor().execute(() -> insertItem(item, itemId, page));
    }

    public void insertRecordAsync(final String itemId, final int page, final MediaEntry item) {
        executor.getExecutor().execute(() -> insertRecord(item, itemId, page));
    }

    /**
     * Tags are queued as a separate task rather than written here. The item is stored under the
     * id and page that the upsert deletes and the reader queries. The upsert runs even when item
     * is null.
     */
    private void insertItem(final FileEntry item, String itemId, int itemPage) {
        if (item != null) {
            item.id_nortag = itemId;
            item.index_page = itemPage;
            // mergeTags combines the normal and special tag lists into the CategoryItem rows that
            // getLinksLiveData later reads through linkDao.
            List<CategoryItem> links = DataMapper.getInstance().mergeTags(item.lt_nortag, item.lt_sptag);
            insertLinksAsync(links);
        }
        if (itemDao != null) {
            itemDao.upsert(itemId, itemPage, item);
        }
    }

    /**
     * Mirrors insertItem for records, stamping id_sptag instead of id_nortag and writing through
     * recordDao.
     */
    private void insertRecord(final MediaEntry item, String itemId, int itemPage) {
        if (item != null) {
            item.id_sptag = itemId;
            item.index_page = itemPage;
            List<CategoryItem> links = DataMapper.getInstance().mergeTags(item.lt_nortag, item.lt_sptag);
            insertLinksAsync(links);
        }
        if (recordDao != null) {
            recordDao.upsert(itemId, itemPage, item);
        }
    }

    public void insertEntryAsync(final ItemEntry entry) {
        executor.getExecutor().execute(() -> insertEntry(entry));
    }

    public void replaceSearchHashcodeAsync(final SearchHashcodeModel setting) {
        executor.getExecutor().execute(() -> replaceSearchHashcode(setting));
    }

    public void replaceSearchNormalTagsAsync(final List<ItemDto> categories) {
        executor.getExecutor().execute(() -> replaceSearchNormalTags(categories));
    }

    public void replaceSearchSpecialTagsAsync(final List<GroupDto> categories) {
        executor.getExecutor().execute(() -> replaceSearchSpecialTags(categories));
    }

    public void replaceAlbumsAsync(final List<AlbumItem> favorites) {
        executor.getExecutor().execute(() -> replaceAlbums(favorites));
    }

    public void insertTagsAsync(final List<RemoteGroup> tags) {
        executor.getExecutor().execute(() -> insertTags(tags));
    }

    /**
     * view is passed as the index to deleteByIndex.
     */
    public void removePlaylistAsync(int view) {
        executor.getExecutor().execute(() -> removePlaylist(view));
    }

    public void removePlaylistItemAsync(String id, int view) {
        executor.getExecutor().execute(() -> removePlaylistItem(id, view));
    }

    private void insertLinks(final List<CategoryItem> links) {
        if (linkDao != null) {
            linkDao.insert(links);
        }
    }

    private void removePlaylist(int view) {
        if (playlistDao != null) {
            playlistDao.deleteByIndex(view);
        }
    }

    private void removePlaylistItem(String id, int view) {
        if (playlistDao != null) {
            // Rows are deleted only for an id that passes hasText; otherwise nothing changes.
            if (AppInfo.getInstance().hasText(id)) {
                playlistDao.deleteByIdAndPage(id, view);
            }
        }
    }

    /**
     * A null playlist is dropped without any write.
     */
    private void insertPlaylist(final WallpaperItem playlist) {
        if (playlistDao != null && playlist != null) {
            playlistDao.insert(playlist);
        }
    }

    private void insertEntry(final ItemEntry entry) {
        if (entryDao != null && entry != null) {
            // An isNewest of -1 is stored as KEY_NEWEST.
            if (entry.isNewest == -1) {
                entry.isNewest = SortKey.KEY_NEWEST.getValue();
            }
            // Links are queued in their own task before the entry is replaced; the log line
            // records how many merged tags there are.
            List<CategoryItem> links = DataMapper.getInstance().mergeTags(entry.ltNortag, entry.ltSptag);
            Logger.getInstance().log("childOne3Models:" + links.size());
            insertLinksAsync(links);
            entryDao.replace(entry);
        }
    }

    /**
     * This method and the replace methods below pass their argument to the DAO without a null
     * check.
     */
    private void replaceSearchHashcode(final SearchHashcodeModel setting) {
        if (categoryDao != null) {
            categoryDao.replaceHashcode(setting);
        }
    }

    private void replaceSearchNormalTags(final List<ItemDto> categories) {
        if (categoryDao != null) {
            categoryDao.replaceNormalTags(categories);
        }
    }

    private void replaceSearchSpecialTags(final List<GroupDto> categories) {
        if (categoryDao != null) {
            categoryDao.replaceSpecialTags(categories);
        }
    }

    private void replaceAlbums(final List<AlbumItem> favorites) {
        if (favoriteDao != null) {
            favoriteDao.replaceAll(favorites);
        }
    }

    /**
     * Calls replaceAll on the tag DAO, not an append.
     */
    private void insertTags(final List<RemoteGroup> tags) {
        if (tagDao != null) {
            tagDao.replaceAll(tags);
        }
    }

    /**
     * A null id list becomes an empty one, so the DAO never receives null.
     */
    public LiveData<List<CategoryItem>> getLinksLiveData(List<String> tagIds) {
        if (tagIds == null) {
            tagIds = new ArrayList<>();
        }
        return linkDao.loadByIds(tagIds);
    }

    /**
     * Example: "red car" becomes "red* car* " with a trailing space, "red" becomes "red*", and
     * null or text that fails hasText becomes an empty query. The split is on single spaces, so
     * two spaces in a row add a lone "*" token.
     */
    public LiveData<List<ItemDto>> searchNormalTags(String query) {
        StringBuilder q = new StringBuilder();
        if (AppInfo.getInstance().hasText(query)) {
            if (query.contains(" ")) {
                String[] split = query.split(" ");
                for (String splitQ : split) {
                    q.append(splitQ).append("*").append(" ");
                }
            } else {
                q.append(query).append("*");
            }
        } else {
            q.append("");
        }
        return categoryDao.searchNormalTags(q.toString());
    }

    /**
     * Builds the query exactly as searchNormalTags does, but searches special tags.
     */
    public LiveData<List<GroupDto>> searchSpecialTags(String query) {
        StringBuilder q = new StringBuilder();
        if (AppInfo.getInstance().hasText(query)) {
            if (query.contains(" ")) {
                String[] split = query.split(" ");
                for (String splitQ : split) {
                    q.append(splitQ).append("*").append(" ");
                }
            } else {
                q.append(query).append("*");
            }
        } else {
            q.append("");
        }
        return categoryDao.searchSpecialTags(q.toString());
    }

    /**
     * A live list of all albums, the rows that replaceAlbums writes through replaceAll.
     */
    public LiveData<List<AlbumItem>> getAlbumsLiveData() {
        return favoriteDao.getAllLive();
    }
}
