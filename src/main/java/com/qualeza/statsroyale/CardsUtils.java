/*
 * Maps numeric card ids to presentation and game data through parallel lookup tables: a static
 * ordered map of known ids, a switch giving an image file name, a switch giving a drawable
 * resource id, and a switch giving a rarity. Rarity feeds the two level helpers, so a typical
 * caller resolves getCardRarity(id) first and passes the result to getMaxCardsPerLevel or
 * newLevelAddition. The tables share one id set, so adding a card means adding its id to the map,
 * to both name switches and, unless it is common, to the rarity switch.
 */
package com.qualeza.statsroyale;

import java.util.LinkedHashMap;

public class CardsUtils {

    /**
     * Four rarity tiers. getCardRarity yields COMMON for any id it does not list, and the level
     * helpers branch on RARE, EPIC and LEGENDARY individually.
     */
    public enum CARD_RARITY {
        COMMON,
        RARE,
        EPIC,
        LEGENDARY
    }

    /**
     * Ordered set of known card ids. LinkedHashMap keeps the insertion order below, so iteration
     * walks the ids ascending in three blocks starting at 26000000, 27000000 and 28000000. Every
     * value inserted is empty and the names exist only in the trailing comments, so only the keys
     * carry data. Some numbers in each run are absent, for example 26000058, 26000061 and
     * 28000014, and every switch below skips the same ids. The map is public and mutable, so an
     * entry added at runtime is visible to every reader.
     */
    public static final LinkedHashMap<Integer, String> CARDS_MAP = new LinkedHashMap<>();

