/*
 * Reads the user's stored characters from a JSON string in MyMemory, and falls back to an empty
 * list when there is nothing to read.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.bridarel.util.MyMemory;

import java.util.ArrayList;

/**
 * The Energy Tracker's data. The user's characters live only on the device, as a JSON list under
 * keyUserCharacters in MyMemory; there is no server call for them.
 */
public class EnergyTrackerModel {

    public static final String keyUserCharacters = "keyEnergyTrackerUserCharacters";

    /**
     * The stored characters, or an empty list when none are stored or the stored value is not a
     * list of characters.
     */
    public static ArrayList<Character> getUserCharacters() {
        String charactersString = MyMemory.getGeneric(keyUserCharacters);
        // An empty string counts as nothing stored, the same as null.
        if (charactersString == null || charactersString.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The collection type keeps the element class, so the list holds Character objects
            // rather than plain maps.
            return mapper.readValue(charactersString, mapper.getTypeFactory().constructCollectionType(ArrayList.class, Character.class));
        } catch (Exception ex) {
            Log.e("JSON Parsing Error", ex.toString());
            // The bad stored value is left in place, and each call builds a new list.
            return new ArrayList<>();
        }
    }
}
