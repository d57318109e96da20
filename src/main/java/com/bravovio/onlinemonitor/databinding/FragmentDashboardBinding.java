/*
 * Finds and holds the twenty text views of the dashboard layout under one scrolling root, so a
 * fragment can reach them as fields instead of repeated lookups. Either inflate overload builds
 * the tree from R.layout.fragment_dashboard and hands it to bind, or a caller passes an already
 * inflated tree to bind directly. bind looks up every required ID in a fixed order. It either
 * returns a fully populated binding or throws on the first ID it cannot find, so a live instance
 * never has a missing view.
 */
package com.bravovio.onlinemonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravovio.onlinemonitor.R;

/**
 * Holds the views of R.layout.fragment_dashboard: for each of the nine offers its name
 * (itemListText1, 3, ..., 17) and its price line (itemListText2, 4, ..., 18).
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The tree's top view, kept private and reached only through getRoot. bind casts the passed view
   * to ScrollView, so any other root type fails there with a ClassCastException and no binding is
   * built.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public TextView field is final and set once by the private constructor. Each is non-null
   * for the binding's lifetime because bind refuses to build an instance while any view is absent.
   */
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
  public final TextView itemListText7;

  @NonNull
  public final TextView itemListText8;

  @NonNull
  public final TextView itemListText9;

  @NonNull
  public final TextView itemListText10;

  @NonNull
  public final TextView itemListText11;

  @NonNull
  public final TextView itemListText12;

  @NonNull
  public final TextView itemListText13;

  @NonNull
  public final TextView itemListText14;

  @NonNull
  public final TextView itemListText15;

  @NonNull
  public final TextView itemListText16;

  @NonNull
  public final TextView itemListText17;

  @NonNull
  public final TextView itemListText18;

  @NonNull
  public final TextView subsText;

  @NonNull
  public final TextView textDashboard;

  private FragmentDashboardBinding(@NonNull ScrollView rootView, @NonNull TextView itemListText1,
      @NonNull TextView itemListText2, @NonNull TextView itemListText3,
      @NonNull TextView itemListText4, @NonNull TextView itemListText5,
      @NonNull TextView itemListText6, @NonNull TextView itemListText7,
      @NonNull TextView itemListText8, @NonNull TextView itemListText9,
      @NonNull TextView itemListText10, @NonNull TextView itemListText11,
      @NonNull TextView itemListText12, @NonNull TextView itemListText13,
      @NonNull TextView itemListText14, @NonNull TextView itemListText15,
      @NonNull TextView itemListText16, @NonNull TextView itemListText17,
      @NonNull TextView itemListText18, @NonNull TextView subsText,
      @NonNull TextView textDashboard) {
    this.rootView = rootView;
    this.itemListText1 = itemListText1;
    this.itemListText2 = itemListText2;
    this.itemListText3 = itemListText3;
    this.itemListText4 = itemListText4;
    this.itemListText5 = itemListText5;
    this.itemListText6 = itemListText6;
    this.itemListText7 = itemListText7;
    this.itemListText8 = itemListText8;
    this.itemListText9 = itemListText9;
    this.itemListText10 = itemListText10;
    this.itemListText11 = itemListText11;
    this.itemListText12 = itemListText12;
    this.itemListText13 = itemListText13;
    this.itemListText14 = itemListText14;
    this.itemListText15 = itemListText15;
    this.itemListText16 = itemListText16;
    this.itemListText17 = itemListText17;
    this.itemListText18 = itemListText18;
    this.subsText = subsText;
    this.textDashboard = textDashboard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no parent type to build LayoutParams from, so the root
   * element's layout_ attributes are not applied until the view is added to a container.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams are built from its type, while attaching is always
    // false here. LayoutInflater returns the parent instead of the new root when it attaches, so
    // attaching by hand below keeps bind receiving the layout's own root.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. Its only
    // normal exit is the return inside it, so reaching the lines after the block always means a
    // view was missing.
    missingId: {
      // id is reassigned before each lookup so it still holds the ID that was not found when a
      // break happens. For example, if itemListText5 is absent, id equals R.id.itemListText5 at
      // the break and the message names that ID.
      id = R.id.itemListText1;
      // findViewById searches rootView and its descendants and returns null when none has the ID.
      // A view with the ID that is not a TextView fails with a ClassCastException at this
      // assignment instead of breaking.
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

      id = R.id.itemListText7;
      TextView itemListText7 = rootView.findViewById(id);
      if (itemListText7 == null) {
        break missingId;
      }

      id = R.id.itemListText8;
      TextView itemListText8 = rootView.findViewById(id);
      if (itemListText8 == null) {
        break missingId;
      }

      id = R.id.itemListText9;
      TextView itemListText9 = rootView.findViewById(id);
      if (itemListText9 == null) {
        break missingId;
      }

      id = R.id.itemListText10;
      TextView itemListText10 = rootView.findViewById(id);
      if (itemListText10 == null) {
        break missingId;
      }

      id = R.id.itemListText11;
      TextView itemListText11 = rootView.findViewById(id);
      if (itemListText11 == null) {
        break missingId;
      }

      id = R.id.itemListText12;
      TextView itemListText12 = rootView.findViewById(id);
      if (itemListText12 == null) {
        break missingId;
      }

      id = R.id.itemListText13;
      TextView itemListText13 = rootView.findViewById(id);
      if (itemListText13 == null) {
        break missingId;
      }

      id = R.id.itemListText14;
      TextView itemListText14 = rootView.findViewById(id);
      if (itemListText14 == null) {
        break missingId;
      }

      id = R.id.itemListText15;
      TextView itemListText15 = rootView.findViewById(id);
      if (itemListText15 == null) {
        break missingId;
      }

      id = R.id.itemListText16;
      TextView itemListText16 = rootView.findViewById(id);
      if (itemListText16 == null) {
        break missingId;
      }

      id = R.id.itemListText17;
      TextView itemListText17 = rootView.findViewById(id);
      if (itemListText17 == null) {
        break missingId;
      }

      id = R.id.itemListText18;
      TextView itemListText18 = rootView.findViewById(id);
      if (itemListText18 == null) {
        break missingId;
      }

      id = R.id.subsText;
      TextView subsText = rootView.findViewById(id);
      if (subsText == null) {
        break missingId;
      }

      id = R.id.text_dashboard;
      TextView textDashboard = rootView.findViewById(id);
      if (textDashboard == null) {
        break missingId;
      }

      return new FragmentDashboardBinding((ScrollView) rootView, itemListText1, itemListText2,
          itemListText3, itemListText4, itemListText5, itemListText6, itemListText7, itemListText8,
          itemListText9, itemListText10, itemListText11, itemListText12, itemListText13,
          itemListText14, itemListText15, itemListText16, itemListText17, itemListText18, subsText,
          textDashboard);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return contract: callers get either a complete binding or an
    // exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
