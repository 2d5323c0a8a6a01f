/*
 * Binds stage names from CommonClass items to rows. On each bind the name is checked against the
 * two header labels and against the current text of the form's stage EditText, and that check
 * decides the row's style. The EditText is read at bind time, so a later edit to it does not
 * change rows that are already bound until they bind again.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the stage popup of the add forms. Rows named "Initial Stages" or
 * "Opportunity Stages" are disabled section headers; the stage the form's stage field already
 * shows is highlighted.
 */
public class StageAdapter extends RecyclerView.Adapter<StageAdapter.ViewHolder> {
    Context context;
    /**
     * The form's stage field; its text is read on every bind to decide which row gets highlighted.
     */
    EditText title;
    ArrayList<CommonClass> arrayList;
    LayoutInflater layoutInflater;

    public StageAdapter(Context context, ArrayList<CommonClass> list, EditText title) {
        this.context = context;
        this.arrayList = list;
        this.title = title;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public StageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; its TextView with id header holds the stage name.
        return new ViewHolder(layoutInflater.inflate(R.layout.items, parent, false));
    }

    @Override
    public void onBindViewHolder(StageAdapter.ViewHolder holder, int position) {
        String name = arrayList.get(position).getObjName();
        // The header labels must match exactly, including case; any other name is treated as a
        // selectable stage.
        if (name.equals("Initial Stages") || name.equals("Opportunity Stages")) {
            holder.parent.setEnabled(false);
            holder.parent.setBackgroundColor(context.getResources().getColor(R.color.app_green));
            holder.parent.setTypeface(holder.parent.getTypeface(), Typeface.BOLD);
        } else if (name.equals(title.getText().toString())) {
            holder.parent.setTextColor(context.getResources().getColor(R.color.app_green));
        } else {
            holder.parent.setTextColor(context.getResources().getColor(R.color.text_hint_color));
        }
        holder.parent.setText(name);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a header's styling never lands on a stage row.
        return position;
    }

    @Override
    public int getItemCount() {
        // One row per list entry, the header rows included.
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this is the row's TextView, not the parent view group.
         */
        TextView parent;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (TextView) itemView.findViewById(R.id.header);
        }
    }
}
