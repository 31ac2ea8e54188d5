/*
 * Shows FeaturedItem entries as rounded preview thumbnails and reports a tap on an image to one
 * OnPreviewClickListener. Items come from the DiffListAdapter base through getItem. Each
 * PreviewViewHolder builds a thumbnail URL from the item's url and hands it to Glide. A tap goes
 * from the ClickListener through notifyClick to the listener. Because holders copy the listener
 * when they are constructed, setClickListener has to run before the list creates them.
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

public class PreviewAdapter extends DiffListAdapter<FeaturedItem, RecyclerView.ViewHolder> {

    private OnPreviewClickListener clickListener;
    /**
     * Overwritten on every onCreateViewHolder call, so release reaches only the newest holder.
     */
    private PreviewViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new PreviewViewHolder(clickListener, inflater.inflate(R.layout.item_wallpaper, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // A position past the end of the list gives a null model, which bind ignores. The direct
        // cast holds because onCreateViewHolder only creates PreviewViewHolder instances.
        FeaturedItem model = getItem(position);
        ((PreviewViewHolder) holder).bind(model);
    }

    public void setClickListener(OnPreviewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clearing clickListener as well means holders created afterwards ignore taps.
     */
    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
        clickListener = null;
    }

    public interface OnPreviewClickListener {
        void onItemSelected(FeaturedItem item);
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {

        private OnPreviewClickListener listener;
        private final ImageView imageView;
        private final ConstraintLayout container;
        /**
         * Item from the latest bind, passed on a tap; it is null before the first bind and after
         * recycle.
         */
        private FeaturedItem item;

        PreviewViewHolder(OnPreviewClickListener listener, View itemView) {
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
         * Clears listener and item and removes container's children. bind restores only item, so
         * taps stay unreported after this.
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
            // The URL comes from the item's url and the settings' getDcr value, and its size
            // suffix is replaced with the thumbnail size. CenterCrop runs before RoundedCorners,
            // so the dp_10 corners are cut on the cropped image; every kind of disk cache entry is
            // kept.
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
