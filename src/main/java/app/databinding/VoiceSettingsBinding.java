/*
 * View binding for the activity_new_workout_voice layout. It holds the settings recycler view and
 * the included toolbar. bind finds the recycler view first and then the toolbar's root, which it
 * wraps in a ToolbarTopBinding so the toolbar's children are reached through that binding. Any
 * missing view ends binding with a NullPointerException that names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;
import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;

public final class VoiceSettingsBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView rvVoiceSettings;

  public final ToolbarTopBinding toolbarLayout;

  private VoiceSettingsBinding(ConstraintLayout rootView,
      RecyclerView rvVoiceSettings, ToolbarTopBinding toolbarLayout) {
    this.rootView = rootView;
    this.rvVoiceSettings = rvVoiceSettings;
    this.toolbarLayout = toolbarLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VoiceSettingsBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes do not become layout params until the view
    // is placed in a container.
    return inflateWithParent(inflater, null, false);
  }

  public static VoiceSettingsBinding inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent can still supply layout params, then attaches below;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_workout_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VoiceSettingsBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.rv_voice_settings;
      RecyclerView rvVoiceSettings = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.rv_voice_settings);
      if (rvVoiceSettings == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Kept as a plain View because the included layout's root goes to ToolbarTopBinding.bind
      // rather than being stored directly.
      View toolbarLayout = ViewFinder.findChildViewById(rootView, R.id.toolbar_layout);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any exception thrown here leaves bind at once and does not go through the missing-id
      // message below.
      ToolbarTopBinding binding_toolbarLayout = ToolbarTopBinding.bind(toolbarLayout);

      return new VoiceSettingsBinding((ConstraintLayout) rootView, rvVoiceSettings,
          binding_toolbarLayout);
    }
    // If the toolbar is missing, id is R.id.toolbar_layout and getResourceName yields its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
