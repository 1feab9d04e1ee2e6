// Stand-in for the Hytale server: loads the plug-in named in manifest.json and kills one player.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Vector3d;
import com.hypixel.hytale.server.core.asset.type.gameplay.DeathConfig;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.Inventory;
import com.hypixel.hytale.server.core.inventory.Item;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.nio.file.Path;
import java.util.UUID;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        String manifest = new String(ExampleServer.class.getResourceAsStream("/manifest.json").readAllBytes());
        String main = manifest.replaceAll("(?s).*\"Main\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main)
            .getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit(Path.of(args[0])));
        plugin.setup();

        DeathConfig.ItemsLossMode mode = DeathConfig.ItemsLossMode.valueOf(args[1]);
        World world = new World("default", new DeathConfig(mode, Double.parseDouble(args[2])));
        Inventory inventory = new Inventory();
        for (short i = 6; i < args.length; i++) {
            String[] item = args[i].split(":");
            inventory.getStorage().setItemStackForSlot((short) (i - 6),
                new ItemStack(new Item(item[0], 0, true), Integer.parseInt(item[1]), 0));
        }
        Store<EntityStore> store = new Store<>(plugin.getEntityStoreRegistry().getSystems());
        Ref<EntityStore> ref = new Ref<>();
        store.addComponent(ref, Player.getComponentType(), new Player(UUID.randomUUID(), "Traveller", world, inventory));
        store.addComponent(ref, TransformComponent.getComponentType(), new TransformComponent(
            new Vector3d(Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]))));
        DeathComponent death = new DeathComponent(mode);
        store.addComponent(ref, DeathComponent.getComponentType(), death);

        for (short i = 0; i < inventory.getStorage().getCapacity(); i++) {
            ItemStack stack = inventory.getStorage().getItemStack(i);
            if (stack != null) {
                System.out.println("Left in inventory: " + stack.getItemId() + ":" + stack.getQuantity());
            }
        }
        System.out.println("DeathComponent loss mode: " + death.getItemsLossMode());
    }
}
