// Written by hand as view binding would generate it for res/layout/history.xml.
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
import com.telnovik.car.wallpaper.R;

/**
 * Typed references to the history screen's views: back and delete buttons, an empty-state text, a
 * header container, a list and a title.
 */
public final class HistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView emptyText;

  /**
   * Unlike MenuBinding's container, this header is a separate ConstraintLayout inside the root,
   * found by its own id.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private HistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull ImageView deleteButton, @NonNull TextView emptyText, @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deleteButton = deleteButton;
    this.emptyText = emptyText;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, then adds only on request, so bind always gets the history
    // layout's root. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in order: back, delete, empty, header, recycler, title. If only title_text
    // is missing, the first five succeed, and id holds title_text when the block breaks.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // The header id must belong to a ConstraintLayout. A view of another class with that id
      // causes ClassCastException at this assignment.
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root passed in must itself be a ConstraintLayout, or this cast fails after every
      // lookup has succeeded.
      return new HistoryBinding((ConstraintLayout) rootView, backButton, deleteButton, emptyText, headerLayout, recyclerView, titleText);
    }
    // Converts the id left over from the failed lookup into its resource name, so the
    // NullPointerException names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
