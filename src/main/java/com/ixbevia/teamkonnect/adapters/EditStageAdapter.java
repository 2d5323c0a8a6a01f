/*
 * Binds a list of stage names into a RecyclerView, drawing the two fixed section names as
 * disabled, bold rows on a green background and every other name in the hint colour. A name equal
 * to scrollname then gets green text. Each position is its own view type, so a holder built for
 * one position is reused only at that same position.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

public class EditStageAdapter extends RecyclerView.Adapter<EditStageAdapter.ViewHolder> {
    Context context;
    EditText title;
    ArrayList<CommonClass> arrayList;
    LayoutInflater layoutInflater;
    int scrollto;
    String scrollname;


    /**
     * scrollname must not be null, since onBindViewHolder calls equals on it; an empty string
     * turns the highlight off.
     */
    public EditStageAdapter(Context context, ArrayList<CommonClass> list, EditText title, int scrollto, String scrollname) {
        this.context = context;
        arrayList = new ArrayList<CommonClass>();
        this.arrayList = list;
        this.title = title;
        this.scrollname = scrollname;
        this.scrollto = scrollto;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EditStageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.items,parent,false);// Inflate the layout

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditStageAdapter.ViewHolder holder, int position) {
        // Header styling is never undone for other rows; that holds because getItemViewType
        // returns the position, so a holder styled as a header is not rebound to a different
        // position.
        if (arrayList.get(position).getObjName().equals("Initial Stages")) {
            holder.parent.setEnabled(false);
            holder.parent.setBackgroundColor(context.getResources().getColor(R.color.app_green));
            holder.parent.setTextSize(15);
            holder.parent.setPadding(10, 10, 10, 10);
            holder.parent.setTypeface(holder.parent.getTypeface(), Typeface.BOLD);
        } else if (arrayList.get(position).getObjName().equals("Opportunity Stages")) {
            holder.parent.setEnabled(false);
            holder.parent.setBackgroundColor(context.getResources().getColor(R.color.app_green));
            holder.parent.setTextSize(15);
            holder.parent.setPadding(10, 10, 10, 10);
            holder.parent.setTypeface(holder.parent.getTypeface(), Typeface.BOLD);
        } else {
            holder.parent.setTextColor(context.getResources().getColor(R.color.text_hint_color));
        }
        // Runs after the colour branch above so the highlight overrides the hint colour of a
        // matching normal row.
        if (!scrollname.equals("")) {
            if (scrollname.equals(arrayList.get(position).getObjName())) {
                holder.parent.setTextColor(context.getResources().getColor(R.color.app_green));


            }
        }
        holder.parent.setText(arrayList.get(position).getObjName());
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView inflates a
        // separate holder per position instead of recycling across rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; with stable ids left at RecyclerView's default of off, they are
        // not used to track items across changes.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView parent;
        LinearLayout parentlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (TextView) itemView.findViewById(R.id.header);
            parentlayout = (LinearLayout) itemView.findViewById(R.id.parentlayout);

        }
    }
}
