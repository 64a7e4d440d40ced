/*
 * Fixed image display options built through Builder: the constructor is package-private, so
 * outside code gets an instance only from build, which copies the builder's current values.
 */
package app.main.media.display;

import app.widget.image.display.DefaultDisplayer;

/** How an image is cached and put on screen. */
public class DisplayOptions {
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final DefaultDisplayer displayer;

    DisplayOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        displayer = builder.displayer;
    }

    public static class Builder {
        boolean cacheInMemory;
        boolean cacheOnDisk;
        /**
         * Unless set, both cache flags are false and the displayer is a new DefaultDisplayer;
         * passing null to displayer leaves it null.
         */
        DefaultDisplayer displayer = new DefaultDisplayer();

        public Builder cacheInMemory(boolean value) {
            cacheInMemory = value;
            return this;
        }

        public Builder cacheOnDisk(boolean value) {
            cacheOnDisk = value;
            return this;
        }

        public Builder displayer(DefaultDisplayer value) {
            displayer = value;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
