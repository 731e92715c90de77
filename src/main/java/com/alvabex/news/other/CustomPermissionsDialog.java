/*
 * Dialog fragment whose allow button sends the user to this app's system details settings screen.
 * That screen is launched from the host activity with a request code chosen by the caller, so the
 * result returns to that activity; the other button only dismisses.
 */
package com.alvabex.news.other;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alvabex.news.R;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class CustomPermissionsDialog extends DialogFragment {
    private Button canclebtn;
    private Button allowbtn;
    private int requestPermissions;

    public CustomPermissionsDialog() {
    }

    /**
     * The request code passed here survives recreation through the saved state, because the
     * framework rebuilds fragments with the no-argument constructor.
     */
    public CustomPermissionsDialog(int requestPermissions) {
        this.requestPermissions = requestPermissions;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the code saved under "request.code"; on a fresh start the constructor value
            // is kept.
            requestPermissions = savedInstanceState.getInt("request.code");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("request.code", requestPermissions);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_alert_dialog, null);
        allowbtn = (Button) v.findViewById(R.id.dialog_allow_bt);
        canclebtn = (Button) v.findViewById(R.id.dialog_not_now_bt);

        TypefaceUtils.setFontRegular(allowbtn, getActivity());
        TypefaceUtils.setFontRegular(canclebtn, getActivity());

        allowbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI scheme with the app's package name selects this app's details
                // page.
                myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                // Started from the activity rather than the fragment, so the activity's
                // onActivityResult receives requestPermissions. dismiss follows so the dialog is
                // gone on return.
                getActivity().startActivityForResult(myAppSettings, requestPermissions);
                dismiss();
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        return v;
    }
}
