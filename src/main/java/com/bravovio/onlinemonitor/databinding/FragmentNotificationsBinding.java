/*
 * Binds fragment_notifications, the account tab: a LinearLayout root with a floating action button
 * and two text views. bind requires fab, text_notifications and textView2 in that order, and
 * either returns all three or throws naming the first one missing. The inflate overloads only
 * build the tree and hand it to bind.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravovio.onlinemonitor.R;

/**
 * Holds the views of R.layout.fragment_notifications: the ID text, the account status and the
 * feedback button.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * In AccountTest, clicking this starts a chooser wrapping an ACTION_SEND mail Intent.
   */
  @NonNull
  public final FloatingActionButton fab;

  /**
   * AccountTest expects this to read "Your ID is " followed by the user's ID.
   */
  @NonNull
  public final TextView textNotifications;

  /**
   * AccountTest expects the same ID line here too, then "Account Status:" and a message that
   * changes with the stored VersionType.
   */
  @NonNull
  public final TextView textView2;

  private FragmentNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull TextView textNotifications,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.fab = fab;
    this.textNotifications = textNotifications;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.text_notifications;
      TextView textNotifications = rootView.findViewById(id);
      if (textNotifications == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Casting after the lookups means a missing view is reported before a wrong root type.
      return new FragmentNotificationsBinding((LinearLayout) rootView, fab, textNotifications,
          textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
