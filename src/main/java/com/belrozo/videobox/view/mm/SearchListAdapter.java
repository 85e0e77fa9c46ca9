/*
 * Feeds a search and filter list whose rows are a mix of objects. Contacts are IMAddrBookItem and
 * groups are GroupItem. Four empty marker classes stand for special rows, a Uri stands for a
 * share-to-meeting row, and any other object becomes a text label from its toString. getView picks
 * the builder by instanceof. Each builder stores a fixed string tag on the view it inflates and
 * reuses a convertView only when that tag matches, so a recycled row of another layout is never
 * rebound. filterId decides which row shows a check mark. It is matched against a contact jid or a
 * group id, and the three fixed rows match fixed strings.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.videomeetings.R;

public class SearchListAdapter extends BaseAdapter{

	@Nullable
	private Context mContext;

	/**
	 * Rows in display order, of mixed types; getItem returns them as stored.
	 */
	@NonNull
	private List<Object> items = new ArrayList<>();

	/**
	 * Compared with a contact jid, a group id, or one of the fixed strings tested in the
	 * special-row builders.
	 */
	@Nullable
    private String filterId;

	/**
	 * getSelectedJids hands out this list itself, so callers change it directly.
	 */
	@NonNull
	private List<String> selectedJids = new ArrayList<String>();

	private int uiMode = 0;

	public SearchListAdapter(@Nullable Context context) {
		mContext = context;
	}

	public void clear() {
		items.clear();
	}

	public void setUIMode(int uiMode) {
		this.uiMode = uiMode;
	}

	public void setFilterId(@Nullable String filterId) {
		this.filterId = filterId;
	}

	@NonNull
	public List<String> getSelectedJids() {
		return selectedJids;
	}

	public void clearSelectedJids() {
		if (ZMCollectionUtil.isEmpty(selectedJids)) {
			return;
		}
		selectedJids.clear();
	}

	/**
	 * Appends without removing duplicates and does not notify observers; the list shows the change
	 * only after notifyDataSetChanged is called.
	 */
	public void addItems(@Nullable List<Object> items) {
		if (items == null) {
			return;
		}
		this.items.addAll(items);
	}

    /**
     * Only IMAddrBookItem rows are checked, by exact jid equality; groups and other rows never
     * match.
     */
    public boolean containsJid(String jid) {
        if (StringUtil.isEmptyOrNull(jid)) {
            return false;
        }
        if (ZMCollectionUtil.isEmpty(items)) {
            return false;
        }
        for (Object obj : items) {
            if (obj instanceof IMAddrBookItem) {
                if (((IMAddrBookItem) obj).getJid().equals(jid)) {
                    return true;
                }
            }
        }
        return false;

    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	@Nullable
	public Object getItem(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever rows are added or cleared.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// Values returned stay within 0..7, inside the count of eight that ListView requires.
		if (item instanceof IMAddrBookItem) {
			return 0;
		} else if (item instanceof GroupItem) {
			return 1;
		} else if (item instanceof ViewMoreItem) {
			return 2;
		} else if (item instanceof AllSessionItem) {
			return 4; // all session
		} else if (item instanceof StarredItem) {
			return 5; // starred_session_item
		} else if (item instanceof AnyoneItem) {
			return 6; // anyone_item
		} else if (item instanceof Uri) {
			return 7;
		}
		// Unmatched rows, such as a String header, share type 4 with AllSessionItem, so recycled
		// views of either kind reach both builders; the tag checks tell them apart.
		return 4;
	}

	@Override
	@Nullable
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		Object item = getItem(position);
		if (item == null) {
			return null;
		}

		View view = null;

		if (item instanceof IMAddrBookItem) {
			view = createBuddyView(item, convertView, parent);
		} else if (item instanceof GroupItem) {
			view = createGroupView(item, convertView, parent);
		} else if (item instanceof ViewMoreItem) {
			// The tag confirms the recycled view came from this layout; otherwise a new one is
			// inflated.
			if (convertView == null || !"zm_search_view_more".equals(convertView.getTag())) {
				view = View.inflate(mContext, R.layout.zm_search_view_more, null);
				view.setTag("zm_search_view_more");
			} else {
				view = convertView;
			}
		} else if (item instanceof AllSessionItem) {
			view = createAllSessionView(convertView);
		} else if (item instanceof StarredItem) {
			view = createStarredView(convertView);
		} else if (item instanceof AnyoneItem) {
			view = createAnyoneView(convertView);
        } else if (item instanceof Uri) {
            if (convertView == null || !"zm_share_to_meeting".equals(convertView.getTag())) {
                view = View.inflate(mContext, R.layout.zm_share_to_meeting_view, null);
                view.setTag("zm_share_to_meeting");
            } else {
                view = convertView;
            }
			AvatarView avatarView = (AvatarView)view.findViewById(R.id.zm_share_to_meeting_icon);
			avatarView.show(new AvatarView.AvatarOptions()
					.setResource(R.drawable.zm_launcher, null)
				);

			TextView label = (TextView)view.findViewById(R.id.zm_share_to_meeting_label);
			// The ongoing-meeting text needs both an active call and a running conference process;
			// if either is false the new-meeting text is shown.
			if(PTApp.getInstance().hasActiveCall() && ZmAppContext.getInstance().isConfProcessRunning()) {
				label.setText(R.string.zm_lbl_ongoing_meeting_to_share_118692);
			} else {
				label.setText(R.string.zm_lbl_new_meeting_to_share_118692);
			}
        }else {
			// Fallback for any other object: its toString is shown in a header label.
			String label = item.toString();
			if (convertView == null || !"zm_share_category_item".equals(convertView.getTag())) {
				view = View.inflate(mContext, R.layout.zm_listview_label_item, null);
				view.setTag("zm_share_category_item");
			} else {
				view = convertView;
			}

			TextView lblLabel = (TextView)view.findViewById(R.id.txtHeaderLabel);
			lblLabel.setText(label);
		}

		return view;
	}

	@Nullable
	private View createAllSessionView(@Nullable View view){
		if (mContext == null) {
			return null;
		}

		// A view of the same type but another tag, such as a label row sharing type 4, is replaced
		// by a fresh inflation.
		if (view == null || !"all_session_item".equals(view.getTag())) {
			view = View.inflate(mContext, R.layout.zm_contacts_group_item, null);
			view.setTag("all_session_item");
		}

		AvatarView avatarView = (AvatarView) view.findViewById(R.id.avatarView);
		TextView txtGroupName = (TextView)view.findViewById(R.id.txtGroupName);
		TextView txtMemberNo = (TextView)view.findViewById(R.id.txtMemberNo);
		TextView txtGroupDes = (TextView)view.findViewById(R.id.txtGroupdes);
		ImageView imgE2EFlag = (ImageView)view.findViewById(R.id.imgE2EFlag);
		ImageView imgChecked = (ImageView)view.findViewById(R.id.imgChecked);
		avatarView.show(new AvatarView.AvatarOptions()
				.setResource(R.drawable.zm_ic_avatar_all_session, null)
			);

		// The group layout is reused here, so the parts a group row would fill are hidden.
		imgE2EFlag.setVisibility(View.GONE);
		txtMemberNo.setVisibility(View.GONE);
		txtGroupDes.setVisibility(View.GONE);
		txtGroupName.setText(R.string.zm_lbl_filters_search_in_all_chats_212356);
		// Checked only when filterId equals this fixed string.
		imgChecked.setVisibility(StringUtil.isEqual(filterId, "filter_selected_type_all_session_id") ? View.VISIBLE : View.GONE);
		return view;
	}

	@Nullable
	private View createAnyoneView(@Nullable View view) {
		if (mContext == null) {
			return null;
		}
		if (view == null || !"anyone_item".equals(view.getTag())) {
			view = View.inflate(mContext, R.layout.zm_contacts_group_item, null);
			view.setTag("anyone_item");
		}
		AvatarView avatarView = (AvatarView) view.findViewById(R.id.avatarView);
		TextView txtGroupName = (TextView)view.findViewById(R.id.txtGroupName);
		TextView txtMemberNo = (TextView)view.findViewById(R.id.txtMemberNo);
		TextView txtGroupDes = (TextView)view.findViewById(R.id.txtGroupdes);
		ImageView imgE2EFlag = (ImageView)view.findViewById(R.id.imgE2EFlag);
		ImageView imgChecked = (ImageView)view.findViewById(R.id.imgChecked);
		avatarView.show(new AvatarView.AvatarOptions()
				.setResource(R.drawable.zm_ic_avatar_all_session, null)
			);

		imgE2EFlag.setVisibility(View.GONE);
		txtMemberNo.setVisibility(View.GONE);
		txtGroupDes.setVisibility(View.GONE);
		txtGroupName.setText(R.string.zm_lbl_filters_sent_by_anyone_212356);
		// Checked only when filterId equals this fixed string.
		imgChecked.setVisibility(StringUtil.isEqual(filterId, "search_member_selected_type_anyone_jid") ? View.VISIBLE : View.GONE);
		return view;
	}

	@Nullable
	private View createStarredView(@Nullable View view){
		if (mContext == null) {
			return null;
		}
		if (view == null || !"starred_session_item".equals(view.getTag())) {
			view = View.inflate(mContext, R.layout.zm_contacts_group_item, null);
			view.setTag("starred_session_item");
		}

		AvatarView avatarView = (AvatarView) view.findViewById(R.id.avatarView);
		TextView txtGroupName = (TextView)view.findViewById(R.id.txtGroupName);
		TextView txtMemberNo = (TextView)view.findViewById(R.id.txtMemberNo);
		TextView txtGroupDes = (TextView)view.findViewById(R.id.txtGroupdes);
		ImageView imgE2EFlag = (ImageView)view.findViewById(R.id.imgE2EFlag);
		ImageView imgChecked = (ImageView)view.findViewById(R.id.imgChecked);
		avatarView.show(new AvatarView.AvatarOptions()
				.setResource(R.drawable.zm_starred_avatar, null)
			);
		imgE2EFlag.setVisibility(View.GONE);
		txtMemberNo.setVisibility(View.GONE);
		txtGroupDes.setVisibility(View.GONE);
		txtGroupName.setText(R.string.zm_mme_starred_message_title_name_65147);
		// Checked only when filterId equals this fixed string.
		imgChecked.setVisibility(StringUtil.isEqual(filterId, "filter_selected_type_starred_session_id") ? View.VISIBLE : View.GONE);
		return view;
	}

	@Nullable
	private View createBuddyView(Object item, @Nullable View convertView, ViewGroup parent) {
		if(mContext == null){
			return null;
		}

		IMAddrBookItemView addrBookItem = null;
		// Only a view tagged "buddyItem" is known to be an IMAddrBookItemView, so the cast is done
		// only then.
		if (convertView != null && "buddyItem".equals(convertView.getTag())) {
			addrBookItem = (IMAddrBookItemView) convertView;
		} else {
			addrBookItem = new IMAddrBookItemView(mContext);
			addrBookItem.setTag("buddyItem");
		}
		IMAddrBookItem buddyItem = (IMAddrBookItem)item;

		addrBookItem.setAddrBookItem(buddyItem, false, true);
		// Checked when the contact's jid equals filterId.
		addrBookItem.setImgChecked(StringUtil.isSameString(buddyItem.getJid(), filterId));
		return addrBookItem;
	}

	@Nullable
	private View createGroupView(Object item, @Nullable View convertView, ViewGroup parent) {

		if (mContext == null) {
			return null;
		}

		View view = null;
		// A new group view is inflated unless the recycled one carries the "groupItem" tag.
		if(convertView == null || !"groupItem".equals(convertView.getTag())){
			view = View.inflate(mContext, R.layout.zm_contacts_group_item, null);
			view.setTag("groupItem");
		}else{
			view = (View) convertView;
		}

		GroupItem groupItem = (GroupItem) item;
		if (groupItem == null) {
			return view;
		}

		AvatarView avatarView = (AvatarView) view.findViewById(R.id.avatarView);
		TextView txtGroupName = (TextView)view.findViewById(R.id.txtGroupName);
		TextView txtMemberNo = (TextView)view.findViewById(R.id.txtMemberNo);
		TextView txtGroupDes = (TextView)view.findViewById(R.id.txtGroupdes);
		ImageView imgE2EFlag = (ImageView)view.findViewById(R.id.imgE2EFlag);
		ImageView imgChecked = (ImageView)view.findViewById(R.id.imgChecked);
		// Broadcast groups get the announcement icon and other groups get the group avatar.
		avatarView.show(new AvatarView.AvatarOptions()
				.setResource(!groupItem.isBroadcast() ? R.drawable.zm_ic_avatar_group : R.drawable.zm_ic_announcement, null)
			);
		// Every field is set on every bind, including visibility, so a recycled view shows nothing
		// of its previous group.
		imgE2EFlag.setVisibility(groupItem.isE2E() ? View.VISIBLE : View.GONE);

		txtGroupName.setText(groupItem.getGroupName());
		// A member count of 12 is shown as "(12)".
		txtMemberNo.setText(String.format("(%s)", groupItem.getMemberCount()));
		// Public groups show a description naming the owner in bold, or the admin screen name when
		// the owner name is null or empty; e.g. owner Owner1 gives "<b>Owner1</b>", which is put
		// into the string resource and parsed by Html.fromHtml.
		if (groupItem.isPublic()) {
			txtGroupDes.setVisibility(View.VISIBLE);
			String groupOwner = "";
			if (!StringUtil.isEmptyOrNull(groupItem.getGroupOwnerName())) {
				groupOwner = String.format("<b>%s</b>", groupItem.getGroupOwnerName());

			} else {
				groupOwner = String.format("<b>%s</b>", groupItem.getAdminScreenName());
			}
			txtGroupDes.setText(Html.fromHtml(mContext.getString(R.string.zm_lbl_contact_group_description, groupOwner)));
		} else {
			txtGroupDes.setVisibility(View.GONE);
		}

		// Checked when the group id equals filterId.
		imgChecked.setVisibility(StringUtil.isSameString(groupItem.getGroupId(), filterId) ? View.VISIBLE : View.GONE);
		return view;
	}


    /**
     * Marker classes with no data; only their type, tested by instanceof, picks the row kind and
     * layout.
     */
    public static final class ViewMoreItem {

    }

    public static final class AllSessionItem {

    }

    public static final class StarredItem {

    }

    public static final class AnyoneItem {

    }
}
