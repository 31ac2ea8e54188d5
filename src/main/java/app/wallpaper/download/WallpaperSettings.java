package app.wallpaper.download;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSettings {
    private boolean visible;
    private boolean enabled;
    private types.DownloadSource source;
    private static volatile WallpaperSettings instance = null;
    private List<model.WallpaperItem> items;
    private String dcr;
    private String sv1;
    private String thumbSize;
    private String detailSize;

    private WallpaperSettings() {

    }

    /**
     * Splits on "::" and returns one part chosen by RandomHelper between 0 and parts.length - 1.
     * For "a::b::c" that is one of three parts. An input with no separator returns itself whole.
     */
    private String pickRandomPart(String input) {
        String separator = "::";
        // Tách chuỗi dựa vào separator
        String[] parts = input.split(separator);

        // Tạo số ngẫu nhiên từ 0 đến số phần tử của mảng parts - 1
        int randomIndex = RandomHelper.getInstance().nextInt(0, parts.length - 1);
        // Trả về một phần ngẫu nhiên
        return parts[randomIndex];
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Lazily creates the one shared instance. The method is already synchronized, so the inner
     * check runs under two locks.
     */
    public static synchronized WallpaperSettings getInstance() {
        if (instance == null) {
            synchronized (WallpaperSettings.class) {
                if (instance == null) {
                    instance = new WallpaperSettings();
                }
            }
        }
        return instance;
    }

    public types.DownloadSource getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Swaps the text from the last '_' up to and including the last '.' for newSuffix. For
     * "img_small.jpg" with "_large." the result is "img_large.jpg". Input comes back unchanged if
     * either index is 0 or missing, if the last '_' comes after the last '.', or if either argument
     * has no text.
     */
    public String replaceSizeSuffix(String input, String newSuffix) {
        String result = input;
        if (AppInfo.getInstance().hasText(input) && AppInfo.getInstance().hasText(newSuffix)) {
            // Tìm chỉ số của dấu gạch dưới (_) và của dấu chấm (.)
            int underscoreIndex = input.lastIndexOf('_');
            int dotIndex = input.lastIndexOf('.');
            String currentSuffix = "";
            if (underscoreIndex > 0 && dotIndex > underscoreIndex) {
                // Lấy phần đuôi của chuỗi từ dấu gạch dưới đến dấu chấm
                currentSuffix = input.substring(underscoreIndex, dotIndex + 1);
            }
            // Thay thế chuỗi đuôi cũ bằng chuỗi đuôi mới
            if (AppInfo.getInstance().hasText(currentSuffix) && input.contains(currentSuffix)) {
                // replace hits every occurrence of the suffix text, not only the last one.
                result = input.replace(currentSuffix, newSuffix);
            }
        }
        return result;
    }

    public List<model.WallpaperItem> getItems() {
        return items;
    }

    /**
     * Reads from remote config only while the cached value has no text. After that the cache wins
     * until refreshConfig overwrites it.
     */
    public String getDetailSize() {
        if (!AppInfo.getInstance().hasText(detailSize)) {
            detailSize = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_size_img_detail");
        }
        return detailSize;
    }

    public String getThumbSize() {
        if (!AppInfo.getInstance().hasText(thumbSize)) {
            thumbSize = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_size_img_thumb");
        }
        return thumbSize;
    }

    public String getDcr() {
        if (!AppInfo.getInstance().hasText(dcr)) {
            dcr = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_dcr");
        }
        return dcr;
    }

    /**
     * Picks a fresh random part on every call and never reuses the cached value. If the first pick
     * has no text, it gets exactly one retry.
     */
    public String getSv1() {
        String sv = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_sv1");
        sv1 = pickRandomPart(sv);
        if (!AppInfo.getInstance().hasText(sv1)) {
            sv1 = pickRandomPart(sv);
        }
        return sv1;
    }

    public void setSource(types.DownloadSource source) {
        this.source = source;
    }

    /**
     * Re-picks sv1 and always reloads both sizes. dcr is only reloaded when it is still empty.
     */
    public void refreshConfig() {
        String sv = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_sv1");
        sv1 = pickRandomPart(sv);
        if (!AppInfo.getInstance().hasText(sv1)) {
            sv1 = pickRandomPart(sv);
        }
        if (!AppInfo.getInstance().hasText(dcr)) {
            dcr = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_dcr");
        }
        thumbSize = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_size_img_thumb");
        detailSize = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("key_size_img_detail");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Always replaces items with a new list, so null input leaves an empty list rather than the
     * old items. Every copy gets the same openImgFromView taken from liveSize.
     */
    public void loadItems(List<featured.FeaturedItem> assets, enums.ImageSize liveSize) {
        items = new ArrayList<>();
        if (assets != null && liveSize != null) {
            for (featured.FeaturedItem element : assets) {
                model.WallpaperItem itemFinal = new model.WallpaperItem();
                itemFinal.openImgFromView = liveSize.getValue();
                itemFinal.idImg = element.id;
                itemFinal.hcLtIdNortag = element.name;
                itemFinal.linkImg = element.url;
                itemFinal.thumb = element.thumbnail;
                itemFinal.hcLtIdSptag = element.category;
                itemFinal.listIdNortag = element.width;
                itemFinal.ltIdSptag = element.height;
                items.add(itemFinal);
            }
        }
    }

    /**
     * Same as loadItems, but the source is existing WallpaperItems, whose own openImgFromView
     * is overwritten by liveSize.
     */
    public void copyItems(List<model.WallpaperItem> list, enums.ImageSize liveSize) {
        items = new ArrayList<>();
        if (list != null && liveSize != null) {
            for (model.WallpaperItem element : list) {
                model.WallpaperItem itemFinal = new model.WallpaperItem();
                itemFinal.openImgFromView = liveSize.getValue();
                itemFinal.idImg = element.idImg;
                itemFinal.hcLtIdNortag = element.hcLtIdNortag;
                itemFinal.linkImg = element.linkImg;
                itemFinal.thumb = element.thumb;
                itemFinal.hcLtIdSptag = element.hcLtIdSptag;
                itemFinal.listIdNortag = element.listIdNortag;
                itemFinal.ltIdSptag = element.ltIdSptag;
                items.add(itemFinal);
            }
        }
    }
}
