// Stand-in for Minecraft's class_2596 (Packet): something sent over a connection.
package net.minecraft;

public interface class_2596<T> {
}
