/*
 * Holds the gravestones in memory and mirrors the whole set to gravestones.dat. The constructor
 * loads that file before any death is recorded. After that, each onPlayerDeath call builds a
 * gravestone from the entity's position, world and the given stacks, stores it and rewrites the
 * file. save and load must agree on one record layout: a count, then for each gravestone the UUID,
 * name, x, y, z, world name, timestamp and item list. I/O failures are logged, not thrown, so a
 * failed save leaves the map ahead of the file.
 */
package ixmevia.gravestones;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Vector3d;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the gravestones by location key and saves them to a file in the plug-in's data
 * directory, from which they are loaded again at start.
 */
public class GravestoneManager {

    private final HytaleLogger logger;
    /**
     * The file name is fixed, and the tests write to this same name under the data directory to
     * simulate a bad save file.
     */
    private final Path file;
    /**
     * Keyed by getLocationKey, so a second gravestone with the same key replaces the first. Being
     * a HashMap, its iteration order is unspecified.
     */
    private final Map<String, GravestoneData> gravestones = new HashMap<>();

    public GravestoneManager(GravestonePlugin plugin) {
        this.logger = plugin.getLogger();
        this.file = plugin.getDataDirectory().resolve("gravestones.dat");
        // GravestonePlugin.setup builds this manager before it registers the death system, so
        // saved gravestones are in the map before any death can arrive.
        load();
    }

    /**
     * Creates a gravestone holding the items at the position where the player died.
     */
    public void onPlayerDeath(Player player, Store<EntityStore> store, Ref<EntityStore> entityRef, ItemStack[] items) {
        // The entity must carry a TransformComponent; if getComponent gives null, the getPosition
        // call throws.
        Vector3d position = store.getComponent(entityRef, TransformComponent.getComponentType()).getPosition();
        // The raw coordinates are kept here, and the key is rounded from them. For example, the
        // tests expect "overworld:10,64,5" for x 10.5.
        GravestoneData gravestone = new GravestoneData(player.getUuid(), player.getDisplayName(),
            position.x(), position.y(), position.z(), player.getWorld().getName(), items);
        gravestones.put(gravestone.getLocationKey(), gravestone);
        logger.atInfo().log("[Gravestones] Created " + gravestone);
        // Every death rewrites the entire file, not just the new record.
        save();
    }

    public Collection<GravestoneData> getGravestones() {
        // This is the map's live values view, not a copy: later deaths show up in it, and its
        // order is unspecified.
        return gravestones.values();
    }

    private void save() {
        try {
            // Creates the data directory on the first save when it does not exist yet.
            Files.createDirectories(file.getParent());
            // With default options, newOutputStream truncates any existing file, so the full set
            // must be written each time.
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
                // The count comes first so that load knows how many records follow.
                out.writeInt(gravestones.size());
                for (GravestoneData g : gravestones.values()) {
                    out.writeObject(g.getPlayerId());
                    out.writeObject(g.getPlayerName());
                    out.writeDouble(g.getX());
                    out.writeDouble(g.getY());
                    out.writeDouble(g.getZ());
                    out.writeObject(g.getWorldName());
                    // The creation timestamp is stored so that a restart keeps the original time
                    // rather than stamping a new one.
                    out.writeLong(g.getTimestamp());
                    // The items are written as one object, so the list must be Serializable. load
                    // casts it back to List<GravestoneData.SerializedItem>.
                    out.writeObject(g.getItems());
                }
            }
        } catch (IOException e) {
            // The new gravestone stays in the map even though the file now lacks it.
            logger.atSevere().log("[Gravestones] Could not save gravestones to " + file + ": " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!Files.exists(file)) {
            // With no file the map stays empty, and the "Loaded" line below is not logged.
            return;
        }
        // If the file was not written by ObjectOutputStream, the header check here throws
        // StreamCorruptedException, which the catch below handles.
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            // A count of zero or less reads no records.
            for (int count = in.readInt(); count > 0; count--) {
                // Java evaluates arguments left to right, so the three readDouble calls yield x,
                // y, z in the order save wrote them.
                GravestoneData g = new GravestoneData((UUID) in.readObject(), (String) in.readObject(),
                    in.readDouble(), in.readDouble(), in.readDouble(), (String) in.readObject(),
                    in.readLong(), (List<GravestoneData.SerializedItem>) in.readObject());
                gravestones.put(g.getLocationKey(), g);
            }
        } catch (IOException | ClassNotFoundException e) {
            // Gravestones read before the failure stay in the map. The rest of the file is
            // ignored.
            logger.atSevere().log("[Gravestones] Could not read " + file + ": " + e);
        }
        // This is logged even after a read failure, giving the count actually recovered.
        logger.atInfo().log("[Gravestones] Loaded " + gravestones.size() + " gravestones from " + file);
    }
}
