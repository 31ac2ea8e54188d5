package entity;

import java.util.List;

/**
 * Root of the search index file: the two hash codes and the normal and special tag lists.
 */
public class TagPair {
    public String key;
    public String value;
    /**
     * items holds the normal tags (AlbumItem) and groups holds the special ones (RemoteGroup).
     */
    public List<AlbumItem> items;
    public List<RemoteGroup> groups;

    public TagPair() {
    }
}
