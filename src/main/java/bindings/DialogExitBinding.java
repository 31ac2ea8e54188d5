// Written by hand as view binding would generate it for res/layout/dialog_exit.xml.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.telnovik.car.wallpaper.R;

/**
 * Typed references to the exit dialog's four text views: cancel, exit, message and rate. The
 * layout root is a LinearLayout.
 */
public final class DialogExitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView rateText;

  private DialogExitBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton, @NonNull TextView exitButton, @NonNull TextView messageText, @NonNull TextView rateText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.exitButton = exitButton;
    this.messageText = messageText;
    this.rateText = rateText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, then added only when attachToParent is true, so the binding always wraps
    // the dialog layout's own root.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    int id;
    // Checks cancel_button, exit_button, message_text and rate_text in that order. With both
    // message_text and rate_text absent, the error names message_text, because the first failure
    // ends the block.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      TextView exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.rate_text;
      TextView rateText = rootView.findViewById(id);
      if (rateText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A different root type fails with ClassCastException
      // even when all four views exist.
      return new DialogExitBinding((LinearLayout) rootView, cancelButton, exitButton, messageText, rateText);
    }
    // Reached only through a break, and id still holds the failing lookup's id, which is turned
    // into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
