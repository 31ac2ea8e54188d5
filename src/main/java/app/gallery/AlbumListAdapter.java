/*
 * Shows album entries as rows with a circular thumbnail, the album name, an image count and a
 * colour strip, and reports thumbnail taps to an OnAlbumSelectedListener. onCreateViewHolder
 * inflates a row and gives it the adapter's listener as it is at that moment; onBindViewHolder
 * hands the item at a position to the holder's bind. Row colours come from the shared ColorCache,
 * keyed by the thumb-size image URL. On a miss the row shows defaults, loads the bitmap through
 * Glide, builds a palette asynchronously, caches the result and recolours only if the row still
 * shows that URL.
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

import entity.AlbumItem;
import app.wallpaper.download.AppInfo;
import app.wallpaper.download.ClickListener;
import app.wallpaper.download.ColorCache;
import com.telnovik.car.wallpaper.R;
import app.wallpaper.download.WallpaperSettings;
import network.UrlBuilder;

import java.util.Locale;

public class AlbumListAdapter extends DiffListAdapter<AlbumItem, RecyclerView.ViewHolder> {

    /**
     * Passed to each holder when it is created; each holder keeps its own copy of the reference.
     */
    private OnAlbumSelectedListener listener;
    /**
     * Only the holder created last is remembered, so release() reaches that one alone.
     */
    private AlbumViewHolder currentHolder;

    /**
     * After this, holders created later get a null listener and ignore taps, while holders other
     * than the remembered one keep the listener they were given.
     */
    public void release() {
        if (currentHolder != null) {
            currentHolder.clear();
            currentHolder = null;
        }

        listener = null;
    }

    /**
     * Call before rows are created: existing holders keep the value they got in
     * onCreateViewHolder.
     */
    public void setListener(OnAlbumSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Negative positions, null items and holders of another type are skipped, so that row keeps
     * what it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0)
            return;

        AlbumItem albumItem = getItem(position);

        if (albumItem != null && holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind(albumItem);
        }
    }

    /**
     * One layout for every view type; the new holder is stored for release().
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        currentHolder = new AlbumViewHolder(listener, layoutInflater.inflate(R.layout.item_featured_album_thumbnail, parent, false));
        return currentHolder;
    }

    /**
     * Shows a circular thumbnail, a title, an image count and a colour strip. The strip and text
     * colours come from a palette cached per thumb-size URL.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout container;
        private OnAlbumSelectedListener listener;
        private final ImageView imageView;
        private final TextView titleText, countText;
        private final View colorView;
        private AlbumItem albumItem;
        /** The thumb-size URL whose colours this row is to show. */
        private String colorKey;

        /**
         * Looks up the row's views by id; the click handler goes on the thumbnail only.
         */
        AlbumViewHolder(OnAlbumSelectedListener listener, View itemView) {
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
         * When isAllowed rejects the key nothing is cached, so the row keeps its default colours
         * and every later bind of that URL starts another bitmap load.
         */
        private void applyPalette(final String key, Bitmap bitmap) {
            if (bitmap == null)
                return;

            if (!AppInfo.getInstance().isAllowed(key)) {
                return;
            }

            // Palette runs asynchronously. The callback writes to the cache, and colours the row
            // only if it still shows this key.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@Nullable Palette palette) {
                    onPaletteReady(key, palette);
                }
            });
        }

        /**
         * The key is the thumb-size URL of the visible image. Cache hits and misses depend on that
         * exact string. -1 means no colour is stored yet.
         */
        private void applyColors(final String key) {
            // Set before anything else so that a palette finishing later for an earlier key sees
            // it no longer matches.
            colorKey = key;
            int bgColor = ColorCache.getInstance().getBackgroundColor(key);
            // The text colours are applied on a background hit without checking them; a missing
            // text colour falls back to white. Without cached colours these are the defaults, not
            // the previous item's.
            applyBackgroundColor(key);
            applyCountColor(key);
            applyTitleColor(key);
            // Example: the first bind of a URL reads -1, paints grey and white, and starts a load;
            // once its palette is stored, a later bind of that URL reads the colour and skips
            // loading.
            if (bgColor == -1) {
                // No cached colors yet: load the image as a bitmap and extract them
                if (colorView != null) {
                    // The target belongs to no view, so rebinding does not cancel it; several
                    // loads for one row can be running, and each may write to the cache.
                    Glide.with(colorView.getContext()).asBitmap().load(key).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {
                                // Nothing to free here; the target keeps no reference to the
                                // bitmap.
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
         * Vibrant swatch first, dominant as fallback; the strip gets its RGB and both texts its
         * title-text colour. A null palette or swatch stores nothing, so the key stays at -1 and
         * the next bind loads again.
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
         * -1 maps to the colorGrayBg resource; a row without a colour view is left untouched.
         */
        private void applyBackgroundColor(String key) {
            int bgColor = ColorCache.getInstance().getBackgroundColor(key);
            if (colorView != null)
                colorView.setBackgroundColor(bgColor == -1 ? ContextCompat.getColor(colorView.getContext(), R.color.colorGrayBg) : bgColor);
        }

        /**
         * Title and count read the same cached text colour and share the white fallback.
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
         * Empties the row's container and drops the item and listener, so later taps do nothing.
         */
        void clear() {
            albumItem = null;
            listener = null;
            if (container != null)
                container.removeAllViews();
        }

        /**
         * A null item returns before any change, leaving the previous item and views in place.
         */
        void bind(AlbumItem albumItem) {
            if (albumItem == null)
                return;

            this.albumItem = albumItem;

            // Both the displayed image and the colour key are derived from this URL, built from
            // the item's thumb and the current getDcr() value.
            String imgUrl = UrlBuilder.getInstance()
                    .buildUrl(albumItem.thumb, WallpaperSettings.getInstance().getDcr());

            if (imageView != null) {
                // The visible image is loaded at thumbnail size. The palette is keyed by the same
                // thumb-size URL.
                String thumbnailImgUrl = WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize());

                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                        .load(thumbnailImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleCrop());

                requestBuilder.into(imageView);
            }

            if (titleText != null) {
                titleText.setText(String.format(Locale.getDefault(), "%s", albumItem.name));
            }

            if (countText != null) {
                // Digits follow the default locale, e.g. 12 images show as "12 img".
                countText.setText(String.format(Locale.getDefault(), "%d img", albumItem.totalImages));
            }

            applyColors(WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize()));
        }

        /**
         * Sends the item bound last: null if tapped before any bind.
         */
        void onItemClicked() {
            if (listener != null) {
                listener.onAlbumSelected(albumItem);
            }
        }
    }

    /**
     * Receives the tapped row's item, which is null if the row was never bound.
     */
    public interface OnAlbumSelectedListener {
        void onAlbumSelected(AlbumItem albumItem);
    }
}