    static {
        // Runs once when the class is first initialised, so the map is full before any caller can
        // read it.
        CARDS_MAP.put(26000000, ""); //Knight
        CARDS_MAP.put(26000001, ""); //Archers
        CARDS_MAP.put(26000002, ""); //Goblins
        CARDS_MAP.put(26000003, ""); //Giant
        CARDS_MAP.put(26000004, ""); //P.E.K.K.A
        CARDS_MAP.put(26000005, ""); //Minions
        CARDS_MAP.put(26000006, ""); //Balloon
        CARDS_MAP.put(26000007, ""); //Witch
        CARDS_MAP.put(26000008, ""); //Barbarians
        CARDS_MAP.put(26000009, ""); //Golem
        CARDS_MAP.put(26000010, ""); //Skeletons
        CARDS_MAP.put(26000011, ""); //Valkyrie
        CARDS_MAP.put(26000012, ""); //Skeleton Horde
        CARDS_MAP.put(26000013, ""); //Bomber
        CARDS_MAP.put(26000014, ""); //Musketeer
        CARDS_MAP.put(26000015, ""); //BabyDragon
        CARDS_MAP.put(26000016, ""); //Prince
        CARDS_MAP.put(26000017, ""); //Wizard
        CARDS_MAP.put(26000018, ""); //Mini P.E.K.K.A
        CARDS_MAP.put(26000019, ""); //GoblinArcher
        CARDS_MAP.put(26000020, ""); //Giant Skeleton
        CARDS_MAP.put(26000021, ""); //HogRider
        CARDS_MAP.put(26000022, ""); //Minion Horde
        CARDS_MAP.put(26000023, ""); //IceWizard
        CARDS_MAP.put(26000024, ""); //RoyalGiant
        CARDS_MAP.put(26000025, ""); //Skeleton Warriors
        CARDS_MAP.put(26000026, ""); //Princess
        CARDS_MAP.put(26000027, ""); //Dark Prince
        CARDS_MAP.put(26000028, ""); //The 3 Musketeers
        CARDS_MAP.put(26000029, ""); //Lava Hound
        CARDS_MAP.put(26000030, ""); //Snow Spirits
        CARDS_MAP.put(26000031, ""); //Fire Spirits
        CARDS_MAP.put(26000032, ""); //Miner
        CARDS_MAP.put(26000033, ""); //Zap Machine
        CARDS_MAP.put(26000034, ""); //Bowler
        CARDS_MAP.put(26000035, ""); //Rage Barbarian
        CARDS_MAP.put(26000036, ""); //Battle Ram
        CARDS_MAP.put(26000037, ""); //Inferno Dragon
        CARDS_MAP.put(26000038, ""); //Ice Golem
        CARDS_MAP.put(26000039, ""); //MegaMinion
        CARDS_MAP.put(26000040, ""); //Blowdart Goblin
        CARDS_MAP.put(26000041, ""); //Goblin Gang
        CARDS_MAP.put(26000042, ""); //Electro Wiz
        CARDS_MAP.put(26000043, ""); //Angry Barbarian
        CARDS_MAP.put(26000044, ""); //Hunter
        CARDS_MAP.put(26000045, ""); //Executioner
        CARDS_MAP.put(26000046, ""); //Bandit
        CARDS_MAP.put(26000047, ""); //Royal Recruits
        CARDS_MAP.put(26000048, ""); //Dark Witch
        CARDS_MAP.put(26000049, ""); //Bats
        CARDS_MAP.put(26000050, ""); //Ghost
        CARDS_MAP.put(26000051, ""); //Ram Rider
        CARDS_MAP.put(26000052, ""); //Zappies
        CARDS_MAP.put(26000053, ""); //Rascals
        CARDS_MAP.put(26000054, ""); //Cannon Cart
        CARDS_MAP.put(26000055, ""); //MegaKnight
        CARDS_MAP.put(26000056, ""); //Skeleton Balloon
        CARDS_MAP.put(26000057, ""); //Flying Machine
        CARDS_MAP.put(26000059, ""); //Royal Hogs
        CARDS_MAP.put(26000060, ""); //Goblin Giant
        CARDS_MAP.put(26000062, ""); //Magic Archer
        CARDS_MAP.put(26000063, ""); //ElectroDragon
        CARDS_MAP.put(27000000, ""); //ChaosCannon
        CARDS_MAP.put(27000001, ""); //Furnace
        CARDS_MAP.put(27000002, ""); //Mortar
        CARDS_MAP.put(27000003, ""); //BuildingInferno
        CARDS_MAP.put(27000004, ""); //Bomb Tower
        CARDS_MAP.put(27000005, ""); //BarbarianHut
        CARDS_MAP.put(27000006, ""); //BuildingTesla
        CARDS_MAP.put(27000007, ""); //BuildingElixirCollector
        CARDS_MAP.put(27000008, ""); //XBow
        CARDS_MAP.put(27000009, ""); //Tombstone
        CARDS_MAP.put(27000010, ""); //FireSpiritHut
        CARDS_MAP.put(28000000, ""); //FireBall
        CARDS_MAP.put(28000001, ""); //Volley
        CARDS_MAP.put(28000002, ""); //Rage
        CARDS_MAP.put(28000003, ""); //Rocket
        CARDS_MAP.put(28000004, ""); //Goblin Barrel
        CARDS_MAP.put(28000005, ""); //Freeze
        CARDS_MAP.put(28000006, ""); //Mirror
        CARDS_MAP.put(28000007, ""); //Lightning
        CARDS_MAP.put(28000008, ""); //Zap
        CARDS_MAP.put(28000009, ""); //Poison
        CARDS_MAP.put(28000010, ""); //Graveyard
        CARDS_MAP.put(28000011, ""); //TheLog
        CARDS_MAP.put(28000012, ""); //Tornado
        CARDS_MAP.put(28000013, ""); //CardCopySpell
        CARDS_MAP.put(28000015, ""); //Barbarian Barrel
        CARDS_MAP.put(28000016, ""); //Heal
        CARDS_MAP.put(28000017, ""); //Snowball Spell
    }

