// Written by hand as view binding would generate it for res/layout/activity_main.xml.
package a9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.telnovik.car.wallpaper.R;

/**
 * Holds typed references to the views of the activity_main layout. They are resolved once in bind,
 * so callers need neither repeated findViewById calls nor casts.
 */
public final class ActivityMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * The loading area is exposed as its own LayoutLoadingBinding, built from the view with id
   * loading_layout, so its progress view and status text are reached through it.
   */
  @NonNull
  public final LayoutLoadingBinding loadingLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer, @NonNull LayoutLoadingBinding loadingLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.loadingLayout = loadingLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached for the caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so bind always receives the
    // layout's own root and not the parent. attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves id naming the first view
    // that was absent. Success returns from inside the block.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Binding the loading layout checks its own children too, so a missing progress or status
      // view throws from LayoutLoadingBinding.bind with that child's id.
      LayoutLoadingBinding binding_loadingLayout = LayoutLoadingBinding.bind(loadingLayout);

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityMainBinding((ConstraintLayout) rootView, adContainer, binding_loadingLayout);
    }
    // Converts the failing id into its resource name for the message. A layout without
    // ad_container reports that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
