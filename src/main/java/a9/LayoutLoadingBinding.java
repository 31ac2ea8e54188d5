// Written by hand as view binding would generate it for res/layout/layout_loading.xml.
package a9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.telnovik.car.wallpaper.R;

/**
 * Typed access to the loading overlay's progress view and status text. It is created standalone
 * through inflate, or from an already inflated root through bind.
 */
public final class LayoutLoadingBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so callers can use only View methods on the progress indicator unless
   * they cast it.
   */
  @NonNull
  public final View progressView;

  @NonNull
  public final TextView statusText;

  private LayoutLoadingBinding(@NonNull FrameLayout rootView, @NonNull View progressView, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.statusText = statusText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates first and adds afterwards, so the returned root is the overlay itself. With
    // attachToParent true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Checks progress_view, then status_text, reassigning id before each lookup. If both are
    // absent, the exception names progress_view, because the first failed check breaks out.
    missingId: {
      id = R.id.progress_view;
      View progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. Any other root type throws
      // ClassCastException.
      return new LayoutLoadingBinding((FrameLayout) rootView, progressView, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
