/*
 * Inflates or wraps the list_single3 layout and exposes its six TextViews and three nested
 * LinearLayouts as final fields, with the root LinearLayout returned by getRoot. Both inflate
 * overloads pass the new view to bind. bind looks up every child by resource ID and either builds
 * the binding with all references filled or throws, so a constructed instance never holds a null
 * view. Instances hold no other state, and the fields stay tied to the view tree they were found
 * in.
 */
package com.bravovio.onlinemonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravovio.onlinemonitor.R;

public final class ListSingle3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemListText1;

  @NonNull
  public final TextView itemListText2;

  @NonNull
  public final TextView itemListText3;

  @NonNull
  public final TextView itemListText4;

  @NonNull
  public final TextView itemListText5;

  @NonNull
  public final TextView itemListText6;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Private so that bind is the only way to get an instance, which means every argument has been
   * null-checked first.
   */
  private ListSingle3Binding(@NonNull LinearLayout rootView, @NonNull TextView itemListText1,
      @NonNull TextView itemListText2, @NonNull TextView itemListText3,
      @NonNull TextView itemListText4, @NonNull TextView itemListText5,
      @NonNull TextView itemListText6, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull LinearLayout linearLayout7) {
    this.rootView = rootView;
    this.itemListText1 = itemListText1;
    this.itemListText2 = itemListText2;
    this.itemListText3 = itemListText3;
    this.itemListText4 = itemListText4;
    this.itemListText5 = itemListText5;
    this.itemListText6 = itemListText6;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSingle3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root is left standalone for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSingle3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the inflater from attaching on its own,
    // while parent is still passed so the root's layout parameters are built for it. When
    // attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.list_single3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSingle3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this block, id
    // still names the first missing view. For example, if itemListText1 is found but itemListText2
    // is not, the message reports the itemListText2 resource name and the later lookups never run.
    missingId: {
      id = R.id.itemListText1;
      TextView itemListText1 = rootView.findViewById(id);
      if (itemListText1 == null) {
        break missingId;
      }

      id = R.id.itemListText2;
      TextView itemListText2 = rootView.findViewById(id);
      if (itemListText2 == null) {
        break missingId;
      }

      id = R.id.itemListText3;
      TextView itemListText3 = rootView.findViewById(id);
      if (itemListText3 == null) {
        break missingId;
      }

      id = R.id.itemListText4;
      TextView itemListText4 = rootView.findViewById(id);
      if (itemListText4 == null) {
        break missingId;
      }

      id = R.id.itemListText5;
      TextView itemListText5 = rootView.findViewById(id);
      if (itemListText5 == null) {
        break missingId;
      }

      id = R.id.itemListText6;
      TextView itemListText6 = rootView.findViewById(id);
      if (itemListText6 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = rootView.findViewById(id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ListSingle3Binding((LinearLayout) rootView, itemListText1, itemListText2,
          itemListText3, itemListText4, itemListText5, itemListText6, linearLayout5, linearLayout6,
          linearLayout7);
    }
    // Reached only through a break; it turns the numeric ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
