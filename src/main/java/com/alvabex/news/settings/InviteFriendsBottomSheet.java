/*
 * A bottom sheet fragment whose only behavior is the invite button's click handler, attached when
 * the view is inflated. The handler builds a plain-text send intent and passes it to the system
 * chooser.
 */
package com.alvabex.news.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.alvabex.news.R;
import com.alvabex.news.utils.Util;

/**
 * Asks the user to invite friends. The button shares the app's download text and link through
 * the system share sheet and closes the sheet.
 */
public class InviteFriendsBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_friends_bottom_sheet, container, false);
        view.findViewById(R.id.invite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The download text and the download link are joined by a newline, so the link
                // appears on its own line in the shared message.
                share.putExtra(Intent.EXTRA_TEXT, Util.getAppDownloadText() + "\n" + Util.getAppDownloadLink());
                startActivity(Intent.createChooser(share, getString(R.string.share_with_friends)));
                // dismiss runs right after the chooser is started, so the sheet closes whether or
                // not the user picks a share target.
                dismiss();
            }
        });
        return view;
    }
}
