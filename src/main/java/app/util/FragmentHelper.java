package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {

    public static void addFragment(FragmentManager fm, int resId, Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = fm.p();
            transaction.u(resId, fragment, tag);
            transaction.k();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FragmentTransaction removeFragment(FragmentManager fragmentManager, int containerResId) {
        FragmentTransaction transaction = fragmentManager.p();
        Fragment existingFragment = fragmentManager.findFragmentById(containerResId);
        if (existingFragment != null) {
            transaction = fragmentManager.p();
            transaction.s(existingFragment);
        }
        transaction.k();
        return transaction;
    }

    public static void replaceFragment(FragmentManager fm, int resId, Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = fm.p();
            transaction.u(resId, fragment, tag);
            transaction.k();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
