/*
 * Adapts a DataInputStream so that shorts, chars, ints and longs are read with their bytes
 * reversed, turning the stream's big-endian reads into little-endian ones. PushClient uses it both
 * on socket streams and on byte arrays holding one frame body. Single-byte and boolean reads pass
 * straight through, while the float, double, line, UTF, readFully and skip calls throw
 * UnsupportedOperationException.
 */
package com.dorvevo.marketmob.push;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

// Reads multi-byte values in little-endian order from the wrapped stream.
public class LittleEndianInput
  implements DataInput
{
  public DataInputStream stream;
  
  public LittleEndianInput(DataInputStream stream)
  {
    this.stream = stream;
  }
  
  public int available()
    throws IOException
  {
    return this.stream.available();
  }
  
  public final int read(byte[] buffer)
    throws IOException
  {
    return this.stream.read(buffer);
  }
  
  /**
   * Returns the count actually read, which may be fewer than length, or -1 at the end of the
   * stream. An IOException escapes unchecked through rethrow.
   */
  public final int readRange(byte[] buffer, int offset, int length)
  {
    try
    {
      return this.stream.read(buffer, offset, length);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  public void close()
    throws IOException
  {
    this.stream.close();
  }
  
  public boolean readBoolean()
    throws IOException
  {
    return this.stream.readBoolean();
  }
  
  public byte readByte()
    throws IOException
  {
    return this.stream.readByte();
  }
  
  public char readChar()
    throws IOException
  {
    return Character.reverseBytes(this.stream.readChar());
  }
  
  public double readDouble()
  {
    throw new UnsupportedOperationException();
  }
  
  public float readFloat()
  {
    throw new UnsupportedOperationException();
  }
  
  public void readFully(byte[] buffer)
  {
    throw new UnsupportedOperationException();
  }
  
  public void readFully(byte[] buffer, int offset, int length)
  {
    throw new UnsupportedOperationException();
  }
  
  public int readInt()
    throws IOException
  {
    return Integer.reverseBytes(this.stream.readInt());
  }
  
  public String readLine()
  {
    throw new UnsupportedOperationException();
  }
  
  public long readLong()
    throws IOException
  {
    return Long.reverseBytes(this.stream.readLong());
  }
  
  public short readShort()
    throws IOException
  {
    return Short.reverseBytes(this.stream.readShort());
  }
  
  public String readUTF()
  {
    throw new UnsupportedOperationException();
  }
  
  public int readUnsignedByte()
  {
    try
    {
      return this.stream.readUnsignedByte();
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  public int readUnsignedShort()
  {
    try
    {
      // The stream reads the two bytes big-endian. Reversing them gives the little-endian value,
      // and the mask keeps it within 0..65535 because reverseBytes returns a signed short. For
      // example, bytes 0x0C 0x00 read as 0x0C00 and reverse to 12.
      return Short.reverseBytes((short)this.stream.readUnsignedShort()) & 0xffff;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  public int skipBytes(int count)
  {
    throw new UnsupportedOperationException();
  }
  
  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // The cast is erased at runtime, so the original throwable leaves unchanged. The
    // RuntimeException return type only lets callers write throw rethrow(x), which the compiler
    // treats as ending the path.
    throw (T) thrown;
  }
}
