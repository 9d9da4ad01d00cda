/*
 * Keeps one process-wide configuration that holds a separate HandSettings block for each hand,
 * stored as pretty-printed JSON in the Fabric config directory. get() loads the file on its first
 * call and caches the result, so later calls share the same instance. load() falls back to
 * defaults when the file is absent, parses to null or throws. It also replaces null hand blocks
 * and clamps the loaded values. save() writes the current state back and logs IO failures instead
 * of rethrowing them.
 */
package com.dorterix.handitem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All mod configuration, persisted to <code>config/handitem.json</code>.
 * Carries an independent set of {@link HandSettings} for each hand.
 */
public final class HandItemConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(HandItemEditor.MOD_ID);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Stays null until the first get() call.
     */
    private static HandItemConfig instance;

    private HandSettings mainHand = new HandSettings();
    private HandSettings offHand = new HandSettings();

    public static HandItemConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /** The settings block belonging to <code>hand</code>. */
    public HandSettings forHand(class_1268 hand) {
        // Every value other than field_5810, including null, maps to the main-hand block.
        return hand == class_1268.field_5810 ? offHand : mainHand;
    }

    public void resetAll() {
        mainHand.reset();
        offHand.reset();
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(HandItemEditor.MOD_ID + ".json");
    }

    private static HandItemConfig load() {
        Path file = path();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                HandItemConfig loaded = GSON.fromJson(reader, HandItemConfig.class);
                if (loaded != null) {
                    // A hand block written as null in the file comes back as a null field, so a
                    // default block is substituted before sanitise() runs on it.
                    if (loaded.mainHand == null) loaded.mainHand = new HandSettings();
                    if (loaded.offHand == null) loaded.offHand = new HandSettings();
                    loaded.mainHand.sanitise();
                    loaded.offHand.sanitise();
                    return loaded;
                }
            } catch (Exception exception) {
                LOGGER.warn("Could not read {}, starting from defaults", file, exception);
            }
        }
        // A missing file, an empty file (fromJson returns null) and a failed read all end here
        // with default settings.
        return new HandItemConfig();
    }

    /** Writes the configuration to disk. Safe to call repeatedly. */
    public void save() {
        Path file = path();
        try {
            // Creates the config directory if it is absent; on failure the in-memory settings stay
            // as they are.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Could not save {}", file, exception);
        }
    }
}
