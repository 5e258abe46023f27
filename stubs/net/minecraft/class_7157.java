// Stand-in for Minecraft's command build context.
package net.minecraft;

public interface class_7157 {
}
