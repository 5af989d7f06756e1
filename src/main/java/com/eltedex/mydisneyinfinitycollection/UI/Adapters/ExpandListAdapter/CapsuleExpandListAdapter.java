/*
 * Expandable list that groups capsules under their areas, with a checkbox per capsule marking it
 * found. The constructor buckets capsules by area_id, collects distinct areas, sorts them, and
 * only then computes one expand flag per area in sorted order. Every group and child lookup goes
 * from a group position through _areas to the area's id and into the capsule map, so each area's
 * id must equal the area_id of its capsules.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ExpandListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Area;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CapsuleExpandListAdapter extends BaseExpandableListAdapter {
	// region Declarations
	public List<Area> _areas = new ArrayList<>();
	/**
	 * Parallel to _areas by index: true where the area holds at least one capsule not yet found;
	 * filled after sorting so positions line up.
	 */
	public List<Boolean> _expandGroup = new ArrayList<>();

	private Context _context;
	private HashMap<Integer, List<Capsule>> _capsules = new HashMap<>();
	// endregion

	// region Constructors
	public CapsuleExpandListAdapter(Context context, List<Capsule> capsules) {
		this._context = context;
		
		// collect the distinct areas
		for (final Capsule c : capsules) {
			// Areas are de-duplicated with List.contains, that is by equals, while the map keys on
			// area_id.
			if (!_areas.contains(c.area)) {
				_areas.add(c.area);
			}
			
			// create capsules hashmap
			if (!_capsules.containsKey(c.area_id)) {
				_capsules.put(c.area_id, new ArrayList<Capsule>());
			}
			// Each capsule is added to its area's list in input order, so children keep the
			// caller's order.
			_capsules.get(c.area_id).add(c);
		}

		// sort the areas
		Collections.sort(_areas, new Comparator<Area>() {
			@Override
			public int compare(Area a, Area b) {
				return App.h.compareTo(a, b);
			}
		});
		
		// keep the groups expanded if a capsule is not found
		for (int i = 0; i < _areas.size(); i++) {
			List<Capsule> cL = _capsules.get(_areas.get(i).id);
			
			boolean _expand = false;
			for (Capsule c : cL) {
				if (!c.db.is_found) {
					_expand = true;
					break;
				}
			}

			_expandGroup.add(_expand);
		}
	}
	// endregion

	// region Views
	private class ChildViewHolder {
		public CheckBox Check1 = null;

		protected ChildViewHolder(View v) {
			Check1 = (CheckBox) v.findViewById(R.id.check1);
		}
	}
	
	private class GroupViewHolder {
		public TextView Text1 = null;
		public TextView Text2 = null;

		protected GroupViewHolder(View v) {
			Text1 = (TextView) v.findViewById(R.id.text1);
			Text2 = (TextView) v.findViewById(R.id.text2);
		}
	}
	// endregion

	@Override
	public int getGroupCount() {
		return _areas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return _capsules.get(_areas.get(groupPosition).id).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _areas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return _capsules.get(_areas.get(groupPosition).id).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return _areas.get(groupPosition).id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return _capsules.get(_areas.get(groupPosition).id).get(childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are area ids and child ids are capsule ids, so they stay with their items when
		// positions change.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated without a parent; the holder kept in the view tag avoids repeated
			// findViewById on reuse.
			convertView = inflater.inflate(R.layout.list_group_area, null, false);
		}
		
		GroupViewHolder viewHolder = (GroupViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		Area a = _areas.get(groupPosition);
		viewHolder.Text1.setText(a.name);
		// The second line is the capsule count, a space, then the localized capsules string.
		viewHolder.Text2.setText(_capsules.get(a.id).size() + " " + App.context.getString(R.string.capsules));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_check, null, false);
		}
		
		ChildViewHolder viewHolder = (ChildViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		final Capsule capsule = _capsules.get(_areas.get(groupPosition).id).get(childPosition);
		// The old listener is removed before setChecked so binding a recycled row cannot save the
		// previous capsule's state.
		viewHolder.Check1.setOnCheckedChangeListener(null);
		viewHolder.Check1.setChecked(capsule.db.is_found);
		viewHolder.Check1.setText(capsule.name);
		viewHolder.Check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle updates the capsule's found flag and saves its record; the expand
				// flags are not recomputed.
				capsule.db.is_found = isChecked;
				App.db.save(capsule.db);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable as list items; taps are handled by the checkbox itself.
		return false;
	}
}
