/*
 * Shows WallpaperItem entries as rounded thumbnail cards and reports a tap on a card's image to
 * one OnCardClickListener. Items come from the DiffListAdapter base through getItem. Each
 * CardViewHolder builds a thumbnail URL from the item's linkImg and hands it to Glide. A tap goes
 * from the ClickListener on the image through notifyClick to the listener. setClickListener must
 * run before the list creates holders, because each holder copies the listener only in its
 * constructor; release recycles the last created holder and drops the adapter's listener.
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

import network.UrlBuilder;

import model.WallpaperItem;

import java.util.Arrays;

public class CardAdapter extends DiffListAdapter<WallpaperItem, RecyclerView.ViewHolder> {

    private OnCardClickListener clickListener;
    /**
     * Each call to onCreateViewHolder overwrites this field, so release reaches only the newest
     * holder and no earlier ones.
     */
    private CardViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new CardViewHolder(clickListener, inflater.inflate(R.layout.item_wallpaper, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // getItem returns null for a position at or past the end of the published list, for
        // example position 5 on a 5-item list, and such a row is left unbound.
        WallpaperItem model = getItem(position);
        if (model == null) {
            return;
        }
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).bind(model);
        }
    }

    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears the tracked holder's listener and removes its container's children, then clears the
     * adapter's listener, so holders created after this get a null listener and ignore taps.
     */
    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
        clickListener = null;
    }

    public interface OnCardClickListener {
        void onItemSelected(WallpaperItem item);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        private OnCardClickListener listener;
        private final ImageView imageView;
        private final ConstraintLayout container;
        /**
         * Item from the latest bind and the value handed to the listener on a tap; it is null
         * until the first bind.
         */
        private WallpaperItem wallpaper;

        CardViewHolder(OnCardClickListener listener, View itemView) {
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

        void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
        }

        void bind(WallpaperItem model) {
            if (model == null) {
                return;
            }
            wallpaper = model;
            if (imageView != null) {
                // The URL is built from linkImg and the settings' getDcr value, then its size
                // suffix is swapped for the thumbnail size. Glide keeps every kind of disk cache
                // entry for it. CenterCrop runs before RoundedCorners, so the corners, with a
                // radius of the dp_10 dimension in pixels, are cut from the cropped bitmap that is
                // actually shown.
                String url = UrlBuilder.getInstance().buildUrl(wallpaper.linkImg, WallpaperSettings.getInstance().getDcr());
                String thumbs = WallpaperSettings.getInstance().replaceSizeSuffix(url, WallpaperSettings.getInstance().getThumbSize());
                Glide.with(imageView.getContext())
                        .load(thumbs)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new MultiTransformation<>(Arrays.asList(new CenterCrop(),
                                new RoundedCorners(imageView.getResources().getDimensionPixelOffset(R.dimen.dp_10)))))
                        .into(imageView);
            }
        }

        /**
         * A tap is dropped when the holder was built with a null listener or has been recycled,
         * because bind never restores the listener.
         */
        void notifyClick() {
            if (listener != null) {
                listener.onItemSelected(wallpaper);
            }
        }
    }
}
