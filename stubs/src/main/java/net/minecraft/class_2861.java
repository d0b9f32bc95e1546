// Stand-in for Minecraft's world.storage.RegionFile (class_2861): an Anvil .mca file of 32x32 chunks. Chunks are
// written as the game does: a 4 KiB location table, a 4 KiB timestamp table, then each chunk in whole 4 KiB sectors
// as (length, compression type 2 = zlib, deflated NBT).
package net.minecraft;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Appends each write after the last used sector and never reuses old ones, so rewrites grow the
 * file, unlike Minecraft's RegionFile.
 */
public class class_2861 implements AutoCloseable {
    private static final int SECTOR = 4096;
    private final FileChannel channel;
    private final Path path;
    private final int[] locations = new int[1024];
    private final int[] timestamps = new int[1024];
    private int nextSector = 2;

    /**
     * Ignores directory and dsync, which Minecraft uses for oversized external chunk files and
     * synchronous writes.
     */
    public class_2861(Path file, Path directory, boolean dsync) throws IOException {
        this.path = file;
        this.channel = FileChannel.open(file, StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
        if (channel.size() >= 2 * SECTOR) {
            ByteBuffer header = ByteBuffer.allocate(2 * SECTOR);
            channel.read(header, 0);
            header.flip();
            for (int i = 0; i < 1024; i++) locations[i] = header.getInt();
            for (int i = 0; i < 1024; i++) timestamps[i] = header.getInt();
            for (int loc : locations) if (loc != 0) nextSector = Math.max(nextSector, (loc >>> 8) + (loc & 0xFF));
        } else {
            writeHeader();
        }
    }

    private static int index(class_1923 pos) { return pos.method_17887() + pos.method_17888() * 32; }

    public Path path() { return path; }

    /** A stream whose bytes (chunk NBT) are compressed and stored for {@code pos} when it is closed. */
    public DataOutputStream method_21881(class_1923 pos) { // getChunkOutputStream
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        return new DataOutputStream(new DeflaterOutputStream(raw) {
            @Override public void close() throws IOException {
                super.close();
                writeChunk(pos, raw.toByteArray());
            }
        });
    }

    /** The chunk's NBT stream, or null if the file has no such chunk. */
    public DataInputStream method_21873(class_1923 pos) throws IOException { // getChunkInputStream
        int loc = locations[index(pos)];
        if (loc == 0) return null;
        ByteBuffer buf = ByteBuffer.allocate((loc & 0xFF) * SECTOR);
        channel.read(buf, (long) (loc >>> 8) * SECTOR);
        buf.flip();
        int length = buf.getInt();
        byte type = buf.get();
        byte[] data = new byte[length - 1];
        buf.get(data);
        // Minecraft also reads other compression types.
        if (type != 2) throw new IOException("Unsupported chunk compression " + type);
        return new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(data)));
    }

    public boolean method_21879(class_1923 pos) { return locations[index(pos)] != 0; } // hasChunk

    private synchronized void writeChunk(class_1923 pos, byte[] compressed) throws IOException {
        int length = compressed.length + 1;
        int sectors = (length + 4 + SECTOR - 1) / SECTOR;
        // Throws here; Minecraft stores such a chunk in a separate file instead.
        if (sectors >= 256) throw new IOException("Chunk " + pos + " is too large to save");
        ByteBuffer buf = ByteBuffer.allocate(sectors * SECTOR);
        buf.putInt(length);
        buf.put((byte) 2);
        buf.put(compressed);
        buf.rewind();
        int start = nextSector;
        nextSector += sectors;
        channel.write(buf, (long) start * SECTOR);
        locations[index(pos)] = start << 8 | sectors;
        timestamps[index(pos)] = (int) (System.currentTimeMillis() / 1000L);
        writeHeader();
    }

    private void writeHeader() throws IOException {
        ByteBuffer header = ByteBuffer.allocate(2 * SECTOR);
        for (int loc : locations) header.putInt(loc);
        for (int t : timestamps) header.putInt(t);
        header.flip();
        channel.write(header, 0);
    }

    @Override
    public void close() throws IOException {
        channel.force(true);
        channel.close();
    }
}
