/*
 * Lists the combos of one disc. Each row asks the combo for the disc other than powerDiscId and
 * shows that partner's number and name, its image, and the combo's effect text. Rows stay in the
 * order given.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscCombo;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

/**
 * A power disc's combos in list order: the other disc of each combo and the combo's effect.
 */
public class PowerDiscComboListAdapter extends ListAdapter<PowerDiscCombo> {
    /**
     * The disc whose combos are listed; every row shows the disc paired with it.
     */
    private final int powerDiscId;

    public PowerDiscComboListAdapter(Activity activity, List<PowerDiscCombo> combos, int powerDiscId) {
        super(activity, R.layout.list_item_power_disc_combo, combos, null);
        this.powerDiscId = powerDiscId;
    }

    @Override
    protected void refreshView(PowerDiscCombo combo, View v) {
        // The label below prefixes the partner's number when one is set, so a disc numbered 7
        // reads "7 Name" and one with a null number shows just the name. A combo without an effect
        // leaves the second line empty.
        PowerDisc other = combo.getOtherPowerDisc(powerDiscId);
        ((TextView) v.findViewById(R.id.text1)).setText(other.number == null ? other.name : other.number + " " + other.name);
        ((TextView) v.findViewById(R.id.text2)).setText(combo.hasEffect() ? combo.effect.description : "");
        // The third argument is true when the partner disc is not owned, the same flag the other
        // list rows pass for unowned items.
        App.h.loadImage(v.getContext(), other.getImage(), !other.isOwned(), (ImageView) v.findViewById(R.id.image1));
    }

    @Override
    protected List<PowerDiscCombo> sortItems(List<PowerDiscCombo> items, Object o) {
        return items;
    }
}
