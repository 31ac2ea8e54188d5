/*
 * Shows a list that mixes two kinds of entries, each as a row with a circular thumbnail, a name,
 * an image count and a colour strip, and reports taps through one OnMixedItemSelectedListener with
 * a callback per kind. getItemViewType exposes each item's ItemType value, onCreateViewHolder
 * turns that value back into a type and builds the matching holder, and onBindViewHolder passes
 * the item's normal or special payload to it. Both holders colour their rows from the shared
 * ColorCache keyed by the thumb-size URL, filling misses by loading the bitmap and extracting a
 * palette asynchronously. release() clears the last holder of each kind and drops the listener.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ColorCache;
import com.telnovik.car.wallpaper.R;
import app.wallpaper.download.WallpaperSettings;
import mixed.MixedItem;
import model.GroupDto;
import model.ItemDto;
import types.ItemType;
import network.UrlBuilder;

import java.util.Locale;

public class MixedAdapter extends DiffListAdapter<MixedItem, RecyclerView.ViewHolder> {
    /**
     * Given to every holder at creation; holders keep their own reference, so later changes reach
     * only new ones.
     */
    private OnMixedItemSelectedListener listener;
    /**
     * Last created normal holder; earlier ones are not tracked.
     */
    private NormalViewHolder normalHolder;
    /**
     * Last created special holder, cleared by release() alongside the normal one.
     */
    private SpecialViewHolder specialHolder;

    /**
     * Clears whichever of the two remembered holders exist and then the listener, so holders
     * created afterwards ignore taps.
     */
    public void release() {
        if (normalHolder != null) {
            normalHolder.clear();
            normalHolder = null;
        }

        if (specialHolder != null) {
            specialHolder.clear();
            specialHolder = null;
        }

        listener = null;
    }

    /**
     * Set before rows are created; holders already built keep the listener they were given.
     */
    public void setListener(OnMixedItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The int returned here is what onCreateViewHolder receives as viewType and maps back with
     * ItemType.fromValue, so the two must stay inverse.
     */
    @Override
    public int getItemViewType(int position) {
        MixedItem mixedItem = getItem(position);
        return mixedItem.type.getValue();
    }

    /**
     * A row binds only when the item's type matches the holder class and the matching payload is
     * non-null; otherwise the row keeps what it showed before. Types other than the two handled
     * ones bind nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0)
            return;

        MixedItem mixedItem = getItem(position);

        if (mixedItem.type == ItemType.KEY_TYPE_TAG_NORMAL) {
            if (holder instanceof NormalViewHolder) {
                if (mixedItem.normal != null) {
                    ((NormalViewHolder) holder).bind(mixedItem.normal);
                }
            }
        } else if (mixedItem.type == ItemType.KEY_TYPE_TAG_SPECIAL) {
            if (holder instanceof SpecialViewHolder) {
                if (mixedItem.special != null) {
                    ((SpecialViewHolder) holder).bind(mixedItem.special);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value other than the normal type, including unknown ones, gets a special holder;
        // both kinds inflate the same album thumbnail layout.
        ItemType itemType = ItemType.fromValue(viewType);

        if (itemType == ItemType.KEY_TYPE_TAG_NORMAL) {
            normalHolder = new NormalViewHolder(listener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_album_thumbnail, parent, false));
            return normalHolder;
        } else {
            specialHolder = new SpecialViewHolder(listener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_album_thumbnail, parent, false));
            return specialHolder;
        }
    }

    /**
     * Row for a normal entry, backed by an ItemDto; it carries its own copy of the colour logic
     * that the special row also has.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout container;
        private OnMixedItemSelectedListener listener;
        private final ImageView imageView;
        private final TextView titleText, countText;
        private final View colorView;
        /**
         * Bound entry, passed to onNormalSelected on tap; null before the first bind and after
         * clear().
         */
        private ItemDto normal;
        /** The thumb-size URL whose colours this row is to show. */
        private String colorKey;

        /**
         * Looks up the row's views by id and sets the click handler on the thumbnail only.
         */
        NormalViewHolder(OnMixedItemSelectedListener listener, View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.thumbnail);
            titleText = itemView.findViewById(R.id.title);
            countText = itemView.findViewById(R.id.text);
            colorView = itemView.findViewById(R.id.color);
            this.listener = listener;
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View view) {
                    onItemClicked();
                }
            });
        }

        /**
         * Receives the bitmap from the load in applyColors. If isAllowed turns the key down,
         * nothing reaches the cache and every later bind of that URL loads the bitmap again.
         */
        private void applyPalette(final String key, Bitmap bitmap) {
            if (bitmap == null)
                return;

            if (!AppInfo.getInstance().isAllowed(key)) {
                return;
            }

            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@Nullable Palette palette) {
                    onPaletteReady(key, palette);
                }
            });
        }

        /**
         * Keyed by the thumb-size URL. -1 from the cache means no colour has been computed yet.
         */
        private void applyColors(final String key) {
            // Must be set before the lookup: a palette from an earlier bind compares its key with
            // this one.
            colorKey = key;
            // This read decides whether a bitmap load starts below; the apply calls read the cache
            // again themselves.
            int bgColor = ColorCache.getInstance().getBackgroundColor(key);
            // Without cached colours these are the defaults, not the previous item's.
            applyBackgroundColor(key);
            applyCountColor(key);
            applyTitleColor(key);
            // Example: a URL never seen before reads -1, the row shows grey and white, and a load
            // starts; when its palette arrives the cache holds the colours and, if colorKey is
            // unchanged, the row is recoloured.
            if (bgColor == -1) {
                // No cached colors yet: load the image as a bitmap and extract them
                if (colorView != null) {
                    // No view owns this target, so binding the row again does not cancel it; an
                    // older load may still finish and fill the cache.
                    Glide.with(colorView.getContext()).asBitmap().load(key).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {
                                // Nothing to free; the target keeps no bitmap.
                                @Override
                                public void onLoadCleared(@Nullable Drawable drawable) {

                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    applyPalette(key, bitmap);
                                }
                            });
                }
            }
        }

        /**
         * Chooses the vibrant swatch, else the dominant one, and stores its RGB as background and
         * its title-text colour for both labels. Without a palette or swatch nothing is stored, so
         * the next bind for the key retries.
         */
        private void onPaletteReady(final String key, @Nullable Palette palette) {
            if (palette == null)
                return;

            Palette.Swatch swatch;

            if (palette.getVibrantSwatch() != null)
                swatch = palette.getVibrantSwatch();
            else
                swatch = palette.getDominantSwatch();

            if (swatch != null) {
                ColorCache.getInstance().putBackgroundColor(key, swatch.getRgb());
                ColorCache.getInstance().putTextColor(key, swatch.getTitleTextColor());
                // A row rebound in the meantime shows another item: only the cache takes these.
                if (!key.equals(colorKey))
                    return;
                applyBackgroundColor(key);
                applyTitleColor(key);
                applyCountColor(key);
            }
        }

        /**
         * A cached -1 falls back to the colorGrayBg resource; a missing colour view is skipped.
         */
        private void applyBackgroundColor(String key) {
            int bgColor = ColorCache.getInstance().getBackgroundColor(key);
            if (colorView != null)
                colorView.setBackgroundColor(bgColor == -1 ? ContextCompat.getColor(colorView.getContext(), R.color.colorGrayBg) : bgColor);
        }

        /**
         * Title and count share the cached text colour and the white fallback.
         */
        private void applyTitleColor(String key) {
            int txtColor = ColorCache.getInstance().getTextColor(key);
            if (titleText != null)
                titleText.setTextColor(txtColor == -1 ? ContextCompat.getColor(titleText.getContext(), R.color.colorWhite) : txtColor);
        }

        private void applyCountColor(String key) {
            int txtColor = ColorCache.getInstance().getTextColor(key);
            if (countText != null)
                countText.setTextColor(txtColor == -1 ? ContextCompat.getColor(countText.getContext(), R.color.colorWhite) : txtColor);
        }

        /**
         * Drops the entry and listener and removes the container's children; taps afterwards do
         * nothing.
         */
        void clear() {
            normal = null;
            listener = null;
            if (container != null)
                container.removeAllViews();
        }

        /**
         * A null entry returns at once, so the row keeps its previous entry and views.
         */
        void bind(ItemDto normal) {
            if (normal == null)
                return;

            this.normal = normal;
            // The image and the colour key both start from this URL, made from the entry's thumb
            // and the current getDcr() value.
            String imgUrl = UrlBuilder.getInstance()
                    .buildUrl(normal.thumb, WallpaperSettings.getInstance().getDcr());

            if (imageView != null) {
                String thumbnailImgUrl = WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize());

                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                        .load(thumbnailImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleCrop());

                requestBuilder.into(imageView);
            }

            if (titleText != null) {
                // A null name is printed as the text null by %s.
                titleText.setText(String.format(Locale.getDefault(), "%s", normal.name));
            }

            if (countText != null) {
                // Digits follow the default locale: 7 images show as "7 img".
                countText.setText(String.format(Locale.getDefault(), "%d img", normal.totalImages));
            }

            // Colour lookup uses the same thumb-size URL as the visible image.
            applyColors(WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize()));
        }

        /**
         * Sends the entry bound last; before any bind that is null.
         */
        void onItemClicked() {
            if (listener != null) {
                listener.onNormalSelected(normal);
            }
        }
    }

    /**
     * Row for a special entry, backed by a GroupDto; same layout and colour handling as the normal
     * row, but taps go to onSpecialSelected.
     */
    static class SpecialViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout container;
        private OnMixedItemSelectedListener listener;
        private final ImageView imageView;
        private final TextView titleText, countText;
        private final View colorView;
        /**
         * Bound group, passed to onSpecialSelected on tap; null before the first bind and after
         * clear().
         */
        private GroupDto special;
        /** The thumb-size URL whose colours this row is to show. */
        private String colorKey;

        SpecialViewHolder(OnMixedItemSelectedListener listener, View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.thumbnail);
            titleText = itemView.findViewById(R.id.title);
            countText = itemView.findViewById(R.id.text);
            colorView = itemView.findViewById(R.id.color);
            this.listener = listener;
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View view) {
                    onItemClicked();
                }
            });
        }

        /**
         * Takes the loaded bitmap; a rejected key leaves the cache empty, so this URL keeps
         * default colours and is loaded again on each bind.
         */
        private void applyPalette(final String key, Bitmap bitmap) {
            if (bitmap == null)
                return;

            if (!AppInfo.getInstance().isAllowed(key)) {
                return;
            }

            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@Nullable Palette palette) {
                    onPaletteReady(key, palette);
                }
            });
        }

        /**
         * The key is the thumb-size URL, and -1 triggers a bitmap load followed by palette
         * extraction.
         */
        private void applyColors(final String key) {
            // Updated first, so any palette still running for the previous key fails the match in
            // onPaletteReady.
            colorKey = key;
            int bgColor = ColorCache.getInstance().getBackgroundColor(key);
            // Without cached colours these are the defaults, not the previous item's.
            applyBackgroundColor(key);
            applyCountColor(key);
            applyTitleColor(key);
            // With a cached background the load is skipped entirely; only -1 starts one.
            if (bgColor == -1) {
                // No cached colors yet: load the image as a bitmap and extract them
                if (colorView != null) {
                    // Each miss starts its own load, not tied to a view, so a rebind leaves
                    // earlier loads running; their results still reach the cache.
                    Glide.with(colorView.getContext()).asBitmap().load(key).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable drawable) {

                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    applyPalette(key, bitmap);
                                }
                            });
                }
            }
        }

        /**
         * Same choice as the normal row: vibrant, else dominant. A null palette or swatch caches
         * nothing, so the key stays at -1 and a later bind tries again.
         */
        private void onPaletteReady(final String key, @Nullable Palette palette) {
            if (palette == null)
                return;

            Palette.Swatch swatch;

            if (palette.getVibrantSwatch() != null)
                swatch = palette.getVibrantSwatch();
            else
                swatch = palette.getDominantSwatch();

            if (swatch != null) {
                ColorCache.getInstance().putBackgroundColor(key, swatch.getRgb());
                ColorCache.getInstance().putTextColor(key, swatch.getTitleTextColor());
                // A row rebound in the meantime shows another item: only the cache takes these.
                if (!key.equals(colorKey))
                    return;
                applyBackgroundColor(key);
                applyTitleColor(key);
                applyCountColor(key);
            }
        }

        /**
         * -1 gives the colorGrayBg resource instead of a cached colour.
         */
        private void applyBackgroundColor(String key) {
            int bgColor = ColorCache.getInstance().getBackgroundColor(key);
            if (colorView != null)
                colorView.setBackgroundColor(bgColor == -1 ? ContextCompat.getColor(colorView.getContext(), R.color.colorGrayBg) : bgColor);
        }

        /**
         * Title and count use one cached text colour, white when none is stored.
         */
        private void applyTitleColor(String key) {
            int txtColor = ColorCache.getInstance().getTextColor(key);
            if (titleText != null)
                titleText.setTextColor(txtColor == -1 ? ContextCompat.getColor(titleText.getContext(), R.color.colorWhite) : txtColor);
        }

        private void applyCountColor(String key) {
            int txtColor = ColorCache.getInstance().getTextColor(key);
            if (countText != null)
                countText.setTextColor(txtColor == -1 ? ContextCompat.getColor(countText.getContext(), R.color.colorWhite) : txtColor);
        }

        /**
         * Drops the group and listener and empties the container, so later taps send nothing.
         */
        void clear() {
            special = null;
            listener = null;
            if (container != null)
                container.removeAllViews();
        }

        /**
         * A null group changes nothing, leaving the row on its previous content.
         */
        void bind(GroupDto special) {
            if (special == null)
                return;

            this.special = special;
            // Image and colour key are both derived from this URL, built from the group's thumb
            // and the current getDcr() value.
            String imgUrl = UrlBuilder.getInstance()
                    .buildUrl(special.thumb, WallpaperSettings.getInstance().getDcr());

            if (imageView != null) {
                String thumbnailImgUrl = WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize());

                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                        .load(thumbnailImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleCrop());

                requestBuilder.into(imageView);
            }

            if (titleText != null) {
                titleText.setText(String.format(Locale.getDefault(), "%s", special.name));
            }

            if (countText != null) {
                // The count is formatted with the default locale, e.g. 30 images read "30 img".
                countText.setText(String.format(Locale.getDefault(), "%d img", special.totalImages));
            }

            applyColors(WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize()));
        }

        /**
         * Sends the group bound last, which is null if no bind has happened.
         */
        void onItemClicked() {
            if (listener != null) {
                listener.onSpecialSelected(special);
            }
        }
    }

    /**
     * One listener serves both row kinds; each kind calls its own method with its bound payload,
     * possibly null.
     */
    public interface OnMixedItemSelectedListener {
        void onSpecialSelected(GroupDto special);

        void onNormalSelected(ItemDto normal);
    }
}
