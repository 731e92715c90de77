/*
 * Shows a list of languages as chips and lets the user pick at most one. A click stores that
 * language's id in selectionString, remembers its position in row_index and redraws every row.
 * While binding, the selected row gets the highlighted style and reports the selection to the
 * registered LanguageInterface. setMultiLanguageSharedPrefernce later writes the chosen id and
 * several defaults into CountrySharedPreference.
 */
package com.alvabex.news.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.filterbean.InitialLanguageModel;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class LanguagesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<InitialLanguageModel> list;
    private Context context;
    private LanguageInterface languageInterface;
    /**
     * Ordered set of selected language ids; the click handler keeps it to at most one entry.
     */
    private Set<String> selectionString;

    public LanguagesRecyclerViewAdapter(ArrayList<InitialLanguageModel> list, Context context)
    {
        this.context = context;
        this.list = list;
        selectionString = new LinkedHashSet<String>();
    }

    private int globalCount = 0;
    /**
     * Position of the selected row, or -1 when nothing is picked yet, so no row is highlighted.
     */
    private int row_index = -1;
    private void setData(final LanguagesViewHolder holder,final InitialLanguageModel initialLanguageModel, final int position)
    {
        holder.languageView.setText(initialLanguageModel.getName());
        holder.labelText.setText(Utils.getLanguageFirstLetter(initialLanguageModel.getId()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is always empty right after clear, so each click replaces any earlier
                // pick instead of adding to it.
                selectionString.clear();
                if(selectionString.isEmpty())
                {
                    selectionString.add(String.valueOf(initialLanguageModel.getId()));
                    row_index=position;
                    // Rebinding all rows is what moves the highlight: the old row falls into the
                    // unselected branch and the new one into the selected branch.
                    notifyDataSetChanged();
                }
            }
        });

        if(row_index == position)
        {
            holder.linearLayout.setBackgroundResource(R.drawable.shape_chip_language_gradient);
            holder.languageView.setTextColor(context.getResources().getColor(R.color.white));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.white));
            // The listener is told of the selection only here, while the selected row is being
            // bound, so it must be registered before that rebind happens.
            updateLanguageNextButton();
        }
        else {
            holder.linearLayout.setBackgroundResource(R.drawable.shape_chip_language);
            // Night mode 0 gets black text on unselected chips; any other value gets white.
            if(CountrySharedPreference.getInstance().getNightMode() == 0)
            {
                holder.languageView.setTextColor(context.getResources().getColor(R.color.black));
                holder.labelText.setTextColor(context.getResources().getColor(R.color.black));
            }
            else {
                holder.languageView.setTextColor(context.getResources().getColor(R.color.white));
                holder.labelText.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    private void updateLanguageNextButton()
    {
        if(languageInterface != null) {
            languageInterface.toggleLanguageNextButton(selectionString != null && selectionString.size() > 0,
                    selectionString);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list so the view shows no rows.
        if(list != null && list.size() > 0)
            return list.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  LanguagesViewHolder)
            setData((LanguagesViewHolder)holder, list.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View groupitem = LayoutInflater.from(context).inflate(R.layout.language_item,parent, false);
        return new LanguagesViewHolder(groupitem);
    }

    public static class LanguagesViewHolder extends RecyclerView.ViewHolder {

        public LanguagesViewHolder(View itemView) {
            super(itemView);

            languageView = (TextView) itemView.findViewById(R.id.language_name);
            labelText = (TextView) itemView.findViewById(R.id.label_txt);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
        public TextView languageView;
        public TextView labelText;
        public LinearLayout linearLayout;
    }

    public void setLanguageInterface(LanguageInterface languageInterface)
    {
        this.languageInterface = languageInterface;
    }
    public interface LanguageInterface {
        void toggleLanguageNextButton(boolean isEnabled, Set<String> selectionString);
    }

    public void setMultiLanguageSharedPrefernce()
    {
        StringBuilder builder = new StringBuilder();
        // Does nothing when no language is selected. Otherwise the ids are joined with commas and
        // the trailing comma cut off, e.g. {"3"} becomes "3," then "3".
        if(selectionString != null && selectionString.size() > 0) {

            for (String s : selectionString) {
                builder.append(s + ",");
            }
            String language_id = builder.substring(0, builder.length() - 1).toString();

            int actual_appLangId = Util.fetchAppLanguageId(language_id);

            CountrySharedPreference.getInstance().putMultiAppLanguageId(language_id);
            // The app language id is forced to 1 when the selected id is "7" or "8" or
            // Util.isUSA() is true; otherwise it takes the id from Util.fetchAppLanguageId, which
            // always becomes the plain language id as well.
            if ("7".equalsIgnoreCase(language_id) || "8".equalsIgnoreCase(language_id) || Util.isUSA()) {
                CountrySharedPreference.getInstance().putAppLanguageId( 1);
            } else {
                CountrySharedPreference.getInstance().putAppLanguageId(actual_appLangId);
            }
            CountrySharedPreference.getInstance().putLanguageId(actual_appLangId);
            // Reads back the app language id just stored, so the notified value matches whichever
            // branch ran above.
            CountrySharedPreference.getInstance().storeValueToNotifyLangauageChangeToAdapter(CountrySharedPreference.getInstance().getAppLanguageId());
            // Each language pick also resets image quality to 0 and sets push notifications and
            // light-weight mode to 1.
            CountrySharedPreference.getInstance().putImageQuality(0);
            CountrySharedPreference.getInstance().putPushNoti(1);
            CountrySharedPreference.getInstance().putLightWeight(1);
        }
    }
}
