/*
 * Gives run-screen fragments one shared RunController that forwards commands (switch segment,
 * finish, pause, show a confirm dialog) and state queries to a single RunControlListener, which
 * the host supplies through setControlListener. Every forwarding method checks for a null listener
 * first. So calls made before a listener is attached do nothing, or return 0 or false, instead of
 * throwing.
 */
package app.run.fragment;

import android.view.KeyEvent;

import app.base2.BaseFragment;
import app.dialog.PromptDialog;

public abstract class BaseRunFragment extends BaseFragment {

  protected RunController controller = new RunController();

  /**
   * By default the key is reported as unhandled; subclasses override this to consume keys such as
   * back.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  public void setControlListener(RunControlListener listener) {
    controller.setListener(listener);
  }


  /**
   * Holds at most one listener. A later setListener replaces it, and passing null returns every
   * method to its no-op default.
   */
  public static class RunController {
    private RunControlListener listener;

    public void switchWorkout(boolean isNext) {
      if (listener != null) {
        listener.switchWorkout(isNext);
      }
    }

    public void finishWorkout() {
      if (listener != null) {
        listener.finishWorkout();
      }
    }

    public int getProgress() {
      if (listener != null) {
        return listener.getProgress();
      }
      return 0;
    }

    public boolean isSwitchLocked() {
      if (listener != null) {
        return listener.needsConfirm();
      }
      return false;
    }

    public boolean isPaused() {
      if (listener != null) {
        return listener.isPaused();
      }
      return false;
    }

    public boolean isIndoor() {
      if (listener != null) {
        return listener.isIndoor();
      }
      return false;
    }

    public boolean needsConfirm() {
      if (listener != null) {
        return listener.isSwitchLocked();
      }
      return false;
    }

    public void setListener(RunControlListener listener) {
      this.listener = listener;
    }

    public void showConfirmDialog(PromptDialog.Listener listener1) {
      if (listener != null) {
        listener.showConfirmDialog(listener1);
      }
    }

    public void setPaused(boolean paused) {
      if (listener != null) {
        listener.setPaused(paused);
      }
    }
  }

  public interface RunControlListener {

    void switchWorkout(boolean toNext);

    void finishWorkout();

    int getProgress();

    boolean isSwitchLocked();

    boolean isPaused();

    boolean isIndoor();

    boolean needsConfirm();

    void setPaused(boolean pause);

    void showConfirmDialog(PromptDialog.Listener listener);
  }
}
