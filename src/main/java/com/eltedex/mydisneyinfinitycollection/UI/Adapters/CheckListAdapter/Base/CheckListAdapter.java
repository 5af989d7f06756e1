/*
 * Base for list adapters whose rows are single checkboxes. Each row shows the item's text and
 * takes its checked state from isChecked. Toggles are reported through update, and items are
 * sorted by toString.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.Base;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CheckListAdapter<T> extends ListAdapter<T> {
	// region Constructors
	public CheckListAdapter(Context context, List<T> list, Object options) {
		super(context, R.layout.list_item_check, list, options);
	}
	// endregion

	// region Abstract Methods
	protected abstract boolean isChecked(T item);
	protected abstract void update(T item, boolean isChecked);
	// endregion
	
	// region Views
	private class ViewHolder {
		public CheckBox Check1 = null;

		protected ViewHolder(View v) {
			Check1 = (CheckBox) v.findViewById(R.id.check1);
		}
	}
	// endregion

	// region Overrides
	@Override
	protected void refreshView(final T item, View view) {
		// The holder is cached in the view tag so recycled rows skip findViewById.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}

		viewHolder.Check1.setText(item.toString());
		// Clearing the listener first stops setChecked on a recycled row from firing the previous
		// item's listener and writing its state to the wrong item.
		viewHolder.Check1.setOnCheckedChangeListener(null);
		viewHolder.Check1.setChecked(isChecked(item));

		viewHolder.Check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				update(item, isChecked);
			}
		});
	}

	@Override
	protected List<T> sortItems(List<T> list, Object options) {
		// Sorts the given list in place and returns that same list; the comparison is
		// case-sensitive, so "Zed" comes before "apple".
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T i1, T i2) {
				return i1.toString().compareTo(i2.toString());
			}
		});
		return list;
	}
	// endregion
}
