// Stand-in for the Hytale server API.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.system.RefChangeSystem;

import java.util.ArrayList;
import java.util.List;

public class SystemRegistry<E> {
    private final List<RefChangeSystem<E, ?>> systems = new ArrayList<>();

    public void registerSystem(RefChangeSystem<E, ?> system) {
        systems.add(system);
    }

    public List<RefChangeSystem<E, ?>> getSystems() {
        return systems;
    }
}