    /**
     * Builds an image file name by mapping the id to a base name and appending .jpg; for example
     * 26000000 gives knight.jpg and 28000011 gives the_log.jpg. Several base names differ from the
     * drawable names used by getCardImage (26000005 is minions here but minion there, 26000033 is
     * zapMachine versus zap_machine, 26000060 is giant_goblin versus goblin_giant), so the two
     * switches have to be edited separately.
     */
    public static String getCardHeader(int id) {
        // Stays empty when no case matches, and the check after the switch uses that as the
        // not-found signal.
        String key = "";

        switch (id) {
        case 26000000: key = "knight"; break;
        case 26000001: key = "archers"; break;
        case 26000002: key = "goblins"; break;
        case 26000003: key = "giant"; break;
        case 26000004: key = "pekka"; break;
        case 26000005: key = "minions"; break;
        case 26000006: key = "chr_balloon"; break;
        case 26000007: key = "chr_witch"; break;
        case 26000008: key = "barbarians"; break;
        case 26000009: key = "chr_golem"; break;
        case 26000010: key = "skeletons"; break;
        case 26000011: key = "valkyrie"; break;
        case 26000012: key = "skeleton_horde"; break;
        case 26000013: key = "bomber"; break;
        case 26000014: key = "musketeer"; break;
        case 26000015: key = "baby_dragon"; break;
        case 26000016: key = "prince"; break;
        case 26000017: key = "wizard"; break;
        case 26000018: key = "mini_pekka"; break;
        case 26000019: key = "goblin_archer"; break;
        case 26000020: key = "giant_skeleton"; break;
        case 26000021: key = "hog_rider"; break;
        case 26000022: key = "minion_horde"; break;
        case 26000023: key = "ice_wizard"; break;
        case 26000024: key = "royal_giant"; break;
        case 26000025: key = "skeleton_warriors"; break;
        case 26000026: key = "princess"; break;
        case 26000027: key = "dark_prince"; break;
        case 26000028: key = "three_musketeers"; break;
        case 26000029: key = "lava_hound"; break;
        case 26000030: key = "snow_spirits"; break;
        case 26000031: key = "fire_spirits"; break;
        case 26000032: key = "miner"; break;
        case 26000033: key = "zapMachine"; break;
        case 26000034: key = "bowler"; break;
        case 26000035: key = "rage_barbarian"; break;
        case 26000036: key = "battle_ram"; break;
        case 26000037: key = "inferno_dragon"; break;
        case 26000038: key = "ice_golem"; break;
        case 26000039: key = "mega_minion"; break;
        case 26000040: key = "blowdart_goblin"; break;
        case 26000041: key = "goblin_gang"; break;
        case 26000042: key = "electro_wizard"; break;
        case 26000043: key = "angry_barbarian"; break;
        case 26000044: key = "hunter"; break;
        case 26000045: key = "executioner"; break;
        case 26000046: key = "bandit"; break;
        case 26000047: key = "royal_recruits"; break;
        case 26000048: key = "dark_witch"; break;
        case 26000049: key = "bats"; break;
        case 26000050: key = "ghost"; break;
        case 26000051: key = "ram_rider"; break;
        case 26000052: key = "zappies"; break;
        case 26000053: key = "rascals"; break;
        case 26000054: key = "cannon_cart"; break;
        case 26000055: key = "mega_knight"; break;
        case 26000056: key = "skeleton_balloon"; break;
        case 26000057: key = "flying_machine"; break;
        case 26000059: key = "royal_hog"; break;
        case 26000060: key = "giant_goblin"; break;
        case 26000062: key = "magic_archer"; break;
        case 26000063: key = "electro_dragon"; break;
        case 27000000: key = "chaos_cannon"; break;
        case 27000001: key = "fire_furnace"; break;
        case 27000002: key = "building_mortar"; break;
        case 27000003: key = "building_inferno"; break;
        case 27000004: key = "bomb_tower"; break;
        case 27000005: key = "barbarian_hut"; break;
        case 27000006: key = "building_tesla"; break;
        case 27000007: key = "building_elixir_collector"; break;
        case 27000008: key = "building_xbow"; break;
        case 27000009: key = "tombstone"; break;
        case 27000010: key = "firespirit_hut"; break;
        case 28000000: key = "fire_fireball"; break;
        case 28000001: key = "order_volley"; break;
        case 28000002: key = "rage"; break;
        case 28000003: key = "rocket"; break;
        case 28000004: key = "goblin_barrel"; break;
        case 28000005: key = "freeze"; break;
        case 28000006: key = "mirror"; break;
        case 28000007: key = "lightning"; break;
        case 28000008: key = "zap"; break;
        case 28000009: key = "poison"; break;
        case 28000010: key = "graveyard"; break;
        case 28000011: key = "the_log"; break;
        case 28000012: key = "tornado"; break;
        case 28000013: key = "card_copy"; break;
        case 28000015: key = "barb_barrel"; break;
        case 28000016: key = "heal"; break;
        case 28000017: key = "snowball"; break;
        }

        // Any unlisted id, such as 26000058 or a negative number, falls back to the name used for
        // 26000024, so callers never receive null or an empty name.
        if (key.isEmpty()) {
            return "royal_giant.jpg";
        }

        return key + ".jpg";
    }

