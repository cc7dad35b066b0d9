/*
 * Static helpers that swap a fragment into a container view or take the current one out, each
 * committing at once with commitAllowingStateLoss so that a call made after the host has saved its
 * state does not throw. addFragment and replaceFragment both perform a replace and swallow any
 * exception. removeFragment lets exceptions propagate and returns the committed transaction.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {

    public static void addFragment(FragmentManager fm, int resId, Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            // replace takes out whatever the container holds before adding this fragment under the
            // tag, so repeated calls leave a single fragment in the container.
            transaction.replace(resId, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FragmentTransaction removeFragment(FragmentManager fragmentManager, int containerResId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentById(containerResId);
        // When the container is empty, an empty transaction is still committed and returned.
        if (existingFragment != null) {
            transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
        }
        transaction.commitAllowingStateLoss();
        return transaction;
    }

    public static void replaceFragment(FragmentManager fm, int resId, Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(resId, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
