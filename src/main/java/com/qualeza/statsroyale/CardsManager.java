/*
 * Keeps the card catalogue downloaded from the server and answers card lookups from it. loadCards
 * parses a JSON array into Card objects keyed by their id as a string. Image loading, rarity and
 * average cost therefore convert an int id with String.valueOf, and they find nothing until a load
 * has filled the map. Fixed per-rarity tables by level are supplied alongside.
 */
package com.qualeza.statsroyale;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.qualeza.statsroyale.models.PlayerModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsManager {
    private static CardsManager sInstance;
    /**
     * Insertion order follows the server array. A repeated id replaces the entry but keeps its
     * position, and a reload merges into the map rather than replacing it.
     */
    private final LinkedHashMap<String, Card> mCards = new LinkedHashMap<>();

    public static CardsManager getInstance() {
        if (sInstance == null) {
            sInstance = new CardsManager();
        }

        return sInstance;
    }

    private CardsManager() {}

    public LinkedHashMap<String, Card> getCards() {
        return mCards;
    }

    /**
     * The callback fires on success, on a parse error and on a request error alike. It means the
     * load finished, not that cards exist. Cards parsed before a bad entry stay in the map.
     */
    public void loadCards(final OnCardsLoaded callback) {
        Client.getInstance().getCards(new Client.ClientCallbacks() {
            @Override
            public void onResponse(int responseCode, String responseMessage, String responseBody) {
                try {
                    JSONArray cards = new JSONArray(responseBody);

                    for (int i = 0; i < cards.length(); i++) {
                        JSONObject card = cards.getJSONObject(i);
                        Card cardEntry = new Card(card);
                        mCards.put(String.valueOf(cardEntry.id), cardEntry);
                    }
                } catch (JSONException jsonErr) {
                    // Routes parse failures through onError. The return keeps the callback from
                    // firing twice.
                    onError(responseCode, jsonErr.toString());
                    return;
                }

                callback.onCardsLoaded();
            }

            @Override
            public void onError(int responseCode, String responseMessage) {
                callback.onCardsLoaded();
            }
        });
    }

    /**
     * An unknown id loads nothing. Character art is JPEG and other types PNG: icon "knight" with
     * type "characters" gives ".../images/characters/knight.jpg".
     */
    public void loadImageFromCdn(int id, final String type, View view, final ImageView imageView) {
        final Card card = mCards.get(String.valueOf(id));

        if (card != null) {
            final String ext = type.equals("characters") ? ".jpg" : ".png";
            final String filename = card.icon + ext;
            String url = "https://cdn.cards.example/images/" + type + "/" + filename;

            Picasso.get().load(url).into(imageView, new Callback() {
                @Override
                public void onSuccess() { }

                @Override
                public void onError(Exception e) {
                    // Retries once from the mirror host. The retry is posted to the main looper,
                    // where Picasso's into() has to be called, and a second failure is not
                    // handled.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        String url2 = "http://mirror.cards.example/images/" + type + "/" + filename;
                        Picasso.get().load(url2).into(imageView);
                    });
                }
            });
        }
    }

    public interface OnCardsLoaded {
        void onCardsLoaded();
    }

    public enum CARD_RARITY {
        COMMON,
        RARE,
        EPIC,
        LEGENDARY,
        CHAMPION,
    }

    /**
     * Fields are set once by the constructor from one catalogue entry.
     */
    public static class Card {
        String name;
        int id;
        String icon;
        int cost;
        String type;
        int arena;
        CARD_RARITY rarity;

        private Card(JSONObject object) {
            id = Utils.getInt(object, "id");
            name = Utils.getString(object, "name");
            icon = Utils.getString(object, "icon");
            cost = Utils.getInt(object, "cost");
            type = Utils.getString(object, "type");
            arena = Utils.getInt(object, "arena");

            String rarityTemp = Utils.getString(object, "rarity");
            // Matching is case-sensitive, and any unrecognised rarity string becomes LEGENDARY.
            switch (rarityTemp) {
                case "Common":
                    rarity = CARD_RARITY.COMMON;
                    break;
                case "Rare":
                    rarity = CARD_RARITY.RARE;
                    break;
                case "Epic":
                    rarity = CARD_RARITY.EPIC;
                    break;
                case "Legendary":
                    rarity = CARD_RARITY.LEGENDARY;
                    break;
                case "Champion":
                    rarity = CARD_RARITY.CHAMPION;
                    break;
                default:
                    rarity = CARD_RARITY.LEGENDARY;
                    break;
            }
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Fixed offset per rarity: EPIC gives 5, and CHAMPION falls to the default of 10.
     */
    public int newLevelAddition(CARD_RARITY rarity) {
        return switch (rarity) {
            case COMMON -> 0;
            case RARE -> 2;
            case EPIC -> 5;
            case LEGENDARY -> 8;
            default -> 10;
        };
    }

    /**
     * Levels outside 1 to 13 give 0. Rarity matters only at levels 5, 8, 11 and 12: level 8 gives
     * 5 for EPIC and 400 otherwise, and level 12 gives 1000 for RARE and 5000 for EPIC.
     */
    public int getMaxCardsPerLevel(CARD_RARITY rarity, int level) {
        return switch(level) {
            case 1 -> 2;
            case 2 -> 4;
            case 3 -> 10;
            case 4 -> 20;
            case 5 -> {
                if (rarity == CARD_RARITY.LEGENDARY) {
                    yield 1;
                }
                yield 50;
            }
            case 6, 13 -> 100;
            case 7 -> 200;
            case 8 -> {
                if (rarity == CARD_RARITY.EPIC) {
                    yield 5;
                }
                yield 400;
            }
            case 9 -> 800;
            case 10 -> 1000;
            case 11 -> {
                if (rarity == CARD_RARITY.RARE) {
                    yield 10;
                }
                yield 2000;
            }
            case 12 -> {
                yield switch (rarity) {
                    case LEGENDARY -> 20;
                    case RARE -> 1000;
                    default -> 5000;
                };
            }
            default -> 0;
        };
    }

    /**
     * Cards missing from the catalogue are left out of both sum and count. Costs 3 and 4 plus one
     * unknown card give 7 / 2 = 3.5. An empty or fully unknown list returns 0.
     */
    public float calculateAverageCost(ArrayList<PlayerModel.UsedCard> cards) {
        int size = 0;
        float totalCost = 0;  // need to calculate the average elixir cost
        for (PlayerModel.UsedCard cardUsage : cards) {
            Card cardEntry = mCards.get(String.valueOf(cardUsage.getCardID()));

            if (cardEntry != null) {
                size++;
                totalCost += cardEntry.cost;
            }
        }

        if (size > 0) {
            totalCost /= size;
        }

        return totalCost;
    }

    public CARD_RARITY getCardRarity(int id) {
        Card card = mCards.get(String.valueOf(id));

        // An unknown id reports COMMON, while an unknown rarity string in the catalogue becomes
        // LEGENDARY.
        return card != null ? card.rarity : CARD_RARITY.COMMON;
    }
}
