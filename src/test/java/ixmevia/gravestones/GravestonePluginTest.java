/*
 * Drives the plug-in end to end through the stub server API. Each test builds a fresh plug-in over
 * a JUnit temporary directory and fills an Inventory. It then adds Player, TransformComponent and
 * DeathComponent to one Ref, so the Store hands the DeathComponent to every registered system.
 * Assertions read back the DeathComponent's loss mode, the inventory slots and the manager's
 * gravestones. The restart and bad-file tests rely on each start() loading whatever
 * gravestones.dat holds in that directory.
 */
package ixmevia.gravestones;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Vector3d;
import com.hypixel.hytale.server.core.asset.type.gameplay.DeathConfig;
import com.hypixel.hytale.server.core.asset.type.gameplay.DeathConfig.ItemsLossMode;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.Inventory;
import com.hypixel.hytale.server.core.inventory.Item;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Drives the plug-in as the server does: setup(), then a DeathComponent added to an entity.
 */
class GravestonePluginTest {

    private static final Item WOOD = new Item("Wood", 0, true);
    /**
     * dropsOnDeath is false. Mode ALL still captures this item (first test), while CONFIGURED
     * leaves it in place (second test).
     */
    private static final Item KEEPSAKE = new Item("Keepsake", 0, false);
    /**
     * This item is flagged to drop and differs from WOOD only by its id, yet the first test
     * expects it to stay in the hotbar.
     */
    private static final Item CREATIVE = new Item("CreativeTool_Brush", 0, true);

    /**
     * A new empty directory is created per test, so no gravestones.dat exists unless the test
     * writes one. Two start() calls within one test share it.
     */
    @TempDir
    Path dataDirectory;

    /**
     * Mirrors the server: construct, then setup. Each call makes a new manager that loads from
     * dataDirectory.
     */
    private GravestonePlugin start() {
        GravestonePlugin plugin = new GravestonePlugin(new JavaPluginInit(dataDirectory));
        plugin.setup();
        return plugin;
    }

    private static Player player(DeathConfig config, Inventory inventory) {
        // The world, named "overworld", carries the DeathConfig. A null config is passed through
        // as is, which one test uses.
        return new Player(UUID.randomUUID(), "Steve", new World("overworld", config), inventory);
    }

    private static void put(ItemContainer container, int slot, Item item, int quantity) {
        container.setItemStackForSlot((short) slot, new ItemStack(item, quantity, 0));
    }

    /** Kills the entity at (x, 64, 5); player may be null for a non-player entity. */
    private static DeathComponent die(GravestonePlugin plugin, Player player, double x) {
        // A new Store and Ref per call keep entities apart. The Store is given the plug-in's
        // registered systems list.
        Store<EntityStore> store = new Store<>(plugin.getEntityStoreRegistry().getSystems());
        Ref<EntityStore> ref = new Ref<>();
        // A null player models a non-player entity, which has no Player component.
        if (player != null) {
            store.addComponent(ref, Player.getComponentType(), player);
        }
        // Added before the DeathComponent because the Store stub runs systems inside addComponent,
        // and the position is read at that moment.
        store.addComponent(ref, TransformComponent.getComponentType(), new TransformComponent(new Vector3d(x, 64, 5)));
        // Always starts at ALL, whatever the world's config says. The tests then check whether the
        // plug-in changed it to NONE.
        DeathComponent death = new DeathComponent(ItemsLossMode.ALL);
        store.addComponent(ref, DeathComponent.getComponentType(), death);
        return death;
    }

    private static GravestoneData first(GravestonePlugin plugin) {
        // Relies on HashMap iteration, so it is meaningful only when exactly one gravestone
        // exists.
        return plugin.getGravestoneManager().getGravestones().iterator().next();
    }

    private static List<String> items(GravestoneData gravestone) {
        // Produces "id:quantity" strings. List equality in the asserts also checks the order.
        return gravestone.getItems().stream().map(i -> i.getItemId() + ":" + i.getQuantity()).toList();
    }

    private static String slot(ItemContainer container, int slot) {
        ItemStack stack = container.getItemStack((short) slot);
        // Returns null for an empty slot.
        return stack == null ? null : stack.getItemId() + ":" + stack.getQuantity();
    }

