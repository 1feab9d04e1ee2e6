package ixmevia.gravestones;

import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

/**
 * Plug-in entry point, named as Main in manifest.json: loads the gravestones and registers
 * the death listener.
 */
public class GravestonePlugin extends JavaPlugin {

    private GravestoneManager gravestoneManager;

    public GravestonePlugin(JavaPluginInit init) {
        super(init);
    }

    @Override
    protected void setup() {
        // Built first, so the save file is loaded before the death listener is registered.
        gravestoneManager = new GravestoneManager(this);
        getEntityStoreRegistry().registerSystem(new DeathListenerSystem(this));
        getLogger().atInfo().log("[Gravestones] Death listener registered");
    }

    /**
     * Null until setup() has run.
     */
    public GravestoneManager getGravestoneManager() {
        return gravestoneManager;
    }
}
