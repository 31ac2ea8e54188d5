// Written by hand as view binding would generate it for res/layout/detail.xml.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.telnovik.car.wallpaper.R;

/**
 * Typed references to the detail screen's views: seven image buttons, a counter text, a tags
 * RecyclerView and a ViewPager2. All of them are resolved once in bind.
 */
public final class DetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView bookmarkButton;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView previewButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView wallpaperButton;

  private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull ImageView bookmarkButton, @NonNull TextView counterText, @NonNull ImageView downloadButton, @NonNull ImageView editButton, @NonNull ImageView previewButton, @NonNull ImageView shareButton, @NonNull RecyclerView tagsRecyclerView, @NonNull ViewPager2 viewPager, @NonNull ImageView wallpaperButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bookmarkButton = bookmarkButton;
    this.counterText = counterText;
    this.downloadButton = downloadButton;
    this.editButton = editButton;
    this.previewButton = previewButton;
    this.shareButton = shareButton;
    this.tagsRecyclerView = tagsRecyclerView;
    this.viewPager = viewPager;
    this.wallpaperButton = wallpaperButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false and added only on request, so bind gets the layout root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    int id;
    // The ten views are looked up in a fixed order, and id is reassigned before each lookup. If
    // share_button is absent, the six earlier lookups succeed and the exception names
    // share_button.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bookmark_button;
      ImageView bookmarkButton = rootView.findViewById(id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.preview_button;
      ImageView previewButton = rootView.findViewById(id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tags_recycler_view;
      // The generic findViewById result is cast to the variable's type. A view with this id but a
      // different class throws ClassCastException here rather than the missing-view exception.
      RecyclerView tagsRecyclerView = rootView.findViewById(id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wallpaper_button;
      ImageView wallpaperButton = rootView.findViewById(id);
      if (wallpaperButton == null) {
        break missingId;
      }

      // Every view was found, so this returns with all fields non-null. The root itself must be a
      // ConstraintLayout, or the cast fails.
      return new DetailBinding((ConstraintLayout) rootView, backButton, bookmarkButton, counterText, downloadButton, editButton, previewButton, shareButton, tagsRecyclerView, viewPager, wallpaperButton);
    }
    // getResourceName gives the id's full resource name, so the message shows which view the
    // layout lacks instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
