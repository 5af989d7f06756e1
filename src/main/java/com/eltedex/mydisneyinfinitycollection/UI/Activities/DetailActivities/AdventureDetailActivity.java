/*
 * Shows one adventure from the shared Data list, lets the user tick its gold, silver and bronze
 * goals and keep notes, and writes that state back to the database. It plugs into DetailActivity
 * through overrides. getItem(long) looks the adventure up by id, and initialize binds the views
 * from the layout named by getLayout. hookEvents wires the character list and the chained goal
 * checkboxes. refreshView fills the views from the item and its db record, and saveView copies the
 * checkbox and note state back into that record and saves it.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.Base.DetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.ThreeLineAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Controls.ExpandableHeightListView;

public class AdventureDetailActivity extends DetailActivity<Adventure>
{
	private EditText edit_notes;
	private TextView text_name;
	private TextView text_description;
	private TextView text_serie;
	private CheckBox check_gold;
	private CheckBox check_silver;
	private CheckBox check_bronze;

	private TextView text_header_characters;
	private ExpandableHeightListView list_characters;
	private View layout_characters;

	@Override protected Adventure getItem(long id)
	{
		// Looks the id up in the shared adventures list through App.h, so what comes back for an
		// unknown id is decided by that helper.
		return App.h.getById(Data.getInstance().adventures, id);
	}

	@Override protected void initialize()
	{
		App.trackScreen("ADVENTURE_DETAIL");

		text_name = (TextView) findViewById(R.id.text_name);
		text_serie = (TextView) findViewById(R.id.text_serie);
		text_description = (TextView) findViewById(R.id.text_description);

		check_gold = (CheckBox) findViewById(R.id.check_gold);
		check_silver = (CheckBox) findViewById(R.id.check_silver);
		check_bronze = (CheckBox) findViewById(R.id.check_bronze);

		edit_notes = (EditText) findViewById(R.id.edit_notes);
		text_header_characters = (TextView) findViewById(R.id.label_header_character);
		// The character list sits under the generic id list, and layout_characters is the block
		// around it, which is hidden when the adventure has no characters.
		list_characters = (ExpandableHeightListView) findViewById(R.id.list);
		layout_characters = findViewById(R.id.character_layout);
	}

	@Override protected void hookEvents(Adventure item)
	{
		list_characters.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(view.getContext(), CharacterDetailActivity.class);
				// The row id is narrowed to int and passed under the key "id", so an id beyond the
				// int range would wrap.
				intent.putExtra("id", (int) id);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// Gold implies silver and silver implies bronze; unchecking a lower goal clears the higher ones
		check_gold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					// Checking gold checks silver, and silver's own listener then checks bronze.
					// setChecked only notifies when the state really changes, so a silver that is
					// already checked stops the chain there.
					check_silver.setChecked(true);
				}
			}
		});

		check_silver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					check_bronze.setChecked(true);
				}
				else
				{
					// Unchecking silver clears gold, but unchecking gold touches nothing, so
					// silver and bronze can stay checked on their own.
					check_gold.setChecked(false);
				}
			}
		});

		check_bronze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(!isChecked)
				{
					// Unchecking bronze clears silver, whose listener then clears gold, so one tap
					// can empty all three goals.
					check_silver.setChecked(false);
				}
			}
		});
	}

	@Override protected void refreshView(Adventure item)
	{
		getSupportActionBar().setTitle(item.name);
		getSupportActionBar().setSubtitle(App.context.getString(R.string.header_adventure));

		text_name.setText(item.name);
		text_serie.setText(item.serie.name);
		text_description.setText(item.description);

		check_gold.setText(item.goal.gold);
		check_silver.setText(item.goal.silver);
		check_bronze.setText(item.goal.bronze);

		edit_notes.setText(getItem().db.notes);

		// If the goal listeners are already attached when this runs, these calls cascade through
		// them. With a record of gold true and silver false, checking gold also checks silver and
		// bronze, and then setting silver false clears gold again, so the gold, silver, bronze
		// order decides what is shown.
		check_gold.setChecked(getItem().db.is_gold_completed);
		check_silver.setChecked(getItem().db.is_silver_completed);
		check_bronze.setChecked(getItem().db.is_bronze_completed);

		if(getItem().character_ids.size() > 0)
		{
			// Two or more characters get the plural header, and exactly one gets the singular
			// header.
			text_header_characters.setText(getItem().character_ids.size()>1 ? App.context.getString(R.string.header_characters) : App.context.getString(R.string.header_character));
			list_characters.setAdapter(new ThreeLineAdapter(this, getItem().characters, null, null));
		}
		else
		{
			// With no characters the whole character block is hidden instead of showing an empty
			// list.
			layout_characters.setVisibility(View.GONE);
		}
	}

	@Override protected void saveView()
	{
		// Reads the checkboxes as they stand, so any ticks added or cleared by the goal listeners
		// are what gets stored.
		getItem().db.is_gold_completed = check_gold.isChecked();
		getItem().db.is_silver_completed = check_silver.isChecked();
		getItem().db.is_bronze_completed = check_bronze.isChecked();

		getItem().db.notes = edit_notes.getText().toString();
		// The whole db record, notes included, is persisted through App.db in one call.
		App.db.save(getItem().db);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.detail_adventure;
	}
}
