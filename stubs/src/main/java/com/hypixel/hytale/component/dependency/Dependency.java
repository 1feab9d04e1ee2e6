// Stand-in for the Hytale server API.
package com.hypixel.hytale.component.dependency;

public abstract class Dependency<E> {
}
