/*
 * Binds ProjectCategory records to rows of R.layout.item_projectcategory, showing each category
 * name in a bold Dosis typeface. getView inflates a row only when none is recycled, and keeps its
 * text view in a holder stored in the row tag.
 */
package com.ixbevia.teamkonnect.adapters;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.ProjectCategory;

import java.util.ArrayList;

public class ProjectCategoryListAdapter extends ArrayAdapter<ProjectCategory>
{
	public static final String MODULE = "ProjectCategoryListAdapter";
	public static String TAG = "";
	public static String FRAGMENT_TITLE = "";
	AppCompatActivity context;
	ArrayList<ProjectCategory> items;
	private Typeface tf_dosis_book;
	private FragmentManager mManager;
	private Typeface tf_dosis_bold;

	/**
	 * Both typefaces are loaded once per adapter from the activity's assets, and every inflated
	 * row reuses the bold one.
	 */
	public ProjectCategoryListAdapter(AppCompatActivity context, ArrayList<ProjectCategory> message)
	{
		super(context, R.layout.item_projectcategory, message);
		this.context = context;
		this.items = message;
		this.mManager = this.context.getSupportFragmentManager();
		tf_dosis_book = Typeface.createFromAsset(this.context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(this.context.getAssets(), "font/Dosis-Bold.ttf");

	}

	/**
	 * Count and items come straight from the list passed in, which is also the one handed to the
	 * superclass.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProjectCategory getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		// The holder type here is ProjectListAdapter.ViewHolder, whose txt_ProjectTitle field
		// holds the category text view. The tag cast on recycled rows must name that same type or
		// it throws ClassCastException.
		ProjectListAdapter.ViewHolder viewHolder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_projectcategory, null);
			viewHolder = new ProjectListAdapter.ViewHolder();
			viewHolder.txt_ProjectTitle = (TextView) convertView.findViewById(R.id.txt_projectCategory);
			viewHolder.txt_ProjectTitle.setTypeface(tf_dosis_bold);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ProjectListAdapter.ViewHolder) convertView.getTag();
		}

		ProjectCategory project=getItem(position);

		// Text is skipped when the layout has no view with id txt_projectCategory.
		if(viewHolder.txt_ProjectTitle !=null)
			viewHolder.txt_ProjectTitle.setText(project.getProjectCategoryName());

		return convertView;
	}

	public static class ViewHolder
	{
		public TextView txt_ProjectCategory;
	}
}
