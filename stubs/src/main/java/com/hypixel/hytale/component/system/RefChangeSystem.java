// Stand-in for the Hytale server API.
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.query.Query;

import java.util.Set;

public abstract class RefChangeSystem<E, T> {
    public abstract ComponentType<E, T> componentType();

    public abstract Query<E> getQuery();

    public abstract Set<Dependency<E>> getDependencies();

    public abstract void onComponentAdded(Ref<E> ref, T component, Store<E> store, CommandBuffer<E> commandBuffer);

    public abstract void onComponentSet(Ref<E> ref, T oldComponent, T newComponent, Store<E> store, CommandBuffer<E> commandBuffer);

    public abstract void onComponentRemoved(Ref<E> ref, T component, Store<E> store, CommandBuffer<E> commandBuffer);
}
