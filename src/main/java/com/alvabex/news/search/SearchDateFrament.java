/*
 * Shows the date filter list inside the search filter screen. onCreate loads the choices from the
 * date string array, onCreateView sets up the RecyclerView with a vertical linear layout, and
 * onActivityCreated attaches a SearchDateAdapter and restores the stored choice. This relies on
 * the fragment lifecycle running those three callbacks in that order.
 */
package com.alvabex.news.search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;

public class SearchDateFrament extends Fragment {
    private ListView lvDate;
    private SearchDateAdapter dateAdapter;
    private int date = 0;
    private String[] dateTypes;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The stored "date" value is 1-based, and 0 means no choice; date stays 0 when the key is
        // absent.
        if(((SearchFilterActivity)getActivity()).filtersSearch.get("date")!=null) {
            date = ((SearchFilterActivity)getActivity()).filtersSearch.get("date");

        }

        dateAdapter = new SearchDateAdapter(getActivity(), dateTypes);
        recyclerView.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new SearchDateAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Marks the tapped row, or clears the choice when it is the selected row; the
                // rebind that follows updates filtersSearch.
                dateAdapter.setSelectedIndex(position);
                dateAdapter.notifyDataSetChanged();
            }
        });
        // Turns the stored value back into a row index, so a stored 3 selects row 2; when that row
        // is bound, the adapter writes 3 again.
        if (date > 0)
            dateAdapter.setSelectedIndex(date - 1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateTypes = getResources().getStringArray(R.array.date);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters_fragment_listview, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.lvFiltersFragment);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }
}
