/*
 * Parses a list of records into NbtAddress entries and copies the data after them as a body.
 * readRecords reads a count byte, fixed 18-byte records and the remaining bytes. readEntries turns
 * each record into an address, but the first record that matches the owner updates the owner in
 * place instead of making a new address. One six-byte trailer array, made in the constructor, is
 * refilled on each parse and handed to the owner and to each new entry.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

class RecordParser extends NbnsPacket
{
    private NbtAddress owner;
    private int count;
    private byte[] trailer;
    private byte[] body;
    NbtAddress[] entries;
    private static String prefix;
    
    RecordParser(final NbtAddress owner) {
        this.owner = owner;
        this.context = new NbtName();
        // Reused on every parse: readRecords overwrites it, and a matched owner keeps this same
        // array.
        this.trailer = new byte[6];
    }
    
    @Override
    int readPrefix(final byte[] array, final int offset) {
        // Consumes nothing before the body.
        return 0;
    }
    
    @Override
    int readBody(final byte[] array, final int offset) {
        return this.readData(array, offset);
    }
    
    /**
     * Layout at start: one count byte, count records of 18 bytes, then dataLength - 1 - 18·count
     * body bytes, whose first six are also copied into the trailer. With count 2 and dataLength
     * 100 that is 36 record bytes and a 63-byte body starting at start + 37, and the return is 1 +
     * 36 + 63 = 100. A dataLength below 1 + 18·count makes the body size negative.
     */
    int readRecords(final byte[] array, final int start) {
        int offset = start;
        this.count = (array[start] & 0xFF);
        final int recordsLength = this.count * 18;
        final int bodyLength = this.dataLength - recordsLength - 1;
        // Read again only to step offset past the count byte.
        this.count = (array[offset++] & 0xFF);
        // The six trailer bytes follow the fixed-size records
        System.arraycopy(array, offset + recordsLength, this.trailer, 0, 6);
        offset += this.readEntries(array, offset);
        this.body = new byte[bodyLength];
        System.arraycopy(array, offset, this.body, 0, bodyLength);
        return offset + bodyLength - start;
    }
    
    /**
     * Each 18-byte record has a space-padded name in bytes 0 to 14, a type in byte 15 and flags in
     * byte 16; byte 17 is not read. The qualifier is taken before the loop, so every entry gets
     * the original one even after the owner's context is replaced.
     */
    private int readEntries(final byte[] array, final int start) {
        final int guard = NbtAddress.guard;
        int offset = start;
        this.entries = new NbtAddress[this.count];
        boolean ownerMatched = false;
        final String qualifier = this.owner.context.qualifier;
        try {
            for (int i = 0; i < this.count; ++i) {
                // Names are padded with spaces up to 15 bytes
                int end = offset + 14;
                // Walks back from the last name byte past trailing spaces; with guard nonzero it
                // steps back only once.
                while (array[end] == 32) {
                    --end;
                    if (guard != 0) {
                        break;
                    }
                }
                final String name = new String(array, offset, end - offset + 1, NbtName.encoding);
                final int type = array[offset + 15] & 0xFF;
                final boolean flagBit7 = (array[offset + 16] & 0x80) == 0x80;
                // For a flags byte of 0xE4, bit 7 is set, mode is (0x60 & 0xE4) >> 5 = 3, bits 4,
                // 3 and 1 are clear and bit 2 is set.
                final int mode = (array[offset + 16] & 0x60) >> 5;
                final boolean flagBit4 = (array[offset + 16] & 0x10) == 0x10;
                final boolean flagBit3 = (array[offset + 16] & 0x8) == 0x8;
                final boolean flagBit2 = (array[offset + 16] & 0x4) == 0x4;
                final boolean flagBit1 = (array[offset + 16] & 0x2) == 0x2;
                // Only the first record whose type equals the owner's flags and whose name
                // matches, or any name while the owner still has the default context, updates the
                // owner; the owner object itself then fills that slot.
                if (!ownerMatched && this.owner.context.flags == type && (this.owner.context == NbtAddress.defaultContext || this.owner.context.name.equals(name))) {
                    if (this.owner.context == NbtAddress.defaultContext) {
                        // A default context is replaced by one built from the record's name and
                        // type.
                        this.owner.context = new NbtName(name, type, qualifier);
                    }
                    this.owner.flagBit7 = flagBit7;
                    this.owner.mode = mode;
                    this.owner.flagBit4 = flagBit4;
                    this.owner.flagBit3 = flagBit3;
                    this.owner.flagBit2 = flagBit2;
                    this.owner.flagBit1 = flagBit1;
                    this.owner.trailer = this.trailer;
                    this.owner.updated = true;
                    ownerMatched = true;
                    this.entries[i] = this.owner;
                    if (guard == 0) {
                        offset += 18;
                        continue;
                    }
                }
                // Other records become new addresses with the owner's origin, the shared qualifier
                // and the trailer array.
                this.entries[i] = new NbtAddress(new NbtName(name, type, qualifier), this.owner.origin, flagBit7, mode, flagBit4, flagBit3, flagBit2, flagBit1, this.trailer);
                offset += 18;
                if (guard != 0) {
                    break;
                }
            }
        }
        catch (UnsupportedEncodingException ex) {}
        // After an encoding failure the loop stops silently: later slots stay null and the
        // returned length counts only the records already read, so readRecords then takes the body
        // from that earlier position.
        return offset - start;
    }
    
    @Override
    public String toString() {
        // Puts the decoded prefix before the parent's text.
        return new String(new StringBuffer().append(RecordParser.prefix).append(super.toString()).append("").toString());
    }
    
    static {
        // Decodes the masked text
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] ^= mask;
        }
        RecordParser.prefix = new String(chars).intern();
    }
}
