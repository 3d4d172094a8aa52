/*
 * Holds configuration values as strings by key in a HashMap: adding an existing key replaces its
 * value, and getConfiguration gives null for a key never added.
 */
package com.melbevio.a4pics1word.models;

import java.util.HashMap;

/**
 * Key/value pairs of the CONFIGURATIONS table.
 */
public class GameConfiguration {

    private HashMap<String, String> configurations = new HashMap<>();

    public HashMap<String, String> getConfigurations() {
        return configurations;
    }

    public String getConfiguration(String key) {
        return configurations.get(key);
    }

    public void addConfiguration(String key, String value) {
        configurations.put(key, value);
    }
}
