/*
 * Loads the bundled data.json asset once into a process-wide singleton of typed lists, then wires
 * the entities to each other and to the user's stored records. The private constructor parses
 * every top-level array into its list. preLoad then turns the id fields into object references in
 * both directions and fills in image addresses. loadDb attaches one stored record to each
 * collectible object, creating a default where none exists. getInstance builds the instance
 * lazily, and clearData drops it so the next call rebuilds everything from the asset and the
 * store.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.AdventureGoal;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.AdventureSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Area;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CapsuleSubtype;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CapsuleType;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CharacterSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CharacterType;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.GoldenMission;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.HowTo;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySetSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscCombo;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscComboEffect;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscType;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGame;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGameSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGameType;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Universe;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Vault;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.VaultContent;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Video;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.GoldenMissionDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.ToyBoxGameDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.VaultDb;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Data {
    private static final String CLASS_NAME = "DIData";
    /**
     * Kept until clearData resets it; every getInstance call in between returns the same lists and
     * the same linked objects.
     */
    private static Data instance;

    /**
     * Public lists are read directly from outside; the private ones are reachable from outside
     * only through the objects linked to them, for example capsules through playSet.capsules and
     * area.capsules.
     */
    public List<Adventure> adventures = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();
    private List<AdventureGoal> adventure_goals = new ArrayList<>();
    public List<AdventureSerie> adventure_series  = new ArrayList<>();
    private List<Capsule> capsules = new ArrayList<>();
    private List<CapsuleType> capsule_types = new ArrayList<>();
    private List<CapsuleSubtype> capsule_subtypes = new ArrayList<>();
    public List<Character> characters = new ArrayList<>();
    public List<CharacterSerie> character_series = new ArrayList<>();
    public List<CharacterType> character_types = new ArrayList<>();
    private List<GoldenMission> golden_missions = new ArrayList<>();
    public List<HowTo> how_tos = new ArrayList<>();
    public List<PlaySet> play_sets = new ArrayList<>();
    public List<PlaySetSerie> play_set_series  = new ArrayList<>();
    public List<PowerDisc> power_discs = new ArrayList<>();
    public List<PowerDiscSerie> power_disc_series = new ArrayList<>();
    public List<PowerDiscType> power_disc_types = new ArrayList<>();
    private List<PowerDiscCombo> power_disc_combos = new ArrayList<>();
    private List<PowerDiscComboEffect> power_disc_combo_effects = new ArrayList<>();
    public List<ToyBoxGame> toy_box_games = new ArrayList<>();
    public List<ToyBoxGameSerie> toy_box_game_series = new ArrayList<>();
    public List<ToyBoxGameType> toy_box_game_types = new ArrayList<>();
    public List<Universe> universes = new ArrayList<>();
    private List<Vault> vaults = new ArrayList<>();
    private List<VaultContent> vault_contents = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();

    /**
     * Builds the instance on the first call and times the parse and linking with a Stopwatch under
     * the label shown. If loading hit an IOException, the partly filled instance is still stored
     * and returned, and it is not rebuilt until clearData is called.
     */
    public static Data getInstance() {
        if (instance == null) {
            Stopwatch stopwatch = new Stopwatch();
            instance = new Data(App.context);
            stopwatch.logTime("DIData json load");
        }
        return instance;
    }

    /**
     * Drops the cached instance so the next getInstance parses the asset and reads the store
     * again, and sets App.databaseReloaded to true; references already handed out keep pointing at
     * the old objects.
     */
    public static void clearData() {
        instance = null;
        App.databaseReloaded = true;
    }

    private Data(Context context) {
        // Opens the asset for streaming, and try-with-resources closes the reader. The file must
        // be one object whose every value is an array of objects, such as
        // {"characters":[{...},{...}],"videos":[...]}; the top-level key picks which constructor
        // reads each element.
        try (JsonReader reader = new JsonReader(new InputStreamReader(context.getAssets().open("data.json", AssetManager.ACCESS_STREAMING)))) {
            reader.beginObject();
            while(reader.hasNext()) {
                String key = reader.nextName();
                reader.beginArray();
                while(reader.hasNext()) {
                    // Each entity constructor receives the reader already inside its object and
                    // must consume all of that object's names and values, because endObject below
                    // expects the closing brace next.
                    reader.beginObject();
                    // A key that appears twice in the file simply appends to the same list.
                    switch(key) {
                        case "adventures":
                            adventures.add(new Adventure(reader));
                            break;
                        case "areas":
                            areas.add(new Area(reader));
                            break;
                        case "adventure_goals":
                            adventure_goals.add(new AdventureGoal(reader));
                            break;
                        case "adventure_series":
                            adventure_series.add(new AdventureSerie(reader));
                            break;
                        case "capsules":
                            capsules.add(new Capsule(reader));
                            break;
                        case "capsule_types":
                            capsule_types.add(new CapsuleType(reader));
                            break;
                        case "capsule_subtypes":
                            capsule_subtypes.add(new CapsuleSubtype(reader));
                            break;
                        case "characters":
                            characters.add(new Character(reader));
                            break;
                        case "character_series":
                            character_series.add(new CharacterSerie(reader));
                            break;
                        case "character_types":
                            character_types.add(new CharacterType(reader));
                            break;
                        case "golden_missions":
                            golden_missions.add(new GoldenMission(reader));
                            break;
                        // The JSON key is how_to while the list is how_tos.
                        case "how_to":
                            how_tos.add(new HowTo(reader));
                            break;
                        case "play_sets":
                            play_sets.add(new PlaySet(reader));
                            break;
                        case "play_set_series":
                            play_set_series.add(new PlaySetSerie(reader));
                            break;
                        case "power_discs":
                            power_discs.add(new PowerDisc(reader));
                            break;
                        case "power_disc_series":
                            power_disc_series.add(new PowerDiscSerie(reader));
                            break;
                        case "power_disc_types":
                            power_disc_types.add(new PowerDiscType(reader));
                            break;
                        case "power_disc_combos":
                            power_disc_combos.add(new PowerDiscCombo(reader));
                            break;
                        case "power_disc_combo_effects":
                            power_disc_combo_effects.add(new PowerDiscComboEffect(reader));
                            break;
                        case "toy_box_games":
                            toy_box_games.add(new ToyBoxGame(reader));
                            break;
                        case "toy_box_game_series":
                            toy_box_game_series.add(new ToyBoxGameSerie(reader));
                            break;
                        case "toy_box_game_types":
                            toy_box_game_types.add(new ToyBoxGameType(reader));
                            break;
                        case "universes":
                            universes.add(new Universe(reader));
                            break;
                        case "vaults":
                            vaults.add(new Vault(reader));
                            break;
                        case "vault_contents":
                            vault_contents.add(new VaultContent(reader));
                            break;
                        case "videos":
                            videos.add(new Video(reader));
                            break;
                        // Arrays under keys not listed here are read and discarded element by
                        // element, so extra keys in the asset do not stop parsing.
                        default:
                            // skipValue on a name skips only the name, so each name and value goes.
                            while(reader.hasNext())
                                reader.skipValue();
                            break;
                    }
                    reader.endObject();
                }
                reader.endArray();
            }
            reader.endObject();

            // Linking runs only after the whole file is read, because an entity can refer to ids
            // in arrays that appear later in the file. If an IOException escapes the parse,
            // neither step runs and the lists keep whatever was read so far, unlinked.
            preLoad();
            loadDb();
        } catch(IOException ex) {
            Helper.logException(CLASS_NAME, ex);
        }
    }

    /**
     * Replaces null id lists with empty ones so the loops simply skip them, and resolves each id
     * through App.h.getById on the target list. Both sides of a two-way link are filled here: a
     * character with playset_ids [4] is added to play set 4's characters and gets that set in its
     * own playsets. It must run once per instance, because most link lists are appended to rather
     * than rebuilt.
     */
    private void preLoad() {
        //adventures
        for(Adventure adventure : adventures) {
            adventure.goal = App.h.getById(adventure_goals, adventure.goal_id);
            adventure.serie = App.h.getById(adventure_series, adventure.serie_id);
            // Null when the JSON object had no character ids; an empty list makes the loop below
            // do nothing.
            if(adventure.character_ids == null) {
                adventure.character_ids = new ArrayList<>();
            }
            for(int characterId : adventure.character_ids) {
                Character character = App.h.getById(characters, characterId);
                adventure.characters.add(character);
                // Back-reference; a character listed by several adventures keeps only the last
                // adventure processed, in list order.
                character.adventure = adventure;
            }
        }
        //characters
        for(Character character : characters) {
            // The image address is the same for every character except the file name, which is the
            // id followed by .png, so id 12 ends in 12.png.
            character.image_url = String.format("http://res.cloudinary.com/eltedex/image/upload/c_limit,fl_png8,h_512,q_85/disney_infinity/characters/%s.png", character.id);

            if(character.serie_ids == null) {
                character.serie_ids = new ArrayList<>();
            }
            if(character.playset_ids == null) {
                character.playset_ids = new ArrayList<>();
            }
            if(character.video_ids == null) {
                character.video_ids = new ArrayList<>();
            }
            if(character.videos == null) {
                character.videos = new ArrayList<>();
            }
            for(int videoId : character.video_ids) {
                character.videos.add(App.h.getById(videos, videoId));
            }
            // Rebuilt from scratch, unlike videos, which keeps any list the constructor already
            // made and appends to it.
            character.playsets = new ArrayList<>();
            for(int playset_id : character.playset_ids) {
                PlaySet playset = App.h.getById(play_sets, playset_id);
                character.playsets.add(playset);
                playset.characters.add(character);
            }
            character.series = new ArrayList<>();
            for(int serie_id : character.serie_ids) {
                CharacterSerie serie = App.h.getById(character_series, serie_id);
                character.series.add(serie);
                serie.characters.add(character);
            }
            character.types = new ArrayList<>();
            if(character.type_ids == null) {
                character.type_ids = new ArrayList<>();
            }
            for(int type_id : character.type_ids) {
                // Types are linked one way only; no character list is filled on CharacterType
                // here.
                CharacterType type = App.h.getById(character_types, type_id);
                character.types.add(type);
            }
        }
        //playsets
        for(PlaySet playSet : play_sets) {
            // Same address scheme as characters, with the play set id as the file name under its
            // own folder.
            playSet.image_url = String.format("http://res.cloudinary.com/eltedex/image/upload/c_limit,fl_png8,h_512,q_85/disney_infinity/play_sets_v2/%s.png", playSet.id);
            playSet.serie = App.h.getById(play_set_series, playSet.serie_id);
            // Areas, capsules, golden missions and vaults carry their play set id themselves, so
            // every play set scans each of these lists in full and keeps the matches.
            for(Area area : areas) {
                if(area.playset_id == playSet.id) {
                    playSet.areas.add(area);
                    area.playset = playSet;
                }
            }
            if(playSet.video_ids == null) {
                playSet.video_ids = new ArrayList<>();
            }
            if(playSet.videos == null) {
                playSet.videos = new ArrayList<>();
            }
            for(int videoId : playSet.video_ids) {
                playSet.videos.add(App.h.getById(videos, videoId));
            }
            if(playSet.crossover_character_ids == null) {
                playSet.crossover_character_ids = new ArrayList<>();
            }
            for(int characterId : playSet.crossover_character_ids) {
                Character character = App.h.getById(characters, characterId);
                playSet.crossover_characters.add(character);
                // Crossover link in both directions; the character's playset_crossover is separate
                // from its own playsets list.
                character.playset_crossover.add(playSet);
            }
            for(Capsule capsule : capsules) {
                if(capsule.playset_id == playSet.id) {
                    playSet.capsules.add(capsule);
                    capsule.playset = playSet;
                    // A capsule's area, type and subtype are resolved only when its play set is
                    // found, so a capsule whose playset_id matches no play set keeps all four
                    // unset.
                    capsule.area = App.h.getById(areas, capsule.area_id);
                    capsule.area.capsules.add(capsule);
                    capsule.type = App.h.getById(capsule_types, capsule.type_id);
                    capsule.subtype = App.h.getById(capsule_subtypes, capsule.subtype_id);
                }
            }
            for(GoldenMission mission : golden_missions) {
                if(mission.playset_id == playSet.id) {
                    playSet.golden_missions.add(mission);
                    mission.playset = playSet;
                }
            }
            for(HowTo how_to : how_tos) {
                how_to.video = App.h.getById(videos, how_to.video_id);
            }
            for(Vault vault : vaults) {
                if(vault.play_set_id == playSet.id) {
                    vault.play_set = playSet;
                    playSet.vaults.add(vault);
                }
            }
        }
        //power_discs
        for(PowerDisc disc : power_discs) {
            disc.type = App.h.getById(power_disc_types, disc.type_id);
            disc.universe = App.h.getById(universes, disc.universe_id);

            // Same address scheme, with the disc id as the file name.
            disc.image_url = String.format("http://res.cloudinary.com/eltedex/image/upload/c_limit,fl_png8,h_512,q_85/disney_infinity/power_discs/%s.png", disc.id);
            disc.series = new ArrayList<>();
            for(int serie_id : disc.serie_ids) {
                PowerDiscSerie serie = App.h.getById(power_disc_series, serie_id);
                disc.series.add(serie);
                serie.power_discs.add(disc);
            }
            if(disc.video_ids == null) {
                disc.video_ids = new ArrayList<>();
            }
            if(disc.videos == null) {
                disc.videos = new ArrayList<>();
            }
            for(int videoId : disc.video_ids) {
                disc.videos.add(App.h.getById(videos, videoId));
            }
            //combo's
            for(PowerDiscCombo combo : power_disc_combos) {
                // A combo lists the discs that form it, and each visited disc adds itself. A combo
                // with ids [3, 7] therefore ends up holding discs 3 and 7 in the order they appear
                // in power_discs, and each disc lists every combo it belongs to.
                if(App.h.containsId(combo.power_disc_ids, disc.id)) {
                    // The effect is looked up only for the first matching disc; later matches
                    // reuse it.
                    if(combo.effect == null) {
                        combo.effect = App.h.getById(power_disc_combo_effects, combo.effect_id);
                    }
                    combo.power_discs.add(disc);
                    disc.combos.add(combo);
                }
            }
        }
        //toy_box_games
        for(ToyBoxGame game : toy_box_games) {
            if(game.video_ids == null) {
                game.video_ids = new ArrayList<>();
            }
            if(game.videos == null) {
                game.videos = new ArrayList<>();
            }
            for(int videoId : game.video_ids) {
                game.videos.add(App.h.getById(videos, videoId));
            }
            game.serie = App.h.getById(toy_box_game_series, game.serie_id);
            game.type = App.h.getById(toy_box_game_types, game.type_id);

            // Same address scheme, with the game id as the file name.
            game.image_url = String.format("http://res.cloudinary.com/eltedex/image/upload/c_limit,fl_png8,h_512,q_85/disney_infinity/toy_box_games/%s.png", game.id);
        }
        //vault_contents
        for(VaultContent content : vault_contents) {
            // A vault_id of zero or below means the content belongs to no vault, so it stays
            // unlinked and no vault lists it.
            if(content.vault_id > 0) {
                content.vault = App.h.getById(vaults, content.vault_id);
                content.vault.contents.add(content);
            }

        }
    }

    /**
     * Attaches the user's stored progress to the data objects. For each type, every row from
     * App.db.getAll is matched to its object by id, and each object still without one then gets a
     * new record built from its own id. When it completes, every adventure, capsule, character,
     * golden mission, play set, power disc, toy box game and vault has a non-null db.
     */
    private void loadDb() {
        for (AdventureDb db : App.db.getAll(AdventureDb.class)) {
            App.h.getById(adventures, db.adventure_id).db = db;
        }
        for (Adventure adventure : adventures) {
            if(adventure.db == null) {
                adventure.db = new AdventureDb(adventure.id);
            }
        }
        //capsules
        for(CapsuleDb db : App.db.getAll(CapsuleDb.class)) {
            App.h.getById(capsules, db.capsule_id).db = db;
        }
        for (Capsule capsule : capsules) {
            if(capsule.db == null) {
                capsule.db = new CapsuleDb(capsule.id);
            }
        }
        //characters
        for(CharacterDb db : App.db.getAll(CharacterDb.class)) {
            // A record flagged as max level always reports level 20 in memory, whatever level it
            // was stored with.
            if(db.is_max_level) {
                db.level = 20;
            }
            App.h.getById(characters, db.character_id).db = db;
        }
        for (Character character : characters) {
            if(character.db == null) {
                character.db = new CharacterDb(character.id);
            }
        }
        //golden_missions
        for(GoldenMissionDb db : App.db.getAll(GoldenMissionDb.class)) {
            App.h.getById(golden_missions, db.golden_mission_id).db = db;
        }
        for (GoldenMission gm : golden_missions) {
            if(gm.db == null) {
                gm.db = new GoldenMissionDb(gm.id);
            }
        }
        //playsets
        for(PlaysetDb db : App.db.getAll(PlaysetDb.class)) {
            App.h.getById(play_sets, db.playset_id).db = db;
        }
        for (PlaySet playset : play_sets) {
            if(playset.db == null) {
                playset.db = new PlaysetDb(playset.id);
            }
        }
        //power_discs
        for(PowerDiscDb db : App.db.getAll(PowerDiscDb.class)) {
            PowerDisc powerDisc = App.h.getById(power_discs, db.power_disc_id);
            if(powerDisc == null) {  //remove stored entries of discs no longer in the data
                // The row is removed from the store instead of attached, so it never reaches any
                // PowerDisc.
                App.db.delete(PowerDiscDb.class, db);
            } else {
                powerDisc.db = db;
            }
        }
        // Runs after the stored rows are attached, so a new record is made only for discs the
        // store had nothing for.
        for (PowerDisc disc : power_discs) {
            if(disc.db == null) {
                disc.db = new PowerDiscDb(disc.id);
            }
        }
        //toy_box_games
        for(ToyBoxGameDb db : App.db.getAll(ToyBoxGameDb.class)) {
            App.h.getById(toy_box_games, db.toy_box_game_id).db = db;
        }
        for (ToyBoxGame game : toy_box_games) {
            if(game.db == null) {
                game.db = new ToyBoxGameDb(game.id);
            }
        }
        //vaults
        for(VaultDb db : App.db.getAll(VaultDb.class)) {
            App.h.getById(vaults, db.vault_id).db = db;
        }
        for (Vault vault : vaults) {
            if(vault.db == null) {
                vault.db = new VaultDb(vault.id);
            }
        }
    }
}
