/*
 * newInstance packs a memory snapshot and four open-task flags into the fragment arguments.
 * onCreateView reads them back and adds a card for each true flag, in the fixed order usage
 * access, memory, junk, cooling. Each card's button opens the screen class it was given.
 */
package com.xyz.clean.master.fragment;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xyz.clean.master.BoostActivity;
import com.xyz.clean.master.CleanerActivity;
import com.xyz.clean.master.CoolerActivity;
import com.xyz.clean.master.R;
import com.xyz.permission.guide.ui.AppUsagePermissionInstructionActivity;
import com.zendanex.base.utils.ByteSizeFormatter;

/**
 * What is left to do after a result: one card for each open task (usage access, boost, junk
 * clean, cooling), whose button opens that task's screen.
 */
public class ResultFlowFragment extends Fragment {

    /**
     * oid names a native ad slot; no ad network fills it here, so it is not kept.
     */
    public static ResultFlowFragment newInstance(ActivityManager.MemoryInfo memoryInfo, boolean usageOpen,
                                                 boolean memoryOpen, boolean junkOpen, boolean cpuOpen, String oid) {
        // Kept in the arguments bundle so the values survive when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putParcelable("memory_info", memoryInfo);
        args.putBoolean("usage_open", usageOpen);
        args.putBoolean("memory_open", memoryOpen);
        args.putBoolean("junk_open", junkOpen);
        args.putBoolean("cpu_open", cpuOpen);
        ResultFlowFragment fragment = new ResultFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_flow_fragment, container, false);
        ViewGroup cards = view.findViewById(R.id.resultFlowCards);
        // Expects the bundle from newInstance; a flag missing from it reads as false and its card
        // is skipped.
        Bundle args = getArguments();
        if (args.getBoolean("usage_open")) {
            addCard(inflater, cards, getString(R.string.result_card_usage), R.string.result_card_usage_button,
                    AppUsagePermissionInstructionActivity.class);
        }
        if (args.getBoolean("memory_open")) {
            // The memory snapshot is read only when the memory card is shown, so it may be null
            // while memoryOpen is false.
            ActivityManager.MemoryInfo memoryInfo = args.getParcelable("memory_info");
            // Used memory is total minus available, for example 3 GB total and 1 GB available
            // gives 2 GB. ByteSizeFormatter turns that into two strings, which fill the card
            // text's two arguments.
            String[] used = ByteSizeFormatter.format(memoryInfo.totalMem - memoryInfo.availMem);
            addCard(inflater, cards, getString(R.string.result_card_memory, used[0], used[1]),
                    R.string.result_card_memory_button, BoostActivity.class);
        }
        if (args.getBoolean("junk_open")) {
            addCard(inflater, cards, getString(R.string.result_card_junk), R.string.result_card_junk_button,
                    CleanerActivity.class);
        }
        if (args.getBoolean("cpu_open")) {
            addCard(inflater, cards, getString(R.string.result_card_cpu), R.string.result_card_cpu_button,
                    CoolerActivity.class);
        }
        return view;
    }

    private void addCard(LayoutInflater inflater, ViewGroup cards, String text, int buttonText, final Class<?> screen) {
        // Inflated with attachToRoot false so the layout params come from cards, then added
        // explicitly at the end.
        View card = inflater.inflate(R.layout.result_flow_card, cards, false);
        ((TextView) card.findViewById(R.id.resultCardTextTV)).setText(text);
        Button button = card.findViewById(R.id.resultCardButton);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared by identity, because the usage access screen needs its cleaner type and
                // a 0 argument that a plain intent would not carry.
                if (screen == AppUsagePermissionInstructionActivity.class) {
                    AppUsagePermissionInstructionActivity.start(getActivity(),
                            AppUsagePermissionInstructionActivity.TYPE_CLEANER, 0);
                } else {
                    // The boost, junk clean and cooling screens take no extras, so a bare intent
                    // is enough.
                    startActivity(new Intent(getActivity(), screen));
                }
            }
        });
        cards.addView(card);
    }
}
