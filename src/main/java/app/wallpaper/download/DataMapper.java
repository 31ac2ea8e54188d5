/*
 * Converts feed and entity objects into the category and model objects used elsewhere, copying
 * fields one to one into new instances. mergeTags also merges two tag lists, labelling each result
 * with its ItemType value and dropping special tags that repeat a normal tag's id. Each method
 * builds a fresh result and only reads its inputs, and the shared instance keeps no state.
 */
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
     * Normal tags come first, in input order, then the special tags whose id matches no normal id.
     * Duplicates within either list are all kept. For normal ids [a, b] and special ids [b, c],
     * the result is a and b marked normal and c marked special.
     */
    public List<category.CategoryItem> mergeTags(List<feed.TagSource> data, List<feed.SpecialTag> special) {
        List<category.CategoryItem> result = new ArrayList<>();
        List<String> dataReference = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (feed.TagSource item : data) {
                dataReference.add(item.id);
                category.CategoryItem itemCategory = new category.CategoryItem();
                itemCategory.eChildOne = types.ItemType.KEY_TYPE_TAG_NORMAL.getValue();
                itemCategory.nameChild = item.name;
                itemCategory.idChild = item.id;
                itemCategory.totalImg = item.image;
                result.add(itemCategory);
            }
        }
        if (special != null && special.size() > 0) {
            for (feed.SpecialTag item : special) {
                String referenceID = item.id;
                boolean isAlreadyHave = false;
                // This is a linear scan over the collected normal ids, so the cost grows with the
                // normal count times the special count.
                for (String normalId : dataReference) {
                    if (referenceID.equals(normalId)) {
                        isAlreadyHave = true;
                        break;
                    }
                }
                if (!isAlreadyHave) {
                    category.CategoryItem itemCategory = new category.CategoryItem();
                    itemCategory.eChildOne = types.ItemType.KEY_TYPE_TAG_SPECIAL.getValue();
                    itemCategory.nameChild = item.name;
                    itemCategory.idChild = item.id;
                    itemCategory.totalImg = item.image;
                    result.add(itemCategory);
                }
            }
        }
        return result;
    }

    /**
     * searchRowId is the pageHashcode's String.hashCode, so a null pageHashcode throws. Empty or
     * null input returns an empty list.
     */
    public List<model.ItemDto> toRemoteItems(List<entity.AlbumItem> data) {
        List<model.ItemDto> result = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (entity.AlbumItem item : data) {
                model.ItemDto modelFinal = new model.ItemDto();
                modelFinal.tagId = item.tagId;
                modelFinal.searchRowId = item.pageHashcode.hashCode();
                modelFinal.name = item.name;
                modelFinal.thumb = item.thumb;
                modelFinal.pages = item.pages;
                modelFinal.pageHashcode = item.pageHashcode;
                modelFinal.totalImages = item.totalImages;
                modelFinal.totalPages = item.totalPages;
                result.add(modelFinal);
            }
        }
        return result;
    }

    public List<model.GroupDto> toRemoteGroups(List<entity.RemoteGroup> data) {
        List<model.GroupDto> result = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (entity.RemoteGroup item : data) {
                model.GroupDto modelFinal = new model.GroupDto();
                modelFinal.tagId = item.id_sptag;
                // searchRowId is hc_lt_page's String.hashCode, so a null hc_lt_page throws. pages
                // comes from lt_page, while hc_lt_page also fills pageHashcode.
                modelFinal.searchRowId = item.hc_lt_page.hashCode();
                modelFinal.name = item.name_cl_sptag;
                modelFinal.thumb = item.thumb;
                modelFinal.pages = item.lt_page;
                modelFinal.pageHashcode = item.hc_lt_page;
                modelFinal.totalImages = item.total_img;
                modelFinal.totalPages = item.total_page;
                result.add(modelFinal);
            }
        }
        return result;
    }

    /**
     * Maps key to normalTagsHashcode and value to specialTagsHashcode; a null item throws on the
     * first read.
     */
    public model.SearchHashcodeModel toTagLink(entity.TagPair item) {
        model.SearchHashcodeModel data = new model.SearchHashcodeModel();
        data.normalTagsHashcode = item.key;
        data.specialTagsHashcode = item.value;
        return data;
    }

    /**
     * Returns a new item and leaves the input as it was. Fields are copied by reference, and a
     * null size falls back to KEY_DEFAULT. Because hashItemList includes openImgFromView, the copy
     * may hash differently from the input.
     */
    public model.WallpaperItem withImageSize(model.WallpaperItem item, enums.ImageSize size) {
        enums.ImageSize executeSize = size != null ? size : enums.ImageSize.KEY_DEFAULT;
        model.WallpaperItem finalItem = new model.WallpaperItem();
        finalItem.openImgFromView = executeSize.getValue();
        finalItem.idImg = item.idImg;
        finalItem.hcLtIdNortag = item.hcLtIdNortag;
        finalItem.linkImg = item.linkImg;
        finalItem.thumb = item.thumb;
        finalItem.hcLtIdSptag = item.hcLtIdSptag;
        finalItem.listIdNortag = item.listIdNortag;
        finalItem.ltIdSptag = item.ltIdSptag;
        return finalItem;
    }
}
