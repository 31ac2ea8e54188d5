/*
 * Displays WallpaperItem entries as detail-size images beneath a progress bar, with no click
 * handling. Items come from the DiffListAdapter base. Each LoadingViewHolder turns the item's
 * linkImg into a URL sized by the settings' detail size and hands it to Glide without any
 * transformation. The progress bar is made visible when a holder is built and hidden by recycle,
 * which release calls on the last created holder.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnovik.car.wallpaper.R;

import app.wallpaper.download.WallpaperSettings;

import network.UrlBuilder;

import model.WallpaperItem;

public class LoadingAdapter extends DiffListAdapter<WallpaperItem, RecyclerView.ViewHolder> {

    /**
     * Overwritten on every onCreateViewHolder call, so only the newest holder is reachable from
     * release.
     */
    private LoadingViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new LoadingViewHolder(inflater.inflate(R.layout.item_wallpaper_loading, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        WallpaperItem model = getItem(position);
        // A position past the end of the published list gives a null model, and the row is then
        // left unbound.
        if (holder instanceof LoadingViewHolder && model != null) {
            ((LoadingViewHolder) holder).bind(model);
        }
    }

    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final ConstraintLayout container;

        LoadingViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.imageView);
            progressBar = itemView.findViewById(R.id.progressBar);
            // The bar is visible from construction and is hidden only in recycle.
            progressBar.setVisibility(View.VISIBLE);
        }

        void recycle() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (container != null) {
                container.removeAllViews();
            }
        }

        void bind(WallpaperItem model) {
            if (model == null) {
                return;
            }
            // Uses getDetailSize where the grid and card adapters use getThumbSize, so this row
            // asks for the larger image.
            String url = UrlBuilder.getInstance().buildUrl(model.linkImg, WallpaperSettings.getInstance().getDcr());
            String detailUrl = WallpaperSettings.getInstance().replaceSizeSuffix(url, WallpaperSettings.getInstance().getDetailSize());
            // Loading is skipped when the image view or its resources are missing.
            if (imageView != null && imageView.getResources() != null) {
                Glide.with(imageView.getContext())
                        .load(detailUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }
    }
}
