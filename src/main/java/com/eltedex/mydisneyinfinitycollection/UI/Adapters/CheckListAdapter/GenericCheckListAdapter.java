/*
 * Check list adapter that takes its checked state and toggle handling from a caller-supplied
 * OnAction, so any item type can be shown without a subclass; it passes no sort options.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter;

import android.content.Context;

import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.Base.CheckListAdapter;

import java.util.List;

public class GenericCheckListAdapter<T> extends CheckListAdapter<T> {
	// region Declarations
	private final OnAction<T> onAction;
	// endregion

	// region Constructors
	public GenericCheckListAdapter(Context context, List<T> list, OnAction<T> onAction) {
		super(context, list, null);
		this.onAction = onAction;
	}
	// endregion

	// region Overrides
	@Override
	protected boolean isChecked(T item) {
		return onAction.isChecked(item);
	}

	@Override
	protected void update(T item, boolean isChecked) {
		onAction.update(item, isChecked);
	}
	// endregion

	// region Interfaces
	public interface OnAction <T> {
		boolean isChecked(T item);
		void update(T item, boolean isChecked);
	}
	// endregion
}
