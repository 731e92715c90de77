/*
 * Lists the date-range filter choices as rows with a toggle and allows at most one selected row.
 * The selection lives in selectedIndex, and binding writes it into the hosting
 * SearchFilterActivity's filtersSearch map under "date" as a 1-based number; a cleared choice is
 * written as 0. Taps go to the MyClickListener, and in SearchDateFrament that listener calls
 * setSelectedIndex and then notifyDataSetChanged.
 */
package com.alvabex.news.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;

public class SearchDateAdapter extends RecyclerView.Adapter<SearchDateAdapter.ViewHolderDateSearch> {
    private Activity activity;
    private String[] dateTypes;
    private MyClickListener myClickListener;
    private SearchSharedPreferences filterSharedPreferences;
    /**
     * -1 means no row is selected; any other value is a 0-based row index.
     */
    private int selectedIndex = -1;

    /**
     * The activity has to be a SearchFilterActivity, because selection changes are written into
     * its filtersSearch map.
     */
    public SearchDateAdapter(Activity activity, String[] types) {
        this.activity = activity;
        this.dateTypes = types;
        filterSharedPreferences = SearchSharedPreferences.getInstance();
    }


    @Override
    public int getItemCount() {
        return dateTypes.length;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Given the selected row again, this clears the selection at once and stores 0. Any other
     * index, including -1, simply becomes the selection and is stored when that row is next bound.
     * For example, with selectedIndex 1, setSelectedIndex(1) stores 0, while setSelectedIndex(2)
     * sets 2 and stores 3 later.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index == selectedIndex) {
            this.selectedIndex = -1;
            ((SearchFilterActivity) activity).filtersSearch.put("date", 0);
        } else {
            this.selectedIndex = index;
        }
    }

    //inflate the layout
    @Override
    public SearchDateAdapter.ViewHolderDateSearch onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        // The row is inflated without a parent, so its layout params come from the RecyclerView's
        // layout manager rather than from the XML root.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filters_tdl_list_item, null);
        ViewHolderDateSearch holder = new ViewHolderDateSearch(view);
        return holder;
    }

    //assign data to the views
    @Override
    public void onBindViewHolder(ViewHolderDateSearch holder, final int position) {
        AppContext.getInstance().setRegularFont(holder.tvDateName);

        String dateType = dateTypes[position];
        holder.tvDateName.setText(dateType);

        // Selecting the same row again clears the choice. Example:
        // tapping row 2 stores 3, and tapping it again stores 0. Rebinding the selected row
        // always shows it checked and stores position + 1.
        if (selectedIndex == position) {
            holder.tbDate.setChecked(true);
            ((SearchFilterActivity) activity).filtersSearch.put("date", position + 1);
        } else {
            holder.tbDate.setChecked(false);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //ViewHolder for a single date row
    class ViewHolderDateSearch extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDateName;
        ToggleButton tbDate;

        public ViewHolderDateSearch(View convertView) {
            super(convertView);

            tvDateName = (TextView) convertView.findViewById(R.id.tvFilter);
            tbDate = (ToggleButton) convertView.findViewById(R.id.cbFilter);

            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // setOnItemClickListener must have been called first; the row's current adapter
            // position is passed on.
            myClickListener.onItemClick(getPosition(), view);
        }
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
