/*
 * Adapts a DataOutputStream so that multi-byte integers are written least significant byte first.
 * Each value is byte-reversed and then handed to the stream, which writes big-endian, so the two
 * swaps give little-endian bytes. Single bytes, booleans and whole arrays pass through unchanged.
 * The remaining DataOutput writes throw UnsupportedOperationException.
 */
package com.dorvevo.marketmob.push;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class LittleEndianDataOutput implements DataOutput
{
	private DataOutputStream out;

	public LittleEndianDataOutput(DataOutputStream out)
	{
		this.out = out;
	}

	public void flush()
	{
		try
		{
			out.flush();
		}
		catch (Throwable e)
		{
			// Lets the stream's IOException escape even though flush declares no checked
			// exceptions.
			throw sneakyThrow(e);
		}
	}

	public void close() throws IOException
	{
		out.close();
	}

	public void write(int b)
	{
		throw new UnsupportedOperationException();
	}

	public void write(byte[] bytes) throws IOException
	{
		out.write(bytes);
	}

	public void write(byte[] bytes, int i, int i1)
	{
		throw new UnsupportedOperationException();
	}

	public void writeBoolean(boolean flag) throws IOException
	{
		out.writeBoolean(flag);
	}

	public void writeByte(int i) throws IOException
	{
		out.writeByte(i);
	}

	public void writeBytes(String s)
	{
		throw new UnsupportedOperationException();
	}

	public void writeChar(int i) throws IOException
	{
		out.writeChar(Character.reverseBytes((char) i));
	}

	public void writeChars(String s)
	{
		throw new UnsupportedOperationException();
	}

	public void writeDouble(double d)
	{
		throw new UnsupportedOperationException();
	}

	public void writeFloat(float v)
	{
		throw new UnsupportedOperationException();
	}

	public void writeInt(int i) throws IOException
	{
		// For example 0x01020304 becomes 0x04030201, so the stream emits the bytes 04 03 02 01.
		out.writeInt(Integer.reverseBytes(i));
	}

	public void writeLong(long l) throws IOException
	{
		out.writeLong(Long.reverseBytes(l));
	}

	public void writeShort(int i)
	{
		try
		{
			// The cast keeps only the low 16 bits, so 0x12345 is written as the bytes 45 23.
			out.writeShort(Short.reverseBytes((short) i));
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	public void writeUTF(String s)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
