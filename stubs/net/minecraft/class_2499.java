// Stand-in for Minecraft's list tag.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2487> {
    /**
     * A bad index throws; Minecraft gives an empty compound.
     */
    public class_2487 method_10602(int index) { return get(index); }
}
