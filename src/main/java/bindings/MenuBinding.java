// Written by hand as view binding would generate it for res/layout/menu.xml.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.telnovik.car.wallpaper.R;

/**
 * Typed references to the menu's views: about, close, feedback and rate buttons, a version label,
 * and the root as container.
 */
public final class MenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutButton;

  @NonNull
  public final ImageView closeButton;

  /**
   * container has no id of its own. bind fills it with the root itself, so it and getRoot return
   * the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView feedbackButton;

  @NonNull
  public final ImageView rateButton;

  @NonNull
  public final TextView versionText;

  private MenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aboutButton, @NonNull ImageView closeButton, @NonNull ConstraintLayout container, @NonNull ImageView feedbackButton, @NonNull ImageView rateButton, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.closeButton = closeButton;
    this.container = container;
    this.feedbackButton = feedbackButton;
    this.rateButton = rateButton;
    this.versionText = versionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached, then adds only when attachToParent is true, so bind receives the menu
    // layout's own root.
    View root = inflater.inflate(R.layout.menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    int id;
    // Five views are looked up in order: about, close, feedback, rate, version. If only
    // rate_button is missing, the first three succeed, and the break leaves id set to rate_button.
    missingId: {
      id = R.id.about_button;
      ImageView aboutButton = rootView.findViewById(id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      ImageView feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.rate_button;
      ImageView rateButton = rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // container is the root cast to ConstraintLayout, not a child lookup, so it can never be the
      // missing view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The root is cast twice, so a non-ConstraintLayout root fails at the cast for container
      // above before reaching this line.
      return new MenuBinding((ConstraintLayout) rootView, aboutButton, closeButton, container, feedbackButton, rateButton, versionText);
    }
    // id names the failed lookup; its resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
