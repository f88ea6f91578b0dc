/*
 * Writes values through LittleEndianDataOutput and reads them back with LittleEndianInput in the
 * same order. The values are shorts, an int, a negative long and a char. The test also checks the
 * byte layout of the first short and that the input has nothing left over at the end.
 */
package com.dorvevo.marketmob.push;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The push frames' little-endian codec: what the output writes, the input reads back.
 */
public class LittleEndianCodecTest {

	@Test
	public void roundTrip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		LittleEndianDataOutput out = new LittleEndianDataOutput(new DataOutputStream(bytes));
		out.writeShort(4);
		out.writeShort(101);
		// 40000 is above Short.MAX_VALUE, so it reads back intact only through readUnsignedShort.
		out.writeShort(40000);
		out.writeInt(0x01020304);
		out.writeLong(-5L);
		out.writeChar('z');
		out.flush();
		byte[] data = bytes.toByteArray();
		// The low byte comes first, so the short 4 is stored as 04 00.
		assertEquals(4, data[0]);
		assertEquals(0, data[1]);

		LittleEndianInput in = new LittleEndianInput(new DataInputStream(new ByteArrayInputStream(data)));
		assertEquals(4, in.readUnsignedShort());
		assertEquals(101, in.readShort());
		assertEquals(40000, in.readUnsignedShort());
		assertEquals(0x01020304, in.readInt());
		assertEquals(-5L, in.readLong());
		assertEquals('z', in.readChar());
		assertEquals(0, in.available());
	}
}
