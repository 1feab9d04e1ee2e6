// Stand-in for the Hytale server API.
package com.hypixel.hytale.logger;

public class HytaleLogger {
    private final String name;

    public HytaleLogger(String name) {
        this.name = name;
    }

    public Api atInfo() { return new Api("INFO"); }
    public Api atWarning() { return new Api("WARNING"); }
    public Api atSevere() { return new Api("SEVERE"); }

    public class Api {
        private final String level;

        Api(String level) {
            this.level = level;
        }

        public void log(String message) {
            System.out.println(level + " [" + name + "] " + message);
        }
    }
}
