/*
 * Dialog with two modes, chosen by the constructor: a location prompt whose enable button opens
 * the system location settings, or an autostart prompt that launches each component listed in an
 * AutostartModel. onCreate inflates the layout and finds the header and both buttons, then wires
 * the click handlers for the mode held in isLocationDialog. In both modes "not now" only
 * dismisses.
 */
package com.alvabex.news.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvabex.news.R;
import com.alvabex.news.model.AutostartModel;
import com.alvabex.news.model.ComponentDetails;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class AutoStartDialog extends Dialog {
    AutostartModel autostartModel;
    Button enable;
    Button notnow;
    Context context;
    private TextView autostartHeader;
    /**
     * Stays false with the AutostartModel constructor, which selects the autostart handlers.
     */
    private boolean isLocationDialog = false;

    public AutoStartDialog(Context context, boolean locationDialog) {
        super(context);
        this.context = context;
        this.isLocationDialog = locationDialog;
    }

    /**
     * Only this constructor sets autostartModel, which autoStartScreen reads.
     */
    public AutoStartDialog(Context context, AutostartModel autostartModel) {
        super(context);
        this.context = context;
        this.autostartModel = autostartModel;
    }

    private void setOnClicksAutoStart(){
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 through setAutoStartDisplay before any component is launched, so the
                // value is recorded even if every launch fails.
                LabelSharedPreference.getInstance().setAutoStartDisplay(1);
                autoStartScreen();
            }
        });
        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setOnclicks(){
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The cast below needs context to be an Activity; 555 is the request code that
                // activity receives in onActivityResult.
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity)context).startActivityForResult(intent, 555);
            }
        });
        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only location mode changes the header; autostart mode keeps the layout's own text.
        autostartHeader.setText("Turn on the location for local updates");
    }

    public void autoStartScreen(){
        List<ComponentDetails> componentDetailsList = autostartModel.getComponents();
        // Each component is tried in turn. A launch that throws, for example for a class not
        // present on the device, is printed and the loop moves on to the next. The dialog is
        // dismissed once all have been tried.
        for (int i = 0; i < componentDetailsList.size(); i++) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(componentDetailsList.get(i).getComponent(), componentDetailsList.get(i).getClassName()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autostart_popup);
        autostartHeader = (TextView)findViewById(R.id.autostart_text);
        enable = (Button) findViewById(R.id.enable);
        notnow = (Button) findViewById(R.id.not_now);
        TypefaceUtils.setFontRegular(enable, context);
        TypefaceUtils.setFontRegular(notnow, context);
        // Listeners are attached only after the views are looked up, because both handler methods
        // use enable and notnow, and location mode also uses autostartHeader.
        if (isLocationDialog){
            setOnclicks();
        }else{
            setOnClicksAutoStart();
        }

    }
}
