/*
 * Shows FeaturedItem entries in a grid as rounded, center-cropped thumbnails and reports a tap on
 * an image to one OnGridClickListener. Items come from the DiffListAdapter base through getItem.
 * Each GridViewHolder turns the item's url into a thumbnail URL and hands it to Glide. A tap goes
 * from the ClickListener on the image through notifyClick to the listener. Holders copy the
 * listener at construction, so setClickListener must come before the list creates holders.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telnovik.car.wallpaper.R;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.WallpaperSettings;

import featured.FeaturedItem;

import network.UrlBuilder;

import java.util.Arrays;

public class GridAdapter extends DiffListAdapter<FeaturedItem, RecyclerView.ViewHolder> {

    private OnGridClickListener clickListener;
    /**
     * Replaced on every onCreateViewHolder call, so release recycles only the newest holder.
     */
    private GridViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new GridViewHolder(clickListener, inflater.inflate(R.layout.item_wallpaper, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // Null when the position is at or past the end of the published list; the row is then left
        // as it was.
        FeaturedItem model = getItem(position);
        if (model == null) {
            return;
        }
        if (holder instanceof GridViewHolder) {
            ((GridViewHolder) holder).bind(model);
        }
    }

    public void setClickListener(OnGridClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears the adapter's listener as well, so holders created later start with a null listener
     * and ignore taps.
     */
    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
        clickListener = null;
    }

    public interface OnGridClickListener {
        void onItemSelected(FeaturedItem item);
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        private OnGridClickListener listener;
        private final ImageView imageView;
        private final ConstraintLayout container;
        /**
         * Item from the latest bind and the value passed to the listener on a tap.
         */
        private FeaturedItem item;

        GridViewHolder(OnGridClickListener listener, View itemView) {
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
         * Clears listener and item and removes every child of container. A later bind restores
         * item but not the listener, so taps stay unreported.
         */
        void recycle() {
            listener = null;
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
            // suffix is replaced with the thumbnail size. CenterCrop runs before RoundedCorners,
            // so the dp_10 corner radius shapes the cropped bitmap that is shown; Glide keeps
            // every kind of disk cache entry for it.
            String url = UrlBuilder.getInstance().buildUrl(item.url, WallpaperSettings.getInstance().getDcr());
            String thumbs = WallpaperSettings.getInstance().replaceSizeSuffix(url, WallpaperSettings.getInstance().getThumbSize());
            if (imageView != null) {
                Glide.with(imageView.getContext())
                        .load(thumbs)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new MultiTransformation<>(Arrays.asList(new CenterCrop(),
                                new RoundedCorners(imageView.getResources().getDimensionPixelOffset(R.dimen.dp_10)))))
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
