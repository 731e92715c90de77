package com.alvabex.news.detailed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.alvabex.news.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for the dates of a date filter and hands them to the hosting activity, which must implement
 * OnDatePickedListener. With a count of 1 one day is picked and passed as both start and end date;
 * with 2 a start and an end date are picked. Dates in the future cannot be picked.
 */
public class DatePickerDialogFragment extends DialogFragment {

    private static final String DATE_COUNT = "date.count";

    public interface OnDatePickedListener {
        void onDatesSet(Date startDate, Date endDate);
    }

    public static DatePickerDialogFragment newInstance(int dateCount) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DATE_COUNT, dateCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int dateCount = getArguments() != null ? getArguments().getInt(DATE_COUNT, 1) : 1;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker startPicker = newPicker(layout);
        final DatePicker endPicker = dateCount > 1 ? newPicker(layout) : null;

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Date startDate = getDate(startPicker);
                        Date endDate = endPicker != null ? getDate(endPicker) : startDate;
                        // A range given backwards is turned round.
                        if (endDate.before(startDate)) {
                            Date date = startDate;
                            startDate = endDate;
                            endDate = date;
                        }
                        if (getActivity() instanceof OnDatePickedListener) {
                            ((OnDatePickedListener) getActivity()).onDatesSet(startDate, endDate);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private DatePicker newPicker(LinearLayout layout) {
        DatePicker picker = new DatePicker(getActivity());
        picker.setMaxDate(System.currentTimeMillis());
        layout.addView(picker);
        return picker;
    }

    private static Date getDate(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }
}
