/*
 * Turns a list of call stages into rows showing the stage name, a summed value in euros, a count
 * and an icon. The Type passed to the constructor picks the icon rule: a per-stage icon for
 * OPPORTUNITY, and one fixed icon each for REP and MONTH. Each row view is inflated once, with
 * fonts and child views cached in a ViewHolder tag. Recycled rows are only rebound.
 */
package com.ixbevia.teamkonnect.adapters;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.CallStages;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class OpportunityCategoryListAdapter extends ArrayAdapter<CallStages> {
    public static String FRAGMENT_TITLE = "";
    public static final String MODULE = "OpportunityCategoryListAdapter";
    public static String TAG = "";
    /**
     * Starts as OPPORTUNITY, but the constructor always overwrites it. A null argument leaves it
     * null, so no icon branch runs and the icon keeps whatever the row view last showed.
     */
    Type type = Type.OPPORTUNITY;
    AppCompatActivity context;
    ArrayList<CallStages> items;
    private FragmentManager mManager;
    private Typeface tf_dosis_book,tf_dosis_bold,tf_dosis_medium;

    /**
     * Keeps the caller's list by reference. Changes to that list show only after
     * notifyDataSetChanged.
     */
    public OpportunityCategoryListAdapter(AppCompatActivity context, ArrayList<CallStages> items, Type type) {
        super(context, R.layout.item_opportunity_category, items);
        this.context = context;
        this.items = items;
        mManager = context.getSupportFragmentManager();

        this.type = type;
        tf_dosis_book=Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_bold=Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
        tf_dosis_medium=Typeface.createFromAsset(context.getAssets(), "font/Dosis-Medium.ttf");

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CallStages getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;

        // Fonts and view lookups run only on a fresh inflate; recycled views already carry both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_opportunity_category, null);
            viewHolder = new ViewHolder();

            viewHolder.txt_Title = (TextView) convertView.findViewById(R.id.txt_Title);
            viewHolder.txt_Price = (TextView) convertView.findViewById(R.id.txt_Price);
            viewHolder.txt_Count = (TextView) convertView.findViewById(R.id.txt_Count);

            viewHolder.imgView_Call = (ImageView) convertView.findViewById(R.id.imgView_Call);
            viewHolder.txt_Title.setTypeface(tf_dosis_medium);
            viewHolder.txt_Price.setTypeface(tf_dosis_book);
            viewHolder.txt_Count.setTypeface(tf_dosis_book);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CallStages obj = getItem(position);
        if (viewHolder.txt_Title != null) {
            viewHolder.txt_Title.setText(obj.getStageName());
        }
        if (viewHolder.txt_Price != null) {
            // A null or empty sum shows €0.00. Otherwise the sum is parsed as a double and printed
            // with two decimals in the default locale, so "2500" becomes €2500.00. A non-numeric
            // sum throws NumberFormatException.
            if (TextUtils.isEmpty(obj.getCompanyCallValueSum()))
                viewHolder.txt_Price.setText("\u20ac" + String.format("%.2f", 0.0));
            else
                viewHolder.txt_Price.setText("\u20ac" + String.format("%.2f", Double.parseDouble(obj.getCompanyCallValueSum())));
        }
        if (viewHolder.txt_Count != null) {
            // String.valueOf turns the count into text, so setText always receives a string.
            viewHolder.txt_Count.setText(String.valueOf(obj.getCompanyCallCount()));
        }
        if (viewHolder.imgView_Call != null) {
            if (type == Type.OPPORTUNITY) {
                // Stages 11 and 14 share the closed icon. A null or unlisted stage id shows
                // the opportunity icon the row layout starts with.
                viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_opportunity);
                // Stage ids are compared as exact strings, so only the listed values change the
                // icon. The first match wins, and 11 and 14 lead to the same image.
                if (obj.getStageID() != null) {
                    if (obj.getStageID().equals("6")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_opportunity);
                    }
                    else if (obj.getStageID().equals("7")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_first_appointment);
                    }
                    else if (obj.getStageID().equals("8")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_25prospect);
                    }
                    else if (obj.getStageID().equals("9")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_50prospect);
                    }
                    else if (obj.getStageID().equals("10")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_90prospect);
                    }
                    else if (obj.getStageID().equals("11")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_closed);
                    }
                    else if (obj.getStageID().equals("14")) {
                        viewHolder.imgView_Call.setImageResource(R.drawable.ic_stage_closed);
                    }
                }
            }
            else if (type == Type.REP) {
                viewHolder.imgView_Call.setImageResource(R.drawable.ic_opportunity_rep);
            }
            else if (type == Type.MONTH) {
                viewHolder.imgView_Call.setImageResource(R.drawable.ic_opportunity_month);
            }
        }

        return convertView;
    }


    /**
     * Decides which icon rule getView applies. It is fixed for each adapter instance by the
     * constructor.
     */
    public enum Type {
        OPPORTUNITY, REP, MONTH
    }

    public static class ViewHolder {
        public TextView txt_Title;
        public TextView txt_Price;
        public TextView txt_Count;
        public ImageView imgView_Call;
    }
}
