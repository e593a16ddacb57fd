/*
 * Binary form of an account. serialize writes the two strings, each behind a presence flag, and
 * then six ints in fixed order. deserialize reads them back in exactly that order from a
 * ByteDataReader, so the write and read sequences must change together.
 */
package com.dataeye.model;

import com.dataeye.codec.ByteDataReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One account. newAccount is not stored, so a loaded account is not new.
 */
public class AccountInfo {
    public String accountId;
    public String extra;
    public int payState;
    public int region;
    public int accountType;
    public int serverId;
    public int level;
    public int vipLevel;
    public boolean newAccount;

    public byte[] serialize() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            writeString(out, accountId);
            writeString(out, extra);
            out.writeInt(payState);
            out.writeInt(region);
            out.writeInt(accountType);
            out.writeInt(serverId);
            out.writeInt(level);
            out.writeInt(vipLevel);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public void deserialize(ByteDataReader reader) throws IOException {
        // Data that ends early throws EOFException. For example, the single byte 0 reads accountId
        // as null and then fails on the flag for extra.
        accountId = reader.readString();
        extra = reader.readString();
        payState = reader.readInt();
        region = reader.readInt();
        accountType = reader.readInt();
        serverId = reader.readInt();
        level = reader.readInt();
        vipLevel = reader.readInt();
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }
}
