/*
 * Binds fragment_home, whose LinearLayout root holds a button, a list and a text, for HomeFragment
 * to wire up. inflate passes the parent only for LayoutParams and attaches by hand. bind then
 * looks up btnAddNumber, listNumbers and text_home in that order and throws naming the first one
 * missing, so a returned binding always has all three views.
 */
package com.bravovio.onlinemonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravovio.onlinemonitor.R;

/**
 * Holds the views of R.layout.fragment_home: the text, the add button and the list of watched
 * numbers.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * HomeFragment opens MainActivity2 from this button.
   */
  @NonNull
  public final Button btnAddNumber;

  /**
   * HomeFragment sets a CustomAdapter on this list and refreshes it from its database listener, so
   * row positions match the indices under Numbers.
   */
  @NonNull
  public final ListView listNumbers;

  @NonNull
  public final TextView textHome;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddNumber,
      @NonNull ListView listNumbers, @NonNull TextView textHome) {
    this.rootView = rootView;
    this.btnAddNumber = btnAddNumber;
    this.listNumbers = listNumbers;
    this.textHome = textHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first, so when several views are missing the exception names this one.
      id = R.id.btnAddNumber;
      Button btnAddNumber = rootView.findViewById(id);
      if (btnAddNumber == null) {
        break missingId;
      }

      id = R.id.listNumbers;
      ListView listNumbers = rootView.findViewById(id);
      if (listNumbers == null) {
        break missingId;
      }

      id = R.id.text_home;
      TextView textHome = rootView.findViewById(id);
      if (textHome == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups pass.
      return new FragmentHomeBinding((LinearLayout) rootView, btnAddNumber, listNumbers, textHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
