/*
 * Base result screen: reads the size, hint and native ad id from its arguments and shows the first
 * two in the two text views. It keeps the host activity as ResultListener when the host implements
 * it, so subclasses can notify it.
 */
package com.xyz.clean.ui.result;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.xyz.clean.R;

public class ResultFragment extends Fragment {

    protected TextView resultSizeView;
    protected TextView resultHintView;

    /**
     * Null when the host activity does not implement ResultListener; subclasses check it before
     * each call.
     */
    protected ResultListener listener;
    protected String resultSize;
    protected String resultHint;
    protected String nativeOid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResultListener) {
            listener = (ResultListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            resultSize = args.getString("result_size");
            resultHint = args.getString("result_hint");
            nativeOid = args.getString("native_oid");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every subclass layout must contain both ids, because the texts are set without a null
        // check; missing arguments leave the strings null, which TextView shows as empty text.
        resultSizeView = view.findViewById(R.id.resultSizeTV);
        resultHintView = view.findViewById(R.id.resultHintTV);
        resultSizeView.setText(resultSize);
        resultHintView.setText(resultHint);
    }

    public interface ResultListener {
        void onEnterFinished(String size, String hint, boolean hasAnimToShow);

        void onExitFinished(String size, String hint, boolean hasInterstitialAdToShow);
    }
}
