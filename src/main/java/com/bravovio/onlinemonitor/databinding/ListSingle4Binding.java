/*
 * Wraps the list_single4 layout, exposing its Button and TextView as final fields and the root
 * LinearLayout through getRoot. Both inflate overloads hand the new view to bind, which resolves
 * each child by ID and throws, naming the first one absent, so an instance always carries both
 * references.
 */
package com.bravovio.onlinemonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravovio.onlinemonitor.R;

public final class ListSingle4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button itemButton;

  @NonNull
  public final TextView itemListText2;

  private ListSingle4Binding(@NonNull LinearLayout rootView, @NonNull Button itemButton,
      @NonNull TextView itemListText2) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.itemListText2 = itemListText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSingle4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSingle4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the root is added by hand below instead;
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_single4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSingle4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that after a break it holds the ID that was not found.
    // itemButton is checked before itemListText2, so if both are missing the message names
    // itemButton.
    missingId: {
      id = R.id.itemButton;
      Button itemButton = rootView.findViewById(id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.itemListText2;
      TextView itemListText2 = rootView.findViewById(id);
      if (itemListText2 == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new ListSingle4Binding((LinearLayout) rootView, itemButton, itemListText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
