// Stand-in for the Hytale server API.
package com.hypixel.hytale.component.query;

public class Query<E> {
    public static <E> Query<E> any() {
        return new Query<>();
    }
}
