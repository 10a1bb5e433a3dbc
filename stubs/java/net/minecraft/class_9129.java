// Stand-in for Minecraft's class_9129 (RegistryByteBuf): a payload's bytes, kept in a netty buffer.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class class_9129 {
	private final ByteBuf buf = Unpooled.buffer();

	public int readableBytes() {
		return buf.readableBytes();
	}

	public boolean readBoolean() {
		return buf.readBoolean();
	}

	public void method_52964(boolean value) {
		buf.writeBoolean(value);
	}

	public UUID method_10790() {
		return new UUID(buf.readLong(), buf.readLong());
	}

	public void method_10797(UUID value) {
		buf.writeLong(value.getMostSignificantBits());
		buf.writeLong(value.getLeastSignificantBits());
	}

	/**
	 * Seven bits a byte, lowest first; a set top bit means another byte follows.
	 */
	public int method_10816() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte next = buf.readByte();
			value |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}

	public void method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	/**
	 * A var-int byte count, then the UTF-8 bytes; both are checked against the limit in characters.
	 */
	public String method_10800(int maxLength) {
		int length = method_10816();
		if (length > maxLength * 3) {
			throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
		}
		String value = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
		if (value.length() > maxLength) {
			throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
		}
		return value;
	}

	public void method_10788(String value, int maxLength) {
		if (value.length() > maxLength) {
			throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		buf.writeBytes(bytes);
	}
}
