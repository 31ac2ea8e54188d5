package app.wallpaper.download;

import java.util.ArrayList;
import java.util.List;

public class DataMapper {
    private static volatile DataMapper instance = null;

    private DataMapper() {

    }

    public static synchronized DataMapper getInstance() {
        if (instance == null) {
            synchronized (DataMapper.class) {
                if (instance == null) {
                    instance = new DataMapper();
                }
            }
        }
        return instance;
    }

    /**
     * Normal tags come first and keep their order. Special tags are added only if their id is not
     * among the normal tag ids. Duplicates within special itself are kept.
     */
    public List<category.CategoryItem> mergeTags(List<feed.TagSource> data, List<feed.SpecialTag> special) {
        List<category.CategoryItem> data2 = new ArrayList<>();
        List<String> dataReference = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (feed.TagSource item : data) {
                dataReference.add(item.id);
                category.CategoryItem itemCategory = new category.CategoryItem();
                itemCategory.type = types.ItemType.KEY_TYPE_TAG_NORMAL.getKey();
                itemCategory.name = item.name;
                itemCategory.id = item.id;
                itemCategory.image = item.image;
                data2.add(itemCategory);
            }
        }
        if (special != null && special.size() > 0) {
            for (feed.SpecialTag item : special) {
                String referenceID = item.id;
                boolean isAlreadyHave = false;
                for (String elementA : dataReference) {
                    // referenceID.equals throws if a special tag has a null id.
                    if (referenceID.equals(elementA)) {
                        isAlreadyHave = true;
                        break;
                    }
                }
                if (!isAlreadyHave) {
                    category.CategoryItem itemCategory = new category.CategoryItem();
                    itemCategory.type = types.ItemType.KEY_TYPE_TAG_SPECIAL.getKey();
                    itemCategory.name = item.name;
                    itemCategory.id = item.id;
                    itemCategory.image = item.image;
                    data2.add(itemCategory);
                }
            }
        }
        return data2;
    }

    /**
     * urlHash is the url's String.hashCode, so a null url throws. Empty or null input returns an
     * empty list.
     */
    public List<model.ItemDto> toRemoteItems(List<remote.AlbumItem> data) {
        List<model.ItemDto> result = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (remote.AlbumItem item : data) {
                model.ItemDto modelFinal = new model.ItemDto();
                modelFinal.id = item.id;
                modelFinal.urlHash = item.url.hashCode();
                modelFinal.name = item.name;
                modelFinal.thumbnail = item.thumbnail;
                modelFinal.description = item.description;
                modelFinal.url = item.url;
                modelFinal.width = item.width;
                modelFinal.height = item.height;
                result.add(modelFinal);
            }
        }
        return result;
    }

    public List<model.GroupDto> toRemoteGroups(List<remote.RemoteGroup> data) {
        List<model.GroupDto> result = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (remote.RemoteGroup item : data) {
                model.GroupDto modelFinal = new model.GroupDto();
                modelFinal.id = item.id;
                modelFinal.urlHash = item.url.hashCode();
                modelFinal.name = item.name;
                modelFinal.thumbnail = item.thumbnail;
                modelFinal.description = item.description;
                modelFinal.url = item.url;
                modelFinal.width = item.width;
                modelFinal.height = item.height;
                result.add(modelFinal);
            }
        }
        return result;
    }

    public model.SearchHashcodeModel toTagLink(remote.TagPair item) {
        model.SearchHashcodeModel data = new model.SearchHashcodeModel();
        data.key = item.key;
        data.value = item.value;
        return data;
    }

    /**
     * A null size falls back to KEY_DEFAULT. Returns a new item and leaves the input unchanged.
     */
    public model.WallpaperItem withImageSize(model.WallpaperItem item, types.ImageSize size) {
        types.ImageSize executeSize = size != null ? size : types.ImageSize.KEY_DEFAULT;
        model.WallpaperItem finalItem = new model.WallpaperItem();
        finalItem.sizeKey = executeSize.getKey();
        finalItem.id = item.id;
        finalItem.name = item.name;
        finalItem.url = item.url;
        finalItem.thumbnail = item.thumbnail;
        finalItem.category = item.category;
        finalItem.width = item.width;
        finalItem.height = item.height;
        return finalItem;
    }
}
