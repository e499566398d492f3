/*
 * Feeds an expandable list for a slide-out menu. Groups are strings, and each string is a key into
 * the map for that group's MenuItem children. Group rows are bare FrameLayouts, so only child rows
 * show content: an icon and a title in a Roboto typeface loaded once. Child rows reuse recycled
 * views through a holder stored in each view's tag.
 */
package qualeren.mobi.calcflat.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import qualeren.mobi.calcflat.model.MenuItem;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideMenuAdapter extends BaseExpandableListAdapter  {
	private Context context;
	private HashMap<String, ArrayList<MenuItem>> childrenByGroup;
	private ArrayList<String> groups;
	/**
	 * Reassigned on every getChildView call, so it only means something inside that call.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	private Typeface typeface;

	public SlideMenuAdapter(Context context, ArrayList<String> groups, HashMap<String, ArrayList<MenuItem>> children) {
		this.childrenByGroup = children;
		this.context = context;
		this.groups = groups;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded from assets once here and reused for every child row instead of on each bind.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group string must be a key in the map. A missing key makes the map return null, and
		// the chained get then throws.
		return childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is consistent with hasStableIds returning false.
		return childPosition;
	}

    @Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
		View view = convertView;

		// Only a freshly inflated row does the findViewById lookups. A recycled row gets its
		// holder back from the tag set here.
		if (view == null) {
			view = inflater.inflate(R.layout.item_slidemenu, viewGroup, false);
			holder = new ViewHolder();
			holder.icon = (ImageView)view.findViewById(R.id.image);
			holder.label = (TextView)view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		MenuItem item = (MenuItem)getChild(groupPosition,childPosition);
		if(item != null){
			holder.icon.setImageResource(item.getIconResId());
			holder.label.setText(item.getTitle());
			holder.label.setTypeface(typeface);
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Ignores convertView and returns a new empty frame each time, so group headers show
		// nothing.
		return new FrameLayout(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenByGroup.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	 private class ViewHolder {
		 ImageView icon;
		 TextView label;
	 }
}
