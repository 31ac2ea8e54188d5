/*
 * Lists CategoryItem entries as text rows and forwards a tap on a row's name to one
 * OnCategoryClickListener. Rows come from the DiffListAdapter base. Each CategoryViewHolder shows
 * nameChild and, on a click, passes on the item it bound last. Holders take the listener only when
 * they are constructed, so setClickListener must be called before the list creates them.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import category.CategoryItem;

import com.telnovik.car.wallpaper.R;

import app.wallpaper.download.ClickListener;
import app.wallpaper.download.Logger;

import java.util.Locale;

public class CategoryAdapter extends DiffListAdapter<CategoryItem, RecyclerView.ViewHolder> {

    private OnCategoryClickListener clickListener;
    private CategoryViewHolder activeHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        activeHolder = new CategoryViewHolder(clickListener, inflater.inflate(R.layout.item_model, parent, false));
        return activeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // The model is null for a position past the end of the list; bind then returns without
        // touching the row.
        CategoryItem model = getItem(position);
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(model);
        }
    }

    public void setClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only the last created holder is recycled; clearing clickListener makes holders created
     * afterwards ignore taps.
     */
    public void release() {
        if (activeHolder != null) {
            activeHolder.recycle();
            activeHolder = null;
        }
        clickListener = null;
    }

    public interface OnCategoryClickListener {
        void onItemSelected(CategoryItem item);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private OnCategoryClickListener listener;
        private final TextView nameView;
        private final ConstraintLayout container;
        private CategoryItem category;

        CategoryViewHolder(OnCategoryClickListener listener, View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.name_child);
            this.listener = listener;
            nameView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    notifyClick();
                }
            });
        }

        void recycle() {
            // After this a tap reports nothing. A later bind sets category again but not the
            // listener.
            category = null;
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
        }

        void bind(CategoryItem model) {
            if (model == null) {
                return;
            }
            category = model;
            // Every bind writes the item's name to the logger, once for each row that is shown.
            Logger.getInstance().log("model.name_child:" + category.nameChild);
            if (nameView != null) {
                // Formatting with %s turns a null nameChild into the text "null" rather than
                // throwing.
                nameView.setText(String.format(Locale.getDefault(), "%s", category.nameChild));
            }
        }

        void notifyClick() {
            if (listener != null) {
                listener.onItemSelected(category);
            }
        }
    }
}