    /**
     * Returns the generated drawable resource id for a card; for example 26000000 gives
     * R.drawable.knight.
     */
    public static int getCardImage(int id) {
        switch (id) {
        // Each return refers to a generated resource constant, so renaming or deleting an image
        // file breaks the build here rather than at runtime.
        case 26000000: return R.drawable.knight;
        case 26000001: return R.drawable.archers;
        case 26000002: return R.drawable.goblins;
        case 26000003: return R.drawable.giant;
        case 26000004: return R.drawable.pekka;
        case 26000005: return R.drawable.minion;
        case 26000006: return R.drawable.chr_balloon;
        case 26000007: return R.drawable.chr_witch;
        case 26000008: return R.drawable.barbarians;
        case 26000009: return R.drawable.chr_golem;
        case 26000010: return R.drawable.skeletons;
        case 26000011: return R.drawable.valkyrie;
        case 26000012: return R.drawable.skeleton_horde;
        case 26000013: return R.drawable.bomber;
        case 26000014: return R.drawable.musketeer;
        case 26000015: return R.drawable.baby_dragon;
        case 26000016: return R.drawable.prince;
        case 26000017: return R.drawable.wizard;
        case 26000018: return R.drawable.mini_pekka;
        case 26000019: return R.drawable.goblin_archer;
        case 26000020: return R.drawable.giant_skeleton;
        case 26000021: return R.drawable.hog_rider;
        case 26000022: return R.drawable.minion_horde;
        case 26000023: return R.drawable.ice_wizard;
        case 26000024: return R.drawable.royal_giant;
        case 26000025: return R.drawable.skeleton_warriors;
        case 26000026: return R.drawable.princess;
        case 26000027: return R.drawable.dark_prince;
        case 26000028: return R.drawable.three_musketeers;
        case 26000029: return R.drawable.lava_hound;
        case 26000030: return R.drawable.snow_spirits;
        case 26000031: return R.drawable.fire_spirits;
        case 26000032: return R.drawable.miner;
        case 26000033: return R.drawable.zap_machine;
        case 26000034: return R.drawable.bowler;
        case 26000035: return R.drawable.rage_barbarian;
        case 26000036: return R.drawable.battle_ram;
        case 26000037: return R.drawable.inferno_dragon;
        case 26000038: return R.drawable.ice_golem;
        case 26000039: return R.drawable.mega_minion;
        case 26000040: return R.drawable.blowdart_goblin;
        case 26000041: return R.drawable.goblin_gang;
        case 26000042: return R.drawable.electro_wizard;
        case 26000043: return R.drawable.angry_barbarian;
        case 26000044: return R.drawable.hunter;
        case 26000045: return R.drawable.executioner;
        case 26000046: return R.drawable.bandit;
        case 26000047: return R.drawable.royal_recruits;
        case 26000048: return R.drawable.dark_witch;
        case 26000049: return R.drawable.bats;
        case 26000050: return R.drawable.ghost;
        case 26000051: return R.drawable.ram_rider;
        case 26000052: return R.drawable.zappies;
        case 26000053: return R.drawable.rascals;
        case 26000054: return R.drawable.cannon_cart;
        case 26000055: return R.drawable.mega_knight;
        case 26000056: return R.drawable.skeleton_balloon;
        case 26000057: return R.drawable.flying_machine;
        case 26000059: return R.drawable.royal_hog;
        case 26000060: return R.drawable.goblin_giant;
        case 26000062: return R.drawable.magic_archer;
        case 26000063: return R.drawable.electro_dragon;
        case 27000000: return R.drawable.chaos_cannon;
        case 27000001: return R.drawable.fire_furnace;
        case 27000002: return R.drawable.building_mortar;
        case 27000003: return R.drawable.building_inferno;
        case 27000004: return R.drawable.bomb_tower;
        case 27000005: return R.drawable.barbarian_hut;
        case 27000006: return R.drawable.building_tesla;
        case 27000007: return R.drawable.building_elixir_collector;
        case 27000008: return R.drawable.building_xbow;
        case 27000009: return R.drawable.tombstone;
        case 27000010: return R.drawable.firespirit_hut;
        case 28000000: return R.drawable.fire_fireball;
        case 28000001: return R.drawable.order_volley;
        case 28000002: return R.drawable.rage;
        case 28000003: return R.drawable.rocket;
        case 28000004: return R.drawable.goblin_barrel;
        case 28000005: return R.drawable.freeze;
        case 28000006: return R.drawable.mirror;
        case 28000007: return R.drawable.lightning;
        case 28000008: return R.drawable.zap;
        case 28000009: return R.drawable.poison;
        case 28000010: return R.drawable.graveyard;
        case 28000011: return R.drawable.the_log;
        case 28000012: return R.drawable.tornado;
        case 28000013: return R.drawable.card_copy;
        case 28000015: return R.drawable.barb_barrel;
        case 28000016: return R.drawable.heal;
        case 28000017: return R.drawable.snowball;
        }

        // Unknown ids yield 0, which Android treats as no resource. Unlike getCardHeader, there is
        // no fallback picture, so a caller that wants an image for every id has to test for 0
        // first.
        return 0;
    }

