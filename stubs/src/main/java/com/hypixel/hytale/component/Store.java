// Stand-in for the Hytale server API.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.system.RefChangeSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Store<E> {
    private final Map<Ref<E>, Map<ComponentType<E, ?>, Object>> components = new HashMap<>();
    private final List<RefChangeSystem<E, ?>> systems;

    public Store(List<RefChangeSystem<E, ?>> systems) {
        this.systems = systems;
    }

    public <T> T getComponent(Ref<E> ref, ComponentType<E, T> type) {
        return (T) components.getOrDefault(ref, Map.of()).get(type);
    }

    /** Puts the component on the entity, then hands it to each system that watches its type. */
    public <T> void addComponent(Ref<E> ref, ComponentType<E, T> type, T component) {
        components.computeIfAbsent(ref, r -> new HashMap<>()).put(type, component);
        for (RefChangeSystem<E, ?> system : systems) {
            if (system.componentType() == type) {
                ((RefChangeSystem<E, T>) system).onComponentAdded(ref, component, this, new CommandBuffer<>());
            }
        }
    }
}
