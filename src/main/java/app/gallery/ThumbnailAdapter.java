/*
 * Shows FeaturedItem entries as plain thumbnails, with no cropping or rounding, and reports a tap
 * on an image to one OnThumbnailClickListener. Items come from the DiffListAdapter base through
 * getItem. Each ThumbnailViewHolder builds a thumbnail URL from the item's url and loads it
 * through Glide. The holder keeps its listener in a final field, so a listener set after a holder
 * is created never reaches it, and recycle does not remove it.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnovik.car.wallpaper.R;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.WallpaperSettings;

import featured.FeaturedItem;

import network.UrlBuilder;

public class ThumbnailAdapter extends DiffListAdapter<FeaturedItem, RecyclerView.ViewHolder> {

    private OnThumbnailClickListener clickListener;
    /**
     * Overwritten on every onCreateViewHolder call; release reaches only the newest holder.
     */
    private ThumbnailViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new ThumbnailViewHolder(clickListener, inflater.inflate(R.layout.item_wallpaper, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // A position past the end gives a null model, which bind ignores; the cast holds because
        // only ThumbnailViewHolder instances are created.
        FeaturedItem model = getItem(position);
        ((ThumbnailViewHolder) holder).bind(model);
    }

    public void setClickListener(OnThumbnailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears the adapter's listener, but holders that already exist keep their own final copy and
     * still report taps.
     */
    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
        clickListener = null;
    }

    public interface OnThumbnailClickListener {
        void onItemSelected(FeaturedItem item);
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        private final OnThumbnailClickListener listener;
        private final ImageView imageView;
        private final ConstraintLayout container;
        private FeaturedItem item;

        ThumbnailViewHolder(OnThumbnailClickListener listener, View itemView) {
            super(itemView);
            this.listener = listener;
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    notifyClick();
                }
            });
        }

        /**
         * After this a tap passes null to the listener until the holder is bound again.
         */
        void recycle() {
            if (container != null) {
                container.removeAllViews();
            }
            item = null;
        }

        void bind(FeaturedItem model) {
            if (model == null) {
                return;
            }
            item = model;
            // The URL is built from the item's url and the settings' getDcr value, and its size
            // suffix is swapped for the thumbnail size; unlike the grid adapter, the image is
            // shown without CenterCrop or rounded corners.
            String url = UrlBuilder.getInstance().buildUrl(item.url, WallpaperSettings.getInstance().getDcr());
            String thumbs = WallpaperSettings.getInstance().replaceSizeSuffix(url, WallpaperSettings.getInstance().getThumbSize());
            if (imageView != null) {
                Glide.with(imageView.getContext())
                        .load(thumbs)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }

        void notifyClick() {
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }
}
