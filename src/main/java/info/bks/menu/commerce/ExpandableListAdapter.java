/*
 * Backs an ExpandableListView with a list of group names and a map from each name to its child
 * strings. Every group and child lookup goes by position into groups, then by that name into
 * children, so both collections must stay in step. Each row is a single TextView from a built-in
 * Android layout, reused when the list hands back an old row.
 */
package info.bks.menu.commerce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Shows each group with the children listed under its name.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	/**
	 * Keyed by group name. Every entry of groups must be a key here, because getChildrenCount and
	 * getChild call size or get on the looked-up list directly and a missing key gives a
	 * NullPointerException.
	 */
	private Map<String, List<String>> children;

	public ExpandableListAdapter(Context context, List<String> groups,
			Map<String, List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(getGroup(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return children.get(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so child ids repeat across groups: child 0 of every group gets
		// 0. hasStableIds reports them as not stable.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View row(int layout, String text, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given. A reused row keeps its views and only
			// gets new text. Both built-in layouts carry android.R.id.text1, which the TextView
			// cast below relies on.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
