/*
 * Base for the cleaning-progress screens: it reads a long "value" argument, calls the subclass's
 * loadData once the activity is created, and forwards a result to the host activity when the host
 * implements ProgressListener.
 */
package com.xyz.clean.ui.progress;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class ProgressFragment extends Fragment {

    private ProgressListener listener;
    /**
     * Read from the "value" argument; it stays 0 when there are no arguments or the key is absent.
     */
    protected long argValue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProgressListener) {
            listener = (ProgressListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            argValue = args.getLong("value");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView and onViewCreated have already run by now, so loadData can use the views.
        start();
    }

    protected final void start() {
        loadData();
    }

    protected final void dispatchResult(String size, String hint) {
        if (listener != null) {
            listener.onResult(size, hint);
        }
    }

    protected abstract void loadData();

    public interface ProgressListener {
        void onResult(String size, String hint);
    }
}
