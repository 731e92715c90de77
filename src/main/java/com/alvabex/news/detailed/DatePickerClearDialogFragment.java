/*
 * Shows a yes/no dialog. Yes calls onDatesSetClear(null, null) on the hosting activity if it
 * implements OnDateClearListener, and no closes the dialog with no callback.
 */
package com.alvabex.news.detailed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alvabex.news.R;

import java.util.Date;

/**
 * Asks whether the date filter should be removed. On yes the hosting activity, which must implement
 * OnDateClearListener, gets null start and end dates.
 */
public class DatePickerClearDialogFragment extends DialogFragment {

    /**
     * An implementer receives two null dates to mean that no date filter applies.
     */
    public interface OnDateClearListener {
        void onDatesSetClear(Date startDate, Date endDate);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.clear_date_filter)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The instanceof test is false both for an activity without the listener
                        // and for a fragment that is no longer attached, so in those cases yes
                        // only closes the dialog.
                        if (getActivity() instanceof OnDateClearListener) {
                            ((OnDateClearListener) getActivity()).onDatesSetClear(null, null);
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
