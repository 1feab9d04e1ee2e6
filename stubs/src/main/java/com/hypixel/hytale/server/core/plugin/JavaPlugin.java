// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.SystemRegistry;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.nio.file.Path;

public abstract class JavaPlugin {
    private final JavaPluginInit init;
    private final HytaleLogger logger = new HytaleLogger(getClass().getSimpleName());
    private final SystemRegistry<EntityStore> entityStoreRegistry = new SystemRegistry<>();

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    protected abstract void setup();

    public HytaleLogger getLogger() { return logger; }
    public Path getDataDirectory() { return init.dataDirectory(); }
    public SystemRegistry<EntityStore> getEntityStoreRegistry() { return entityStoreRegistry; }
}
