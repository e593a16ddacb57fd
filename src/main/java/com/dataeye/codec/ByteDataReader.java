package com.dataeye.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads back what AccountInfo.serialize wrote.
 */
public class ByteDataReader extends DataInputStream {
    public ByteDataReader(byte[] data) {
        super(new ByteArrayInputStream(data));
    }

    /**
     * A flag for null, then the string.
     */
    public String readString() throws IOException {
        return readBoolean() ? readUTF() : null;
    }
}
