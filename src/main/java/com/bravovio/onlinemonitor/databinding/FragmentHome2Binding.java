/*
 * Wraps fragment_home2, a LinearLayout holding one text_home view. The inflate overloads build the
 * tree and pass it to bind, which returns the binding only when that view is found and otherwise
 * throws naming its ID.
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

/**
 * Holds the views of R.layout.fragment_home2: the pane's text.
 */
public final class FragmentHome2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textHome;

  private FragmentHome2Binding(@NonNull LinearLayout rootView, @NonNull TextView textHome) {
    this.rootView = rootView;
    this.textHome = textHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.text_home;
      // A text_home view of another class than TextView fails with a ClassCastException here,
      // whereas no view at all takes the break.
      TextView textHome = rootView.findViewById(id);
      if (textHome == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws after the lookup has already
      // passed.
      return new FragmentHome2Binding((LinearLayout) rootView, textHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
