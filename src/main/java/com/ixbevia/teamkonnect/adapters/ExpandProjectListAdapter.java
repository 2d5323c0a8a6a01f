/*
 * Drives a two-level expandable list where each group is a ProjectCategory and its children are
 * the ProjectList entries from getListProjects. Group rows show the category name, an
 * unread/invite animation, a favourite star and an expand arrow; child rows show the project,
 * owner or invitation text, member count, date and, for pending invitations, accept and reject
 * buttons. Both kinds of row are recycled through a ViewHolder kept in the view's tag and rebound
 * on each call. Button taps read the row's positions from view tags, look the item up again and
 * report to the OnActionClickedListener passed in.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.ProjectCategory;
import com.ixbevia.teamkonnect.pojo.ProjectList;

import java.util.ArrayList;

public class ExpandProjectListAdapter extends BaseExpandableListAdapter {
    /**
     * Receives accept, decline and favourite taps; must not be null, since the click handlers call
     * it directly.
     */
    OnActionClickedListener mCallback;
    private Context _context;
    private ArrayList<ProjectCategory> _listData;
    private Typeface tf_dosis_book;
    private Typeface tf_dosis_bold;

    public ExpandProjectListAdapter(Context context, ArrayList<ProjectCategory> value, OnActionClickedListener callback) {
        this._context = context;
        this._listData = value;
        tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
        mCallback = callback;
    }

    /**
     * Child views of a group row, looked up once when the row is inflated.
     */
    private class ViewHolderGroup {
        TextView txt_Title;
        ImageView chatAnim, imgView_Expand, imgView_Favorite;
    }

    /**
     * Child views of a project row, cached once per inflated view.
     */
    private class ViewHolderChild {
        public TextView txt_ProjectTitle, txt_Sub1, txt_Count1, txt_Date;
        public LinearLayout layout_Active, layout_Invite;
        public ImageView imgView_Project, imgView_Members, imgView_Accept, imgView_Reject;
        private ImageView chatAnim;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Assumes the group's project list is not null; the list view only asks for children below
        // getChildrenCount, which reports 0 for a null list.
        return this._listData.get(groupPosition).getListProjects().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolderChild viewHolder = null;
        if (convertView == null) {
            // This branch runs only for a fresh row, so the fonts and the looping chat animation
            // are set up once and carry over when the view is recycled; later binds only change
            // the animation's visibility.
            convertView = infalInflater.inflate(R.layout.item_project, null);
            viewHolder = new ViewHolderChild();

            viewHolder.txt_ProjectTitle = (TextView) convertView.findViewById(R.id.txt_ProjectTitle);
            viewHolder.txt_Sub1 = (TextView) convertView.findViewById(R.id.txt_Sub1);
            viewHolder.txt_Count1 = (TextView) convertView.findViewById(R.id.txt_Count1);
            viewHolder.txt_Date = (TextView) convertView.findViewById(R.id.txt_Date);
            viewHolder.imgView_Project = (ImageView) convertView.findViewById(R.id.imgView_Project);
            viewHolder.imgView_Members = (ImageView) convertView.findViewById(R.id.imgView_Members);
            viewHolder.imgView_Accept = (ImageView) convertView.findViewById(R.id.imgView_Accept);
            viewHolder.imgView_Reject = (ImageView) convertView.findViewById(R.id.imgView_Reject);
            viewHolder.layout_Active = (LinearLayout) convertView.findViewById(R.id.layout_Active);
            viewHolder.layout_Invite = (LinearLayout) convertView.findViewById(R.id.layout_Invite);
            viewHolder.chatAnim = (ImageView) convertView.findViewById(R.id.chatAnim);
            viewHolder.chatAnim.setImageResource(R.drawable.chat_anim);
            ((AnimationDrawable) viewHolder.chatAnim.getDrawable()).start();

            viewHolder.txt_ProjectTitle.setTypeface(tf_dosis_bold);
            viewHolder.txt_Sub1.setTypeface(tf_dosis_book);
            viewHolder.txt_Count1.setTypeface(tf_dosis_book);
            viewHolder.txt_Date.setTypeface(tf_dosis_book);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderChild) convertView.getTag();
        }
        ProjectList item = (ProjectList) getChild(groupPosition, childPosition);
        if (viewHolder.txt_ProjectTitle != null) {
            viewHolder.txt_ProjectTitle.setText(item.getProjectName());
        }
        if (viewHolder.txt_Sub1 != null) {
            // The invitation sentence appears only when all three flags are present, accepted is
            // not "1", invited is "1" and declined is "0"; for example accepted "0", invited "1",
            // declined "0" gives the owner name followed by " Has Invited You To Join This
            // Project". Any other combination, or a null flag, shows just the owner name.
            if (item.getIsAccepted() != null && item.getIsInvited() != null && item.getIsDeclined() != null) {
                if (item.getIsAccepted().equals("1")) {
                    viewHolder.txt_Sub1.setText(item.getProjectOwnerName());
                } else if (item.getIsInvited().equals("1") && item.getIsDeclined().equals("0")) {
                    String projectTempOwner = item.getProjectOwnerName() + " Has Invited You To Join This Project";

                    viewHolder.txt_Sub1.setText(projectTempOwner);
                } else {
                    viewHolder.txt_Sub1.setText(item.getProjectOwnerName());
                }
            } else {
                viewHolder.txt_Sub1.setText(item.getProjectOwnerName());
            }
        }
        if (viewHolder.txt_Count1 != null) {
            viewHolder.txt_Count1.setText(item.getProjectMemberCount());
        }
        // The invite layout with accept and reject, plus the inactive project icon, appears only
        // when invited is "1" and both accepted and declined are "0"; a null flag or any other
        // combination shows the active layout and icon. Every branch sets both layouts and the
        // icon, so a recycled row never keeps a previous project's state.
        if (item.getIsAccepted() != null && item.getIsInvited() != null && item.getIsDeclined() != null) {
            if (item.getIsAccepted().equals("1")) {
                viewHolder.layout_Active.setVisibility(View.VISIBLE);
                viewHolder.layout_Invite.setVisibility(View.GONE);
                viewHolder.imgView_Project.setImageResource(R.drawable.ic_project_active);
            } else if (item.getIsInvited().equals("1") && item.getIsAccepted().equals("0") && item.getIsDeclined().equals("0")) {
                viewHolder.layout_Active.setVisibility(View.GONE);
                viewHolder.layout_Invite.setVisibility(View.VISIBLE);
                viewHolder.imgView_Project.setImageResource(R.drawable.ic_project_inactive);
            } else {
                viewHolder.layout_Active.setVisibility(View.VISIBLE);
                viewHolder.layout_Invite.setVisibility(View.GONE);
                viewHolder.imgView_Project.setImageResource(R.drawable.ic_project_active);
            }
        } else {
            viewHolder.layout_Active.setVisibility(View.VISIBLE);
            viewHolder.layout_Invite.setVisibility(View.GONE);
            viewHolder.imgView_Project.setImageResource(R.drawable.ic_project_active);
        }

        // Positions are written to the button's tags on each bind and read back at tap time, so a
        // recycled button reports the row it currently shows; the item is fetched again with
        // getChild rather than using the one bound here.
        viewHolder.imgView_Accept.setTag(R.id.group_pos, groupPosition);
        viewHolder.imgView_Accept.setTag(R.id.child_pos, childPosition);
        viewHolder.imgView_Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int group = (Integer) v.getTag(R.id.group_pos);
                int child = (Integer) v.getTag(R.id.child_pos);
                ProjectList item = (ProjectList) getChild(group, child);
                mCallback.acceptClicked(group, child, item);
            }
        });
        // Same pattern as accept, reporting through declineClicked.
        viewHolder.imgView_Reject.setTag(R.id.group_pos, groupPosition);
        viewHolder.imgView_Reject.setTag(R.id.child_pos, childPosition);
        viewHolder.imgView_Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int group = (Integer) v.getTag(R.id.group_pos);
                int child = (Integer) v.getTag(R.id.child_pos);
                ProjectList item = (ProjectList) getChild(group, child);
                mCallback.declineClicked(group, child, item);
            }
        });

        if (viewHolder.chatAnim!=null)
        {
            // The unread-message animation is only shown or hidden here; it keeps running from
            // when the row was inflated.
            if(item.isHasUnReadMessage())
            {
                viewHolder.chatAnim.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.chatAnim.setVisibility(View.GONE);
            }
        }
        if (viewHolder.txt_Date != null) {
            viewHolder.txt_Date.setText(item.getCreatedDate());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null project list counts as zero children, so an expanded group with no list shows
        // nothing instead of failing in getChild.
        return this._listData.get(groupPosition).getListProjects() != null ? this._listData.get(groupPosition).getListProjects().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listData.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return this._listData.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions too; since hasStableIds is false the list does not rely on them
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolderGroup viewHolder = null;
        if (convertView == null) {
            // As with child rows, the font and the animation are set up only for a fresh view and
            // survive recycling.
            convertView = infalInflater.inflate(R.layout.item_project_group, null);
            viewHolder = new ViewHolderGroup();
            viewHolder.txt_Title = (TextView) convertView.findViewById(R.id.txt_Title);
            viewHolder.chatAnim = (ImageView) convertView.findViewById(R.id.chatAnim);
            viewHolder.imgView_Favorite = (ImageView) convertView.findViewById(R.id.imgView_Favorite);
            viewHolder.imgView_Expand = (ImageView) convertView.findViewById(R.id.imgView_Expand);
            viewHolder.chatAnim = (ImageView) convertView.findViewById(R.id.chatAnim);
            viewHolder.chatAnim.setImageResource(R.drawable.chat_anim);
            ((AnimationDrawable) viewHolder.chatAnim.getDrawable()).start();

            viewHolder.txt_Title.setTypeface(tf_dosis_book);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderGroup) convertView.getTag();
        }
        ProjectCategory item = (ProjectCategory) getGroup(groupPosition);
        if (item != null) {
            // An empty or null name is written as an empty string so a recycled row does not show
            // the previous group's title.
            if (!TextUtils.isEmpty(item.getProjectCategoryName())) {
                viewHolder.txt_Title.setText(item.getProjectCategoryName());
            } else {
                viewHolder.txt_Title.setText("");
            }
            if (viewHolder.chatAnim != null) {
                // The group's animation appears when it has unread messages or an invitation, so a
                // pending invite is visible while the group is collapsed.
                if (item.isHasUnReadMessage() || item.isInvited()) {
                    viewHolder.chatAnim.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.chatAnim.setVisibility(View.GONE);
                }
            }
            if (viewHolder.imgView_Favorite != null) {
                if (item.isFavorite()) {
                    viewHolder.imgView_Favorite.setImageResource(R.drawable.ic_star_checked);
                } else {
                    viewHolder.imgView_Favorite.setImageResource(R.drawable.ic_star_normal);
                }
            }
            if (viewHolder.imgView_Expand != null) {
                // The arrow drawable follows isExpanded and is set on every bind so recycled rows
                // match their group's state.
                if (isExpanded) {
                    viewHolder.imgView_Expand.setImageResource(R.drawable.ic_arrow_collapse);
                } else {
                    viewHolder.imgView_Expand.setImageResource(R.drawable.ic_arrow_expand);
                }
            }
            if (viewHolder.imgView_Favorite != null) {
                // The empty category id cannot be marked as favorite
                if (item.getProjectCategoryId().equals("00000000-0000-0000-0000-000000000000")) {
                    // INVISIBLE rather than GONE keeps the space the star occupies in the layout.
                    viewHolder.imgView_Favorite.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.imgView_Favorite.setVisibility(View.VISIBLE);
                }
                // Only the group position is needed; the handler reads it from the tag at tap time
                // and passes the category currently at that position to favoriteClicked.
                viewHolder.imgView_Favorite.setTag(R.id.group_pos, groupPosition);
                viewHolder.imgView_Favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int group = (Integer) v.getTag(R.id.group_pos);
                        ProjectCategory item = (ProjectCategory) getGroup(group);
                        mCallback.favoriteClicked(group, item);
                    }
                });
            }

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the data changes, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on any project row reach the list's child click handling.
        return true;
    }

    /**
     * Passed to the constructor; each method gets the positions read from the tapped view and the
     * item looked up at that moment.
     */
    public interface OnActionClickedListener {
        public void acceptClicked(int groupPosition, int childPosition, ProjectList item);

        public void declineClicked(int groupPosition, int childPosition, ProjectList item);

        public void favoriteClicked(int groupPosition, ProjectCategory item);
    }
}
