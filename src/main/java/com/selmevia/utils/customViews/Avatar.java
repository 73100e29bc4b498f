/*
 * Pairs a drawable resource id with a "data:text/plain" string and supplies three fixed preset
 * arrays of such pairs. AVATAR_IDS holds the same string-to-drawable pairs as a lookup table, so a
 * stored string can be turned back into its image.
 */
package com.selmevia.utils.customViews;

import it.nps.demo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Avatar {

    /**
     * Each string here must also appear in AVATAR_IDS with the same drawable, or it cannot be
     * mapped back to its image.
     */
    public static final Avatar[] DEFAULT_MALE = {
            new Avatar(R.drawable.avatar1, "data:text/plain,avatar1"),
            new Avatar(R.drawable.avatar2, "data:text/plain,avatar2"),
            new Avatar(R.drawable.avatar3, "data:text/plain,avatar3"),
            new Avatar(R.drawable.avatar4, "data:text/plain,avatar4"),
            new Avatar(R.drawable.avatar5, "data:text/plain,avatar5"),
            new Avatar(R.drawable.avatar6, "data:text/plain,avatar6")};

    public static final Avatar[] DEFAULT_FEMALE = {
            new Avatar(R.drawable.avatar7, "data:text/plain,avatar7"),
            new Avatar(R.drawable.avatar8, "data:text/plain,avatar8"),
            new Avatar(R.drawable.avatar9, "data:text/plain,avatar9"),
            new Avatar(R.drawable.avatar10, "data:text/plain,avatar10"),
            new Avatar(R.drawable.avatar11, "data:text/plain,avatar11"),
            new Avatar(R.drawable.avatar12, "data:text/plain,avatar12")};

    public static final Avatar[] DEFAULT_SPECIAL = {
            new Avatar(R.drawable.su1, "data:text/plain,su1"),
            new Avatar(R.drawable.su2, "data:text/plain,su2"),
            new Avatar(R.drawable.su3, "data:text/plain,su3"),
            new Avatar(R.drawable.su4, "data:text/plain,su4"),
            new Avatar(R.drawable.su5, "data:text/plain,su5")};

    /**
     * A public, mutable static map filled once in the static block below. Looking up a string that
     * is not among the presets returns null.
     */
    public static final HashMap<String, Integer> AVATAR_IDS = new HashMap<>();

    static {
        AVATAR_IDS.put("data:text/plain,avatar1", R.drawable.avatar1);
        AVATAR_IDS.put("data:text/plain,avatar2", R.drawable.avatar2);
        AVATAR_IDS.put("data:text/plain,avatar3", R.drawable.avatar3);
        AVATAR_IDS.put("data:text/plain,avatar4", R.drawable.avatar4);
        AVATAR_IDS.put("data:text/plain,avatar5", R.drawable.avatar5);
        AVATAR_IDS.put("data:text/plain,avatar6", R.drawable.avatar6);
        AVATAR_IDS.put("data:text/plain,avatar7", R.drawable.avatar7);
        AVATAR_IDS.put("data:text/plain,avatar8", R.drawable.avatar8);
        AVATAR_IDS.put("data:text/plain,avatar9", R.drawable.avatar9);
        AVATAR_IDS.put("data:text/plain,avatar10", R.drawable.avatar10);
        AVATAR_IDS.put("data:text/plain,avatar11", R.drawable.avatar11);
        AVATAR_IDS.put("data:text/plain,avatar12", R.drawable.avatar12);

        AVATAR_IDS.put("data:text/plain,su1", R.drawable.su1);
        AVATAR_IDS.put("data:text/plain,su2", R.drawable.su2);
        AVATAR_IDS.put("data:text/plain,su3", R.drawable.su3);
        AVATAR_IDS.put("data:text/plain,su4", R.drawable.su4);
        AVATAR_IDS.put("data:text/plain,su5", R.drawable.su5);
    }

    /**
     * Every Avatar in the list shares the single given id and gets one url per symbol. An empty
     * symbols array gives an empty list.
     */
    public static ArrayList<Avatar> forSymbols(int id, String... symbols) {
        ArrayList<Avatar> result = new ArrayList<Avatar>(symbols.length);
        for (int i = 0; i < symbols.length; i++) {
            result.add(new Avatar(id, symbols[i]));
        }
        return result;
    }

    private int id;

    private String url;

    /**
     * The symbol argument is stored as the url.
     */
    public Avatar(int id, String symbol) {
        this.id = id;
        this.url = symbol;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the url, so anything that displays an Avatar as text shows that string.
     */
    @Override
    public String toString() {
        return url;
    }
}
