package app.wallpaper.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentHasher {

    private static volatile ContentHasher instance = null;

    private ContentHasher() {

    }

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
     * Returns -1 for null, so any entry whose real hash is also -1 looks the same as null. The
     * single-element sorted list gives 31 + fieldHash.
     */
    public int hashItemEntry(remote.ItemEntry item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.id));
            builder.append(AppInfo.getInstance().normalize(item.url));
            builder.append(AppInfo.getInstance().normalize(item.name));
            // count is joined as text with no separator, so different field splits can produce the
            // same string.
            builder.append(AppInfo.getInstance().normalize(item.count + ""));
            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }

    public int hashFileEntry(remote.FileEntry item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.thumbnail));
            builder.append(AppInfo.getInstance().normalize(item.size + ""));
            builder.append(AppInfo.getInstance().normalize(item.id));
            builder.append(AppInfo.getInstance().normalize(item.url));
            builder.append(AppInfo.getInstance().normalize(item.name));
            builder.append(AppInfo.getInstance().normalize(item.width + ""));
            builder.append(AppInfo.getInstance().normalize(item.height + ""));
            builder.append(AppInfo.getInstance().normalize(item.category));

            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }

    public int hashMediaEntry(remote.MediaEntry item) {
        if (item == null) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppInfo.getInstance().normalize(item.thumbnail));
            builder.append(AppInfo.getInstance().normalize(item.size + ""));
            builder.append(AppInfo.getInstance().normalize(item.id));
            builder.append(AppInfo.getInstance().normalize(item.url));
            builder.append(AppInfo.getInstance().normalize(item.name));
            builder.append(AppInfo.getInstance().normalize(item.width + ""));
            builder.append(AppInfo.getInstance().normalize(item.height + ""));
            builder.append(AppInfo.getInstance().normalize(item.category));

            List<Integer> dataSorted = new ArrayList<>();
            dataSorted.add(builder.toString().hashCode());
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        }
    }

    public int hashTagPair(remote.TagPair item) {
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
     * Element hashes are sorted before hashing the list, so the result does not depend on input
     * order. Null elements are skipped, and a null or empty list gives -1.
     */
    public int hashTagList(List<category.MixedItem> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (category.MixedItem item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.id));
                    // When type is null it adds an empty string, so a missing type hashes the same
                    // as an empty key.
                    builder.append(AppInfo.getInstance().normalize(item.type != null ? "" + item.type.getKey() : ""));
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
     * Order-independent over id, name, thumbnail, url, width and height. Fields like description
     * are left out, so changes to them do not change the hash.
     */
    public int hashRemoteItems(List<remote.AlbumItem> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (remote.AlbumItem item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.id));
                    builder.append(AppInfo.getInstance().normalize(item.name));
                    builder.append(AppInfo.getInstance().normalize(item.thumbnail));
                    builder.append(AppInfo.getInstance().normalize(item.url));
                    builder.append(AppInfo.getInstance().normalize(item.width + ""));
                    builder.append(AppInfo.getInstance().normalize(item.height + ""));
                    dataSorted.add(builder.toString().hashCode());
                }
            }
            Collections.sort(dataSorted);
            return dataSorted.hashCode();
        } else {
            return -1;
        }
    }

    public int hashRemoteGroups(List<remote.RemoteGroup> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (remote.RemoteGroup item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.id));
                    builder.append(AppInfo.getInstance().normalize(item.name));
                    builder.append(AppInfo.getInstance().normalize(item.thumbnail));
                    builder.append(AppInfo.getInstance().normalize(item.url));
                    builder.append(AppInfo.getInstance().normalize(item.width + ""));
                    builder.append(AppInfo.getInstance().normalize(item.height + ""));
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
     * The hash includes sizeKey, so the same items with a different image size hash differently.
     * width and height are not part of it.
     */
    public int hashItemList(List<model.WallpaperItem> data) {
        if (data != null && !data.isEmpty()) {
            List<Integer> dataSorted = new ArrayList<>();
            for (model.WallpaperItem item : data) {
                if (item != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppInfo.getInstance().normalize(item.url));
                    builder.append(AppInfo.getInstance().normalize(item.category));
                    builder.append(AppInfo.getInstance().normalize(item.name));
                    builder.append(AppInfo.getInstance().normalize(item.thumbnail));
                    builder.append(AppInfo.getInstance().normalize(item.sizeKey + ""));
                    builder.append(AppInfo.getInstance().normalize(item.id));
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
     * Matches hashTagPair field for field, so a TagPair and the SearchHashcodeModel made from it
     * by DataMapper.toTagLink hash equally.
     */
    public int hashTagLink(model.SearchHashcodeModel item) {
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
}
