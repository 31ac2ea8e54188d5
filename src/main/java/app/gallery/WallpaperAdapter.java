/*
 * Shows WallpaperItem entries as rounded, center-cropped thumbnails and reports a tap on an image
 * to one OnWallpaperClickListener. Items come from the DiffListAdapter base through getItem. Each
 * WallpaperViewHolder turns the item's linkImg into a thumbnail URL and hands it to Glide. A tap
 * goes from the ClickListener on the image through notifyClick to the listener. Each holder copies
 * the listener in its constructor, so setClickListener must run before the list creates holders;
 * release recycles the last created holder and drops the adapter's listener.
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

public class WallpaperAdapter extends DiffListAdapter<WallpaperItem, RecyclerView.ViewHolder> {

    private OnWallpaperClickListener clickListener;
    /**
     * Each onCreateViewHolder call replaces this, so release reaches only the newest holder.
     */
    private WallpaperViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new WallpaperViewHolder(clickListener, inflater.inflate(R.layout.item_wallpaper, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // Null for a position at or past the end of the published list, for example position 3 on
        // a 3-item list; such a row keeps its old content.
        WallpaperItem model = getItem(position);
        if (model == null) {
            return;
        }
        if (holder instanceof WallpaperViewHolder) {
            ((WallpaperViewHolder) holder).bind(model);
        }
    }

    public void setClickListener(OnWallpaperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Also clears clickListener, so holders created after this start with no listener.
     */
    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
        clickListener = null;
    }

    public interface OnWallpaperClickListener {
        void onItemSelected(WallpaperItem item);
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {

        private OnWallpaperClickListener listener;
        private final ImageView imageView;
        private final ConstraintLayout container;
        /**
         * Item from the latest bind and the value passed to the listener on a tap.
         */
        private WallpaperItem wallpaper;

        WallpaperViewHolder(OnWallpaperClickListener listener, View itemView) {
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
         * Clears listener and wallpaper and removes container's children. bind later restores
         * wallpaper but not the listener.
         */
        void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
            wallpaper = null;
        }

        void bind(WallpaperItem model) {
            if (model == null) {
                return;
            }
            wallpaper = model;
            // The URL is built from linkImg and the settings' getDcr value, and its size suffix is
            // replaced with the thumbnail size. CenterCrop runs before RoundedCorners, so the
            // dp_10 radius rounds the cropped image. Calling transform before diskCacheStrategy
            // changes nothing, because Glide applies both options to the one request.
            String url = UrlBuilder.getInstance().buildUrl(wallpaper.linkImg, WallpaperSettings.getInstance().getDcr());
            String thumbs = WallpaperSettings.getInstance().replaceSizeSuffix(url, WallpaperSettings.getInstance().getThumbSize());
            if (imageView != null) {
                Glide.with(imageView.getContext())
                        .load(thumbs)
                        .transform(new MultiTransformation<>(Arrays.asList(new CenterCrop(),
                                new RoundedCorners(imageView.getResources().getDimensionPixelOffset(R.dimen.dp_10)))))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }

        void notifyClick() {
            // A tap is ignored once recycle has cleared the listener, or when the holder was built
            // with none.
            if (listener != null) {
                listener.onItemSelected(wallpaper);
            }
        }
    }
}
