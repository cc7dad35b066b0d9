/*
 * Base for overlay fragments that report user actions to a Controller without calling it directly.
 * Each fragment owns a Forwarder, setController installs the controller into it, and subclasses
 * call the Forwarder instead of the controller. While no controller is set, each Forwarder method
 * does nothing or returns a neutral value. Calls made before setController, or after null is
 * passed to it, are dropped rather than failing. onKeyDown gives subclasses a key hook that
 * reports false by default.
 */
package app.workout.ui;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseFragment;

public abstract class BaseOverlayFragment extends BaseFragment {
    /**
     * Created along with the fragment, so subclasses can call it before any controller has been
     * set.
     */
    protected Forwarder delegate = new Forwarder();
    
    public interface Controller {
        void setMode(int mode);
        
        void setLockState(boolean lock, boolean force);
        
        void updateState(boolean running, boolean paused);
        
        boolean isReady();
        
        void setVisible(boolean visible);
        
        void bindViews(View bottomView, View layoutRoot);
        
        void reset();
        
        void setPaused(boolean paused);
        
        boolean isEnabled();
        
        int getStatus();
        
        List<LatLng> getPath();

    }
    
    public void setController(Controller controller) {
        this.delegate.setController(controller);
    }
    
    public static class Forwarder {
        private Controller controller;
        
        public void setMode(int mode) {
            // The field is read once into a local, so the null check and the call use the same
            // reference.
            Controller controller = this.controller;
            if (controller != null) {
                controller.setMode(mode);
            }
        }

        public void setLockState(boolean lock, boolean force) {
            Controller controller = this.controller;
            if (controller != null) {
                controller.setLockState(lock, force);
            }
        }

        public void updateState(boolean running, boolean paused) {
            Controller controller = this.controller;
            if (controller != null) {
                controller.updateState(running, paused);
            }
        }

        public boolean isReady() {
            Controller controller = this.controller;
            if (controller != null) {
                return controller.isReady();
            }
            return false;
        }

        public void setVisible(boolean visible) {
            Controller controller = this.controller;
            if (controller != null) {
                controller.setVisible(visible);
            }
        }

        public void bindViews(View bottomView, View layoutRoot) {
            Controller controller = this.controller;
            if (controller != null) {
                controller.bindViews(bottomView, layoutRoot);
            }
        }

        public void reset() {
            Controller controller = this.controller;
            if (controller != null) {
                controller.reset();
            }
        }

        public void setPaused(boolean paused) {
            Controller controller = this.controller;
            if (controller != null) {
                controller.setPaused(paused);
            }
        }

        public boolean isEnabled() {
            Controller controller = this.controller;
            if (controller != null) {
                return controller.isEnabled();
            }
            return false;
        }

        /**
         * With no controller, the status reads 0, isReady and isEnabled read false, and getPath
         * returns a new empty list, so callers need no null checks.
         */
        public int getStatus() {
            Controller controller = this.controller;
            if (controller != null) {
                return controller.getStatus();
            }
            return 0;
        }

        public List<LatLng> getPath() {
            Controller controller = this.controller;
            if (controller != null) {
                return controller.getPath();
            }
            // A fresh list is built on each call, so a caller that adds to it changes nothing
            // shared.
            return new ArrayList<LatLng>();
        }


        /**
         * Passing null detaches the controller, after which every forwarded call is dropped again.
         */
        public void setController(Controller controller) {
            this.controller = controller;
        }

    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