    /**
     * Looks up a per-level card count. The level alone picks the value except at levels 5, 8, 11
     * and 12, where one rarity gets its own number. For example, (LEGENDARY, 5) gives 1 while
     * (COMMON, 5) gives 50, and (RARE, 11) gives 10 while the others give 2000. Levels outside 1
     * to 13, including 0 and negatives, leave the count at 0.
     */
    public static int getMaxCardsPerLevel(CARD_RARITY rarity, int level) {
        int extraCards = 0;

        switch (level) {
        case 1: extraCards = 2; break;
        case 2: extraCards = 4; break;
        case 3: extraCards = 10; break;
        case 4: extraCards = 20; break;
        // The == comparison tolerates a null rarity, which simply takes the 50 branch.
        case 5: extraCards = rarity == CARD_RARITY.LEGENDARY ? 1 : 50; break;
        case 6: extraCards = 100; break;
        case 7: extraCards = 200; break;
        // EPIC alone gets 5 at level 8; every other rarity, null included, gets 400.
        case 8: extraCards = rarity == CARD_RARITY.EPIC ? 5 : 400; break;
        case 9: extraCards = 800; break;
        case 10: extraCards = 1000; break;
        // Here RARE is the exception; every other rarity, null included, gets 2000.
        case 11: extraCards = rarity == CARD_RARITY.RARE ? 10 : 2000; break;
        case 12:
            // Unlike the ternaries above, a switch on the enum throws NullPointerException when
            // rarity is null, so level 12 needs a non-null rarity.
            switch (rarity) {
                case RARE: extraCards = 1000; break;
                case LEGENDARY: extraCards = 20; break;
                // COMMON and EPIC both land here and get 5000.
                default: extraCards = 5000; break;
            }
            break;
        // The highest listed level, and it ignores rarity.
        case 13: extraCards = 100; break;
        }

        return extraCards;
    }

