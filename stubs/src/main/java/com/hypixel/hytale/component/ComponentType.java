// Stand-in for the Hytale server API.
package com.hypixel.hytale.component;

public class ComponentType<E, T> {
}
