/*
 * Exposes 55 views of one layout as final typed fields: six buttons, nineteen panels, five edit
 * texts, four text views, twenty switches and a toolbar. It also inflates that layout through the
 * data-binding library. The inflate method forwards to inflateWithComponent with the default
 * component, and the library returns the concrete subclass, which fills every field through the
 * constructor. There are no binding variables or setters here, so callers read and change the
 * views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class TestWorkoutBinding extends ViewDataBinding {
  /**
   * The fields are declared interleaved across types, and this declaration order is the same as
   * the constructor's parameter order.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  /**
   * Nineteen LinearLayout fields, panel1 to panel19, appear in this class, split into runs between
   * the other fields.
   */
  @NonNull
  public final LinearLayout panel1;

  @NonNull
  public final LinearLayout panel2;

  /**
   * Only editText1 and editText2 sit here; editText3 to editText5 are the last three fields.
   */
  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final LinearLayout panel3;

  @NonNull
  public final LinearLayout panel4;

  @NonNull
  public final LinearLayout panel5;

  @NonNull
  public final LinearLayout panel6;

  @NonNull
  public final LinearLayout panel7;

  @NonNull
  public final LinearLayout panel8;

  @NonNull
  public final LinearLayout panel9;

  @NonNull
  public final LinearLayout panel10;

  @NonNull
  public final LinearLayout panel11;

  @NonNull
  public final LinearLayout panel12;

  @NonNull
  public final LinearLayout panel13;

  @NonNull
  public final LinearLayout panel14;

  @NonNull
  public final LinearLayout panel15;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout panel16;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout panel17;

  @NonNull
  public final LinearLayout panel18;

  @NonNull
  public final LinearLayout panel19;

  /**
   * Twenty SwitchCompat fields follow in sequence, switch1 to switch20. Because they are final,
   * each reference is fixed, but the switch's checked state can still change.
   */
  @NonNull
  public final SwitchCompat switch1;

  @NonNull
  public final SwitchCompat switch2;

  @NonNull
  public final SwitchCompat switch3;

  @NonNull
  public final SwitchCompat switch4;

  @NonNull
  public final SwitchCompat switch5;

  @NonNull
  public final SwitchCompat switch6;

  @NonNull
  public final SwitchCompat switch7;

  @NonNull
  public final SwitchCompat switch8;

  @NonNull
  public final SwitchCompat switch9;

  @NonNull
  public final SwitchCompat switch10;

  @NonNull
  public final SwitchCompat switch11;

  @NonNull
  public final SwitchCompat switch12;

  @NonNull
  public final SwitchCompat switch13;

  @NonNull
  public final SwitchCompat switch14;

  @NonNull
  public final SwitchCompat switch15;

  @NonNull
  public final SwitchCompat switch16;

  @NonNull
  public final SwitchCompat switch17;

  @NonNull
  public final SwitchCompat switch18;

  @NonNull
  public final SwitchCompat switch19;

  @NonNull
  public final SwitchCompat switch20;

  @NonNull
  public final TextView textView3;

  /**
   * This is the androidx.appcompat Toolbar, the type an AppCompatActivity accepts in
   * setSupportActionBar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final EditText editText5;

  /**
   * Takes all 55 views in one fixed order after the three base arguments. Many parameters share a
   * type, so a subclass that reorders them still compiles but wires fields to the wrong views.
   */
  protected TestWorkoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button1, Button button2, Button button3, LinearLayout panel1, LinearLayout panel2,
      EditText editText1, EditText editText2, LinearLayout panel3, LinearLayout panel4,
      LinearLayout panel5, LinearLayout panel6, LinearLayout panel7, LinearLayout panel8,
      LinearLayout panel9, LinearLayout panel10, LinearLayout panel11, LinearLayout panel12,
      LinearLayout panel13, LinearLayout panel14, LinearLayout panel15, Button button4,
      Button button5, Button button6, TextView textView1, LinearLayout panel16, TextView textView2,
      LinearLayout panel17, LinearLayout panel18, LinearLayout panel19, SwitchCompat switch1,
      SwitchCompat switch2, SwitchCompat switch3, SwitchCompat switch4, SwitchCompat switch5,
      SwitchCompat switch6, SwitchCompat switch7, SwitchCompat switch8, SwitchCompat switch9,
      SwitchCompat switch10, SwitchCompat switch11, SwitchCompat switch12, SwitchCompat switch13,
      SwitchCompat switch14, SwitchCompat switch15, SwitchCompat switch16, SwitchCompat switch17,
      SwitchCompat switch18, SwitchCompat switch19, SwitchCompat switch20, TextView textView3,
      Toolbar toolbar, TextView textView4, EditText editText3, EditText editText4,
      EditText editText5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.panel1 = panel1;
    this.panel2 = panel2;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.panel3 = panel3;
    this.panel4 = panel4;
    this.panel5 = panel5;
    this.panel6 = panel6;
    this.panel7 = panel7;
    this.panel8 = panel8;
    this.panel9 = panel9;
    this.panel10 = panel10;
    this.panel11 = panel11;
    this.panel12 = panel12;
    this.panel13 = panel13;
    this.panel14 = panel14;
    this.panel15 = panel15;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.textView1 = textView1;
    this.panel16 = panel16;
    this.textView2 = textView2;
    this.panel17 = panel17;
    this.panel18 = panel18;
    this.panel19 = panel19;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.switch5 = switch5;
    this.switch6 = switch6;
    this.switch7 = switch7;
    this.switch8 = switch8;
    this.switch9 = switch9;
    this.switch10 = switch10;
    this.switch11 = switch11;
    this.switch12 = switch12;
    this.switch13 = switch13;
    this.switch14 = switch14;
    this.switch15 = switch15;
    this.switch16 = switch16;
    this.switch17 = switch17;
    this.switch18 = switch18;
    this.switch19 = switch19;
    this.switch20 = switch20;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    this.textView4 = textView4;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.editText5 = editText5;
  }

  @NonNull
  public static TestWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // getDefaultComponent returns whatever component was set with
    // DataBindingUtil.setDefaultComponent, or null if none was set.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static TestWorkoutBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // The parent is null and attachToParent is false, so the root view is returned detached and
    // the caller must attach it.
    return (TestWorkoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_testworkout, null, false, _bindingComponent);
  }
}