    /**
     * Classifies an id by grouping case labels that fall through to one return per tier: 24 ids
     * return RARE, 26 return EPIC and 16 return LEGENDARY. For example, 26000003 gives RARE,
     * 26000004 gives EPIC and 26000023 gives LEGENDARY. Every other id, whether a listed common
     * card such as 26000000 or an unknown number, returns COMMON.
     */
    public static CARD_RARITY getCardRarity(int id) {
        switch (id) {
        // Rare
        case 26000003: // Giant
        case 26000011: // Valkyrie
        case 26000014: // Musketeer
        case 26000017: // Wizard
        case 26000018: // Mini P.E.K.K.A
        case 26000021: // HogRider
        case 26000028: // The 3 Musketeers
        case 26000036: // Battle Ram
        case 26000038: // Ice Golem
        case 26000039: // MegaMinion
        case 26000040: // Blowdart Goblin
        case 26000052: // Zappies
        case 26000057: // Flying Machine
        case 26000059: // Royal Hogs
        case 27000001: // Furnace
        case 27000003: // BuildingInferno
        case 27000004: // Bomb Tower
        case 27000005: // BarbarianHut
        case 27000007: // BuildingElixirCollector
        case 27000009: // Tombstone
        case 27000010: // FireSpiritHut
        case 28000000: // FireBall
        case 28000003: // Rocket
        case 28000016: // Heal
            return CARD_RARITY.RARE;
            // Epic
        case 26000004: // P.E.K.K.A
        case 26000006: // Balloon
        case 26000007: // Witch
        case 26000009: // Golem
        case 26000012: // Skeleton Horde
        case 26000015: // BabyDragon
        case 26000016: // Prince
        case 26000020: // Giant Skeleton
        case 26000025: // Skeleton Warriors
        case 26000027: // Dark Prince
        case 26000034: // Bowler
        case 26000044: // Hunter
        case 26000045: // Executioner
        case 26000054: // Cannon Cart
        case 26000060: // Goblin Giant
        case 26000063: // ElectroDragon
        case 27000008: // XBow
        case 28000002: // Rage
        case 28000004: // Goblin Barrel
        case 28000005: // Freeze
        case 28000006: // Mirror
        case 28000007: // Lightning
        case 28000009: // Poison
        case 28000012: // Tornado
        case 28000013: // CardCopySpell
        case 28000015: // Barbarian Barrel
            return CARD_RARITY.EPIC;
            // Legendary
        case 26000023: // IceWizard
        case 26000026: // Princess
        case 26000029: // Lava Hound
        case 26000032: // Miner
        case 26000033: // Zap Machine
        case 26000035: // Rage Barbarian
        case 26000037: // Inferno Dragon
        case 26000042: // Electro Wiz
        case 26000046: // Bandit
        case 26000048: // Dark Witch
        case 26000050: // Ghost
        case 26000051: // Ram Rider
        case 26000055: // MegaKnight
        case 26000062: // Magic Archer
        case 28000010: // Graveyard
        case 28000011: // TheLog
            return CARD_RARITY.LEGENDARY;
        }

        // Reached for every unmatched id. There is no separate not-found value, so check the id
        // against CARDS_MAP first when an unknown id must be told apart from a common one.
        return CARD_RARITY.COMMON;
    }

    /**
     * Gives a fixed offset per tier: 0, 2, 5 and 8 from COMMON to LEGENDARY. Chained with
     * getCardRarity, 26000004 maps to EPIC and so to 5. A null rarity throws NullPointerException
     * at the switch.
     */
    public static int newLevelAddition(CARD_RARITY rarity) {
        switch (rarity) {
        case COMMON: return 0;
        case RARE: return 2;
        case EPIC: return 5;
        case LEGENDARY: return 8;
        }

        // Unreachable for any non-null constant, but Java requires a return after an enum switch
        // without a default branch.
        return 0;
    }

}
