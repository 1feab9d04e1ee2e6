// Stand-in for the Hytale server API: ordering is not modelled.
package com.hypixel.hytale.component.dependency;

public class SystemDependency<E> extends Dependency<E> {
    public SystemDependency(Order order, Class<?> system) {
    }
}
