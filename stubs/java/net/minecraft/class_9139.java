// Stand-in for Minecraft's class_9139 (PacketCodec): writes a value into a buffer and reads it back.
package net.minecraft;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);
}
