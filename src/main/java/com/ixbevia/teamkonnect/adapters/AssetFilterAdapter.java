/*
 * Shows a list of assets as rows with a name and a checkbox, and keeps each row's checked flag in
 * the AssetFilterclass items themselves, so selections survive view recycling and can be read back
 * from the list. Each bind first restores the box from the item, then attaches listeners that
 * write new states back to the item at the row's tagged position. setChecked and setUnChecked
 * change every item at once and then rebind all visible rows.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.AssetFilterclass;

import java.util.List;

public class AssetFilterAdapter  extends RecyclerView.Adapter<AssetFilterAdapter.Viewholder> {
    private AppCompatActivity context;
    private List<AssetFilterclass> assetList;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private Typeface tf_dosis_book,tf_dosis_bold,tf_dosis_light;
    CheckBox selectAll;

    String MODULE = "AssetFilterAdapter";
    String TAG = "";
    public static int check_all_status = -1;

    public AssetFilterAdapter(AppCompatActivity context, List<AssetFilterclass> objNoteBookList) {
        this.mContext = context;
        this.assetList = objNoteBookList;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.selectAll = selectAll;

        this.tf_dosis_light = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
        this.tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
        this.tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
    }

    /**
     * Marks every item checked, then calls notifyDataSetChanged so visible rows rebind and show
     * ticked boxes; with an empty list only the refresh happens.
     */
    public void setChecked(){

        for (AssetFilterclass objUser : assetList) {
            objUser.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Mirror of setChecked: clears every item's flag and rebinds all rows.
     */
    public void setUnChecked(){

        for (AssetFilterclass objUser : assetList) {
            objUser.setChecked(false);
        }
        notifyDataSetChanged();
    }


    @Override
    public AssetFilterAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = layoutInflater.inflate(R.layout.item_assetfilter, parent, false);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final AssetFilterAdapter.Viewholder holder,final int position) {

        holder.textView_assetName.setText(assetList.get(position).getAssetName());
        // detach the listener of a recycled holder so restoring the state does not update another item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(assetList.get(position).isChecked());

        // The position is stored in the tag and read back at click time, so a recycled holder
        // always acts on the position of its latest bind.
        holder.textView_assetName.setTag(position);
        holder.textView_assetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (Integer) holder.textView_assetName.getTag();

                // Flips the box and the item together; setChecked on the box also fires the
                // checkbox listener attached below, which writes the same value to the item a
                // second time.
                if (holder.checkBox.isChecked()) {

                    holder.checkBox.setChecked(false);
                    assetList.get(pos).setChecked(false);
                }
                else{
                    holder.checkBox.setChecked(true);
                    assetList.get(pos).setChecked(true);
                }
            }
        });

        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The tag is set just before this listener is attached, so it always matches the
                // current bind.
                int getPosition = (Integer) buttonView.getTag();

                TAG = "onCheckedChanged";
                Log.i(MODULE, TAG + "pos" + getPosition);

                if (isChecked)
                    assetList.get(getPosition).setChecked(true);
                else
                    assetList.get(getPosition).setChecked(false);



            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Returns the base class default of NO_ID, so items have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return assetList.size();
    }

    /**
     * Inner, not static, because the constructor reads the adapter's typeface field.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        TextView textView_assetName;
        CheckBox checkBox;


        public Viewholder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox_asset);
            textView_assetName = (TextView) itemView.findViewById(R.id.textView_type);


            // The font is set once per holder, since every row uses the same one and binding never
            // changes it.
            this.textView_assetName.setTypeface(tf_dosis_book);

        }

    }
}
