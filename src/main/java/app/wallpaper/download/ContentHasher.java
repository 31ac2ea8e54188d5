/*
 * Turns entities and lists into int fingerprints by joining chosen fields, each passed through
 * AppInfo's normalize, into one string and taking its String.hashCode. The single-object methods
 * wrap that hash in a one-element list. The list methods hash every non-null element, sort the
 * hashes and return the list's hashCode, so element order does not change the result but
 * duplicates do. Null input returns -1, and so does an empty list. The shared instance holds no
 * state, so calls may come in any order.
 */
package app.wallpaper.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentHasher {

    private static volatile ContentHasher instance = null;

    private ContentHasher() {

    }

    /**
     * Creates the single instance on the first call; the method itself is synchronized, so
     * concurrent first calls get the same object.
     */
    public static synchronized ContentHasher getInstance() {
        if (instance == null) {
            synchronized (ContentHasher.class) {
                if (instance == null) {
                    instance = new ContentHasher();
                }
            }
        }
        return instance;
    }

    /**
     * Hashes four fields in a fixed order with nothing between them. Reordering the appends
     * changes every result, so hashes saved earlier would no longer match.
     */
    public int hashItemEntry(entity.ItemEntry item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.hcLtDataImg));
            builder.append(AppInfo.getInstance().normalize(item.hcLtNortag));
            builder.append(AppInfo.getInstance().normalize(item.hcLtSptag));
            // isNewest is joined as text with no separator, so different field splits can produce
            // the same string.
            builder.append(AppInfo.getInstance().normalize(item.isNewest + ""));
            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            // A one-element list hashes to 31 + h, where h is the joined string's hash: h = 5
            // gives 36.
            return dataSorted.hashCode();
        }
    }

    /**
     * Eight fields go in a fixed order with no separators. index_page, total_img and total_page
     * are turned to text with + "" before being normalized.
     */
    public int hashFileEntry(entity.FileEntry item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.hc_lt_nortag));
            builder.append(AppInfo.getInstance().normalize(item.index_page + ""));
            builder.append(AppInfo.getInstance().normalize(item.id_nortag));
            builder.append(AppInfo.getInstance().normalize(item.hc_lt_data_img));
            builder.append(AppInfo.getInstance().normalize(item.name_nortag));
            builder.append(AppInfo.getInstance().normalize(item.total_img + ""));
            builder.append(AppInfo.getInstance().normalize(item.total_page + ""));
            builder.append(AppInfo.getInstance().normalize(item.hc_lt_sptag));

            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }

    /**
     * Same layout as hashFileEntry except that id_sptag and name_sptag take the third and fifth
     * places. A file entry and a media entry with equal values in matching slots therefore hash
     * alike.
     */
    public int hashMediaEntry(entity.MediaEntry item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.hc_lt_nortag));
            builder.append(AppInfo.getInstance().normalize(item.index_page + ""));
            builder.append(AppInfo.getInstance().normalize(item.id_sptag));
            builder.append(AppInfo.getInstance().normalize(item.hc_lt_data_img));
            builder.append(AppInfo.getInstance().normalize(item.name_sptag));
            builder.append(AppInfo.getInstance().normalize(item.total_img + ""));
            builder.append(AppInfo.getInstance().normalize(item.total_page + ""));
            builder.append(AppInfo.getInstance().normalize(item.hc_lt_sptag));

            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }

    /**
     * Appends key, then value. hashTagLink, run on the model that DataMapper.toTagLink builds from
     * the same pair, gives the same number, because both append the same two strings in the same
     * order.
     */
    public int hashTagPair(entity.TagPair item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.key));
            builder.append(AppInfo.getInstance().normalize(item.value));

            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }

    /**
     * Each element contributes its id plus its type's getValue as text, or an empty string when
     * type is null.
     */
    public int hashTagList(List<mixed.MixedItem> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (mixed.MixedItem item : data) {
                // Null elements are skipped, so a non-empty list holding only nulls hashes the
                // empty list and returns 1, not -1.
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.id));
                    builder.append(AppInfo.getInstance().normalize(item.type != null ? "" + item.type.getValue() : ""));
                    dataSorted.add(builder.toString().hashCode());
                }
            }
            // Sorting the per-element hashes makes [A, B] and [B, A] give the same result, while
            // [A, A] still differs from [A].
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        } else {
            return -1;
        }
    }

    /**
     * Order-independent over tagId, name, thumb, pageHashcode, totalImages and totalPages. Fields
     * like pages are left out, so changes to them do not change the hash.
     */
    public int hashRemoteItems(List<entity.AlbumItem> data) {
        // A null or empty list returns -1 before any element is read.
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (entity.AlbumItem item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.tagId));
                    builder.append(AppInfo.getInstance().normalize(item.name));
                    builder.append(AppInfo.getInstance().normalize(item.thumb));
                    builder.append(AppInfo.getInstance().normalize(item.pageHashcode));
                    builder.append(AppInfo.getInstance().normalize(item.totalImages + ""));
                    builder.append(AppInfo.getInstance().normalize(item.totalPages + ""));
                    dataSorted.add(builder.toString().hashCode());
                }
            }
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        } else {
            return -1;
        }
    }

    /**
     * Same scheme as hashRemoteItems, over id_sptag, name_cl_sptag, thumb, hc_lt_page, total_img
     * and total_page. lt_page is not included, so changes to it leave the hash as it was.
     */
    public int hashRemoteGroups(List<entity.RemoteGroup> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (entity.RemoteGroup item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.id_sptag));
                    builder.append(AppInfo.getInstance().normalize(item.name_cl_sptag));
                    builder.append(AppInfo.getInstance().normalize(item.thumb));
                    builder.append(AppInfo.getInstance().normalize(item.hc_lt_page));
                    builder.append(AppInfo.getInstance().normalize(item.total_img + ""));
                    builder.append(AppInfo.getInstance().normalize(item.total_page + ""));
                    dataSorted.add(builder.toString().hashCode());
                }
            }
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        } else {
            return -1;
        }
    }

    /**
     * The hash includes openImgFromView, so the same items with a different image size hash
     * differently. listIdNortag and ltIdSptag are not part of it.
     */
    public int hashItemList(List<model.WallpaperItem> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (model.WallpaperItem item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.linkImg));
                    builder.append(AppInfo.getInstance().normalize(item.hcLtIdSptag));
                    builder.append(AppInfo.getInstance().normalize(item.hcLtIdNortag));
                    builder.append(AppInfo.getInstance().normalize(item.thumb));
                    builder.append(AppInfo.getInstance().normalize(item.openImgFromView + ""));
                    builder.append(AppInfo.getInstance().normalize(item.idImg));
                    dataSorted.add(builder.toString().hashCode());
                }
            }
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        } else {
            return -1;
        }
    }

    /**
     * Joins the two stored hash strings, normal first; swapping their values gives a different
     * result.
     */
    public int hashTagLink(model.SearchHashcodeModel item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.normalTagsHashcode));
            builder.append(AppInfo.getInstance().normalize(item.specialTagsHashcode));
            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }
}
