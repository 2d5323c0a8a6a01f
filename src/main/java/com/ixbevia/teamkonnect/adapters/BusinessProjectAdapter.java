/*
 * Lists business projects by name and reports a tap on a name to a registered listener with the
 * project's object id, name and position. The constructor keeps the caller's list for display and
 * clicks and also fills arraylist with a separate copy of its entries. Each holder sets its font
 * and click handler once when it is created; binding only sets the name text.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;
import java.util.List;

public class BusinessProjectAdapter extends RecyclerView.Adapter<BusinessProjectAdapter.ViewHolder> {
    private Context context;
    private  int Count;
    private LayoutInflater mInflater;
    private onItemClickListener mClickListener;
    private  ArrayList<CommonClass> arraylist;
    private View view;
    public TextView  list;
    public RelativeLayout item_business;
    ArrayList<CommonClass> Lst_BusinessProject= new ArrayList<CommonClass>();
    List<View> itemViewList = new ArrayList<View>();
    int selectedPosition=-1;
    int row_index;

    // data is passed into the constructor
    public BusinessProjectAdapter(Context context,int mCount,ArrayList<CommonClass> business) {
        this.context = context;
        this.Count=mCount;
        this.Lst_BusinessProject=business;
        this.arraylist = new ArrayList<CommonClass>();
        // The copy is a new list holding the same CommonClass references, so adding or removing
        // entries in the caller's list later does not change it.
        this.arraylist.addAll(Lst_BusinessProject);
        mInflater = LayoutInflater.from(context);

    }

    // inflates the cell layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.list_item_business_project, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.lbbusiness)).setText(Lst_BusinessProject.get(position).getObjName());
    }
    /**
     * Each position gets its own view type, so a holder is only reused for the same position and
     * never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    // total number of cells
    @Override
    public int getItemCount()
    {
        // Counts the caller's list, not the copy in arraylist.
        return Lst_BusinessProject.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);

            // These are adapter fields, so each new holder overwrites them and they refer to the
            // most recently created row.
            item_business=itemView.findViewById(R.id.item_business);
            list = itemView.findViewById(R.id.lbbusiness);
            // The font file is loaded from assets again for every holder created.
            list.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf"));

            list.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
                // getAdapterPosition gives the row's current place in the data; if no listener is
                // registered the tap does nothing.
                if (mClickListener != null)
                    mClickListener.onItemClick(Lst_BusinessProject.get(getAdapterPosition()).getObjectId(),Lst_BusinessProject.get(getAdapterPosition()).getObjName(),getAdapterPosition());
        }
    }

    public void changecolor(int selectedPosition)
    {
    }

    public String getItem(int id) {
        return null;
    }

    // allows clicks events to be caught
    public void setClickListener(onItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface onItemClickListener{
        void onItemClick(String objId,String objName,int position);
    }

    public interface ItemClickListener
    {
        void onItemClick(View view, int position);
    }
}
