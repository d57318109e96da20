/*
 * Wraps the list_single layout, exposing two Buttons and a TextView as final fields and the root
 * LinearLayout through getRoot. inflate creates the view tree and passes it to bind. bind checks
 * each child in a fixed order and either returns a fully populated binding or throws for the first
 * ID it cannot find.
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

public final class ListSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button itemButton;

  @NonNull
  public final Button itemButton2;

  @NonNull
  public final TextView itemListText2;

  private ListSingleBinding(@NonNull LinearLayout rootView, @NonNull Button itemButton,
      @NonNull Button itemButton2, @NonNull TextView itemListText2) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.itemButton2 = itemButton2;
    this.itemListText2 = itemListText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens through addView below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSingleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run as itemButton, itemButton2, itemListText2, each recording its ID first, so the
    // thrown message reports the earliest missing view in that order. For example, with only
    // itemButton2 absent, the break happens at the second check and its name is reported.
    missingId: {
      id = R.id.itemButton;
      Button itemButton = rootView.findViewById(id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.itemButton2;
      Button itemButton2 = rootView.findViewById(id);
      if (itemButton2 == null) {
        break missingId;
      }

      id = R.id.itemListText2;
      TextView itemListText2 = rootView.findViewById(id);
      if (itemListText2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise this line throws
      // ClassCastException.
      return new ListSingleBinding((LinearLayout) rootView, itemButton, itemButton2, itemListText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
