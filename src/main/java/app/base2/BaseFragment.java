package app.base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util2.StringDecoder;
import logging.LogWriter;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void setupListeners();

    public View createCustomView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createCustomView();
        if(view != null) {
            return view;
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void x0(Bundle savedInstanceState) {
        super.x0(savedInstanceState);
        initViews();
        setupListeners();
    }

    @Override
    public void K0() {
        super.K0();
    }

    @Override
    public void Y0() {
        super.Y0();
    }

    @Override
    public void a1() {
        super.a1();
        try {
            LogWriter.logActivity(StringDecoder.decode("", "") + this.getClass().getSimpleName());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void D0(Bundle savedInstanceState) {
        super.D0(savedInstanceState);
    }

    @Override
    public void T0() {
        super.T0();
    }

    // Returns null while the fragment has no view.
    protected final View findViewByIdSafe(int id) {
        if(this.i0() != null) {
            return this.i0().findViewById(id);
        }
        return null;
    }
}