    @Test
    void deathInModeAllMovesEveryNonCreativeStackIntoOneGravestone() {
        GravestonePlugin plugin = start();
        Inventory inventory = new Inventory();
        put(inventory.getStorage(), 0, WOOD, 10);
        put(inventory.getHotbar(), 0, WOOD, 5);
        put(inventory.getHotbar(), 1, CREATIVE, 1);
        put(inventory.getArmor(), 0, KEEPSAKE, 1);
        put(inventory.getUtility(), 0, WOOD, 3);
        put(inventory.getBackpack(), 0, WOOD, 2);

        DeathComponent death = die(plugin, player(new DeathConfig(ItemsLossMode.ALL, 0), inventory), 10.5);

        assertEquals(ItemsLossMode.NONE, death.getItemsLossMode());
        // Five stacks across five containers end up in a single gravestone, not one per container.
        assertEquals(1, plugin.getGravestoneManager().getGravestones().size());
        GravestoneData gravestone = first(plugin);
        assertEquals("overworld:10,64,5", gravestone.getLocationKey());
        // The order follows storage, hotbar, armor, utility, backpack. The creative brush is
        // absent from the list.
        assertEquals(List.of("Wood:10", "Wood:5", "Keepsake:1", "Wood:3", "Wood:2"), items(gravestone));
        assertEquals("CreativeTool_Brush:1", slot(inventory.getHotbar(), 1));
        // Slot 0 of every container is emptied, including the armor slot that held the
        // non-dropping keepsake.
        for (ItemContainer c : List.of(inventory.getStorage(), inventory.getHotbar(), inventory.getArmor(), inventory.getUtility(), inventory.getBackpack())) {
            assertNull(slot(c, 0));
        }
    }

    @Test
    void configuredModeCapturesPercentOfEachDroppingStackAndAtLeastOne() {
        GravestonePlugin plugin = start();
        Inventory inventory = new Inventory();
        put(inventory.getStorage(), 0, WOOD, 10);
        put(inventory.getStorage(), 1, WOOD, 1);
        put(inventory.getStorage(), 2, KEEPSAKE, 4);

        DeathComponent death = die(plugin, player(new DeathConfig(ItemsLossMode.CONFIGURED, 25), inventory), 0);

        assertEquals(ItemsLossMode.NONE, death.getItemsLossMode());
        // 25% of 10 is 2.5; 2 move to the gravestone and 8 stay, so the fraction is rounded down.
        assertEquals("Wood:8", slot(inventory.getStorage(), 0));
        // 25% of 1 is 0.25, but at least one item is taken, so the whole stack moves and the slot
        // empties.
        assertNull(slot(inventory.getStorage(), 1));
        // The keepsake does not drop, so CONFIGURED leaves all 4 untouched.
        assertEquals("Keepsake:4", slot(inventory.getStorage(), 2));
        assertEquals(List.of("Wood:2", "Wood:1"), items(first(plugin)));
    }

    @Test
    void noGravestoneAndDeathComponentUntouched() {
        GravestonePlugin plugin = start();
        Inventory full = new Inventory();
        put(full.getStorage(), 0, WOOD, 10);

        // Five cases: world mode NONE, no Player component, a player with a null world, a world
        // with a null DeathConfig, and an empty inventory. Distinct x values would give each its
        // own key if any gravestone were made.
        List<DeathComponent> deaths = List.of(
            die(plugin, player(new DeathConfig(ItemsLossMode.NONE, 0), full), 0),
            die(plugin, null, 1),
            die(plugin, new Player(UUID.randomUUID(), "Steve", null, full), 2),
            die(plugin, player(null, full), 3),
            die(plugin, player(new DeathConfig(ItemsLossMode.ALL, 0), new Inventory()), 4));

        deaths.forEach(death -> assertEquals(ItemsLossMode.ALL, death.getItemsLossMode()));
        // The first four cases share this inventory, so one check covers them all.
        assertEquals("Wood:10", slot(full.getStorage(), 0));
        assertTrue(plugin.getGravestoneManager().getGravestones().isEmpty());
    }

    @Test
    void gravestonesSurviveRestart() throws Exception {
        Inventory inventory = new Inventory();
        put(inventory.getHotbar(), 0, WOOD, 5);
        GravestonePlugin plugin = start();
        die(plugin, player(new DeathConfig(ItemsLossMode.ALL, 0), inventory), -3.2);
        GravestoneData before = first(plugin);
        // Ensures that a timestamp taken afresh during load would differ from the saved one, so
        // the equality below proves the value comes from the file.
        Thread.sleep(5);

        // A second plug-in over the same directory, as after a server restart.
        GravestoneData after = first(start());
        assertEquals(before.getTimestamp(), after.getTimestamp());
        // The key for x -3.2 survives the round trip through the file.
        assertEquals(before.getLocationKey(), after.getLocationKey());
        assertEquals(List.of("Wood:5"), items(after));
    }

    @Test
    void positionsEitherSideOfZeroGetTwoGravestones() {
        GravestonePlugin plugin = start();
        // These x values lie on either side of zero. Truncating toward zero would map both to 0
        // and leave one gravestone.
        for (double x : new double[] {-0.5, 0.7}) {
            Inventory inventory = new Inventory();
            put(inventory.getStorage(), 0, WOOD, 1);
            die(plugin, player(new DeathConfig(ItemsLossMode.ALL, 0), inventory), x);
        }
        assertEquals(2, plugin.getGravestoneManager().getGravestones().size());
    }

    @Test
    void unreadableSaveFileStartsEmpty() throws Exception {
        // Plain text lacks the Java serialization header, yet start() must still succeed with no
        // gravestones.
        Files.writeString(dataDirectory.resolve("gravestones.dat"), "not a gravestone file");

        assertTrue(start().getGravestoneManager().getGravestones().isEmpty());
    }
}
