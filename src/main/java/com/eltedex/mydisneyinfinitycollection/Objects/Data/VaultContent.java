/*
 * A named entry that belongs to a vault. vault_id is read from JSON, but the vault reference
 * itself is not set by parsing and stays null until it is linked.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;

import java.io.IOException;

public class VaultContent extends DINameObject {

    public VaultContent(JsonReader reader) throws IOException {
        super(reader);
    }

    public Vault vault;
    public int vault_id;

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name){
            case "vault_id":
                // A JSON null or an absent key leaves 0.
                vault_id = getInt(reader, 0);
                return true;
        }
        return super.loadFrom(reader, name);
    }
}
