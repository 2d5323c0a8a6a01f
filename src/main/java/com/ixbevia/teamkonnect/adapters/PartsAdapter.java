/*
 * Shows JobPartsClass entries in a RecyclerView with a checkbox icon per row, and lets them be
 * narrowed by product name. Two references are kept: list is the full data returned by getData,
 * and filteredList is what the rows display and what clicks act on; both start as the same list.
 * Selection lives on the JobPartsClass objects themselves. Toggles made while filtered therefore
 * remain visible through getData, because the filtered list holds the same objects.
 */
package com.ixbevia.teamkonnect.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.JobPartsClass;

import java.util.ArrayList;
import java.util.List;

public class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.MyViewHolder> implements Filterable {

    private List<JobPartsClass> list;
    private List<JobPartsClass> filteredList;

    public PartsAdapter(ArrayList<JobPartsClass> list) {
        this.list = list;
        filteredList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_parts, parent, false);
        // The click listener is attached once per holder and finds the current item through
        // getAdapterPosition at click time, so it stays correct after the holder is rebound to
        // another row. It flips the icon directly instead of notifying the adapter, then flips the
        // item's flag to match.
        final MyViewHolder holder = new MyViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                JobPartsClass jpc = filteredList.get(position);
                if (!jpc.isSelect()) {
                    holder.imgView_Select.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    holder.imgView_Select.setImageResource(R.drawable.ic_checkbox_normal);
                }

                jpc.setSelect(!jpc.isSelect());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The icon is set from the item's flag on every bind, so a recycled holder never shows the
        // previous row's checked state.
        holder.ref = position;
        JobPartsClass jpc = filteredList.get(position);
        holder.txt_ProductDes.setText(jpc.getProductDescription());
        holder.txt_ProductName.setText(jpc.getProductName());
        if (jpc.isSelect()) {
            holder.imgView_Select.setImageResource(R.drawable.ic_checkbox_checked);
        } else {
            holder.imgView_Select.setImageResource(R.drawable.ic_checkbox_normal);
        }

        holder.imgView_Select.setTag(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise it keeps the items whose
                // product name contains the query, ignoring case, so "bOlT" matches "Hex Bolt".
                String charString = charSequence.toString();
                List<JobPartsClass> result;
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<JobPartsClass> filteredList1 = new ArrayList<>();
                    for (JobPartsClass jpc : list) {
                        if (jpc.getProductName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList1.add(jpc);
                        }
                    }

                    // performFiltering runs off the main thread, so only publishResults assigns
                    // filteredList, on the main thread before notifying.
                    result = filteredList1;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast to ArrayList holds for the empty-query branch because that branch
                // passes back list itself, which was assigned from the constructor's ArrayList
                // parameter.
                filteredList = (ArrayList<JobPartsClass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public List<JobPartsClass> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        // A null filteredList counts as zero rows.
        return filteredList == null ? 0 : filteredList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        int ref;
        private RelativeLayout view;
        private TextView txt_ProductDes, txt_ProductName;
        private ImageView imgView_Select;

        private MyViewHolder(View itemView) {
            super(itemView);
            view = (RelativeLayout) itemView.findViewById(R.id.parts_main_lay);
            txt_ProductDes = (TextView) itemView.findViewById(R.id.txt_Description);
            txt_ProductName = (TextView) itemView.findViewById(R.id.txt_ProductName);
            imgView_Select = (ImageView) itemView.findViewById(R.id.imgView_Select);
        }
    }
}
