/*
 * Shows featured entries as rows holding one image, centre-cropped with rounded corners, and
 * reports image taps to an OnFeaturedSelectedListener. Holders take the adapter's listener when
 * created and receive items through bind; release() clears the last created holder and drops the
 * listener.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.wallpaper.download.ClickListener;
import com.telnovik.car.wallpaper.R;
import app.wallpaper.download.WallpaperSettings;
import featured.FeaturedItem;
import network.UrlBuilder;

import java.util.Arrays;

public class FeaturedAdapter extends DiffListAdapter<FeaturedItem, RecyclerView.ViewHolder> {
    /**
     * Handed to each holder at creation; setting it later does not reach existing holders.
     */
    private OnFeaturedSelectedListener listener;
    /**
     * Last created holder only; release() clears just this one.
     */
    private FeaturedViewHolder currentHolder;

    public void release() {
        if (currentHolder != null) {
            currentHolder.clear();
            currentHolder = null;
        }

        listener = null;
    }

    public void setListener(OnFeaturedSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Negative positions, null items and holders of another type leave the row as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0)
            return;

        FeaturedItem featuredItem = getItem(position);

        if (featuredItem != null && holder instanceof FeaturedViewHolder) {
            ((FeaturedViewHolder) holder).bind(featuredItem);
        }
    }

    /**
     * Each view type gets the featured layout, and the new holder is stored for release().
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        currentHolder = new FeaturedViewHolder(listener, layoutInflater.inflate(R.layout.item_featured_thumbnail, parent, false));
        return currentHolder;
    }

    /**
     * Unlike album rows there is no title, count or colour strip, so no palette work happens here.
     */
    static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        private OnFeaturedSelectedListener listener;
        private final ConstraintLayout container;
        private final ImageView imageView;
        private FeaturedItem item;

        FeaturedViewHolder(OnFeaturedSelectedListener listener, View itemView) {
            super(itemView);
            this.listener = listener;
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.thumbnail);
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View view) {
                    onItemClicked();
                }
            });
        }

        /**
         * After this, taps send nothing and the container has no child views.
         */
        void clear() {
            listener = null;
            if (container != null)
                container.removeAllViews();
            item = null;
        }

        /**
         * A null item returns without changes; otherwise the image URL is built from the item's
         * url and the current getDcr() value.
         */
        void bind(FeaturedItem item) {
            if (item == null)
                return;

            this.item = item;

            String imgUrl = UrlBuilder.getInstance()
                    .buildUrl(this.item.url, WallpaperSettings.getInstance().getDcr());

            // Uses the thumb size, like the album rows.
            String thumbnailImgUrl = WallpaperSettings.getInstance().replaceSizeSuffix(imgUrl, WallpaperSettings.getInstance().getThumbSize());

            if (imageView != null) {
                // Glide applies the list in order: crop to the view's bounds first, then round the
                // corners of that result using the small_padding dimension as the radius in
                // pixels.
                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                        .load(thumbnailImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new MultiTransformation<>(Arrays.asList(new CenterCrop(), new RoundedCorners(imageView.getResources().getDimensionPixelOffset(R.dimen.small_padding)))));

                requestBuilder.into(imageView);
            }
        }

        /**
         * Sends the item bound last, or null if the row was tapped before any bind.
         */
        void onItemClicked() {
            if (listener != null) {
                listener.onFeaturedSelected(item);
            }
        }
    }

    /**
     * Called with the tapped row's item.
     */
    public interface OnFeaturedSelectedListener {
        void onFeaturedSelected(FeaturedItem featuredItem);
    }
}
