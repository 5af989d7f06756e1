/*
 * Links two or more power discs with an effect. Parsing keeps only the disc ids and effect_id. The
 * power_discs list and effect are filled elsewhere, and getOtherPowerDisc reads the filled list to
 * find a given disc's partner.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PowerDiscCombo extends DIObject {
    public List<Integer> power_disc_ids;
    public List<PowerDisc> power_discs = new ArrayList<>();
    public int effect_id;
    public PowerDiscComboEffect effect;

    public PowerDiscCombo(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "power_disc_ids":
                power_disc_ids = getIntList(reader);
                return true;
            case "effect_id":
                effect_id = getInt(reader, 0);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    /**
     * Returns the partner of the given disc. For discs [5, 9], id 5 gives 9 and id 9 gives 5. A
     * single-disc list [5] returns 5 itself. The list must be non-empty, because get(0) throws
     * otherwise.
     */
    public PowerDisc getOtherPowerDisc(int powerDiscId) {
        if (power_discs.get(0).id == powerDiscId && power_discs.size() > 1) {
            return power_discs.get(1);
        } else {
            return power_discs.get(0);
        }
    }

    public boolean hasEffect() {
        return effect != null;
    }
}
