/*
 * Supplies ListView rows from a list of Organization objects, each row showing the organization's
 * name. It reuses row views through a holder stored in the view tag. The adapter keeps the
 * caller's list reference, so changes to that list show up after notifyDataSetChanged.
 */
package com.alvabex.news.profile.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvabex.news.R;

import java.util.List;

public class OrganizationSearchAdapter extends BaseAdapter {


    private List<Organization> organization;
    private Context context;

    public OrganizationSearchAdapter(Context context, List<Organization> organization) {
        this.context = context;
        this.organization = organization;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks for no views.
        return organization == null ? 0 : organization.size();
    }

    @Override
    public Object getItem(int i) {
        return organization.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so the same organization gets a different id after the list is
        // filtered.
        return i;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        RoleViewHolder viewHolder;
        // A new row is inflated and tagged only when the ListView has no recycled view. A recycled
        // view already carries its holder, which saves the findViewById lookup.
        if (itemView == null) {
            LayoutInflater roleInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = roleInflater.inflate(R.layout.orgsearch_item, null);
            viewHolder = new RoleViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (RoleViewHolder) itemView.getTag();
        }
        viewHolder.roleName.setText(organization.get(position).getName());
        return itemView;
    }


    private static class RoleViewHolder {
        TextView roleName;
        private View view;

        public RoleViewHolder(View view) {
            this.view = view;
            roleName = view.findViewById(R.id.role_name);
        }
    }

}
