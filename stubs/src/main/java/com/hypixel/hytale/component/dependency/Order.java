// Stand-in for the Hytale server API.
package com.hypixel.hytale.component.dependency;

public enum Order { BEFORE, AFTER }
