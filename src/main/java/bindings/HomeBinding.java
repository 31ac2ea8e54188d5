// Written by hand as view binding would generate it for res/layout/home.xml.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.telnovik.car.wallpaper.R;

/**
 * Typed references to the home screen's views: five image buttons, three tab labels and a
 * ViewPager2, all resolved once in bind.
 */
public final class HomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryButton;

  @NonNull
  public final ImageView downloadsButton;

  @NonNull
  public final ImageView feedbackButton;

  /**
   * The three tabs (new, store and trend) are TextViews, not buttons, so callers set text and
   * clicks on them as plain text views.
   */
  @NonNull
  public final TextView newTab;

  @NonNull
  public final ImageView rateButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView storeTab;

  @NonNull
  public final TextView trendTab;

  /**
   * The ViewPager2 is held directly, so callers attach its adapter and page callbacks through this
   * field.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private HomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView categoryButton, @NonNull ImageView downloadsButton, @NonNull ImageView feedbackButton, @NonNull TextView newTab, @NonNull ImageView rateButton, @NonNull ImageView searchButton, @NonNull TextView storeTab, @NonNull TextView trendTab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.categoryButton = categoryButton;
    this.downloadsButton = downloadsButton;
    this.feedbackButton = feedbackButton;
    this.newTab = newTab;
    this.rateButton = rateButton;
    this.searchButton = searchButton;
    this.storeTab = storeTab;
    this.trendTab = trendTab;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false and added only when asked, so the returned binding wraps
    // the home layout's root and not the parent.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    int id;
    // Nine views are checked in order: category, downloads, feedback, new_tab, rate, search,
    // store_tab, trend_tab, view_pager. If only trend_tab is absent, the first seven succeed, and
    // id holds trend_tab on the break.
    missingId: {
      id = R.id.category_button;
      ImageView categoryButton = rootView.findViewById(id);
      if (categoryButton == null) {
        break missingId;
      }

      id = R.id.downloads_button;
      ImageView downloadsButton = rootView.findViewById(id);
      if (downloadsButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      ImageView feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.new_tab;
      TextView newTab = rootView.findViewById(id);
      if (newTab == null) {
        break missingId;
      }

      id = R.id.rate_button;
      ImageView rateButton = rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.store_tab;
      TextView storeTab = rootView.findViewById(id);
      if (storeTab == null) {
        break missingId;
      }

      id = R.id.trend_tab;
      TextView trendTab = rootView.findViewById(id);
      if (trendTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The view_pager id must refer to a ViewPager2. Any other class under that id throws
      // ClassCastException here.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null. The root must be a ConstraintLayout
      // for this cast.
      return new HomeBinding((ConstraintLayout) rootView, categoryButton, downloadsButton, feedbackButton, newTab, rateButton, searchButton, storeTab, trendTab, viewPager);
    }
    // id still holds the lookup that failed, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
