/*
 * Unit tests for SyncedBlockStream, which holds a queue of byte blocks read as one continuous run
 * of bytes. Most tests fill a fresh stream with a 3-byte block and a 4-byte block. They check
 * indexing across block boundaries, reads that consume bytes and shrink the length, and peeks that
 * leave it unchanged. They also check erasing and popping at the front, and joining everything
 * into one block.
 */
package test;

import dash.helpers.Block;
import dash.helpers.SyncedBlockStream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SyncedBlockStreamTest {

    /**
     * Each test assigns a new stream here, so no test sees bytes left by another.
     */
    private SyncedBlockStream blocks;
    private byte[] data1 = new byte[]{ (byte) 1, (byte) 2, (byte) 3 };
    private byte[] data2 = new byte[]{ (byte) 4, (byte) 5, (byte) 6, (byte) 7 };

    @Test
    void byteAtTest() {
        // The stream's methods declare InterruptedException, and the tests only print it, so an
        // interrupt by itself does not fail a test.
        try {
            blocks = new SyncedBlockStream();
            blocks.pushBack(new Block(data1));
            blocks.pushBack(new Block(data2));
            byte[] totalExpectedData = append(data1, data2);
            // Indexes run straight across blocks: index 3 returns 4, the first byte of the second
            // block.
            for(int i = 0; i < totalExpectedData.length; i++) {
                assertEquals(totalExpectedData[i], blocks.byteAt(i).get());
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    @Test
    void frontAndEraseFrontTest() {
        try {
            blocks = new SyncedBlockStream();
            blocks.pushBack(new Block(data1));
            blocks.pushBack(new Block(data2));
            // front returns the first block whole. Erasing its 3 bytes drops the length from 7 to
            // 4 and leaves the second block in front.
            assertTrue(new Block(data1).equals(blocks.front().get()));
            assertEquals(7, blocks.getLength());
            blocks.eraseFront(3);
            assertEquals(4, blocks.getLength());
            assertTrue(new Block(data2).equals(blocks.front().get()));
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    @Test
    void pushBackAndGetBytesTest() {
        try {
            blocks = new SyncedBlockStream();
            blocks.setEOS(true);
            blocks.pushBack(new Block(data1));
            // Taking all 3 bytes consumes them, so the length falls to 0.
            assertArrayEquals(data1, blocks.getBytes(3).get().getData());
            assertEquals(0, blocks.getLength());

            blocks.pushBack(new Block(data2));
            blocks.pushBack(new Block(data1));
            // A request spanning two blocks returns them joined: 4 + 3 = 7 bytes.
            assertArrayEquals(append(data2, data1), blocks.getBytes(7).get().getData());
            assertEquals(0, blocks.getLength());
            // Asking an empty stream for 10 bytes gives an empty Optional.
            assertTrue(!blocks.getBytes(10).isPresent());

            byte[] buffer = new byte[3];
            blocks.pushBack(new Block(data1));
            blocks.pushBack(new Block(data2));
            // Seven bytes are queued and 5 are requested, but the buffer holds only 3. The read
            // stops at 3, copies data1 and leaves 4 bytes behind.
            int readed = blocks.getBytes(buffer, 5);
            assertEquals(buffer.length, readed);
            assertArrayEquals(data1, buffer);

            buffer = new byte[10];
            // The second read returns the 4 remaining bytes, and the third finds the stream
            // drained and returns 0.
            long blockStreamLength = blocks.getLength();
            readed = blocks.getBytes(buffer, 10);
            assertEquals(blockStreamLength, readed);
            readed = blocks.getBytes(buffer, 10);
            assertEquals(0, readed);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    @Test
    void peekBytesTest() {
        try {
            blocks = new SyncedBlockStream();
            blocks.pushBack(new Block(data1));
            blocks.pushBack(new Block(data2));
            int bytes = (int) blocks.getLength();
            byte[] buffer = new byte[7];
            // Peeking copies the bytes without consuming them, so the length stays at 7.
            int peeked = blocks.peekBytes(buffer, buffer.length);
            assertArrayEquals(append(data1, data2), buffer);
            assertEquals(buffer.length, peeked);
            assertEquals(bytes, blocks.getLength());

            buffer = new byte[10];
            // A 10-byte request returns only the 7 bytes that are available.
            peeked = blocks.peekBytes(buffer, buffer.length);
            assertEquals(7, peeked);

            buffer = new byte[4];
            // Offset 3 counts into the stream, not into the buffer, so it skips data1 and yields
            // exactly data2.
            peeked = blocks.peekBytes(buffer, 4, 3);
            assertEquals(4, peeked);
            assertArrayEquals(data2, buffer);
        } catch (InterruptedException e) {

        }
    }

    @Test
    void toBlockTest() {
        try {
            blocks = new SyncedBlockStream();
            blocks.pushBack(new Block(data1));
            blocks.pushBack(new Block(data2));
            assertTrue(new Block(append(data1, data2)).equals(blocks.toBlock().get()));
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    @Test
    void getLengthTest() {
        try {
            blocks = new SyncedBlockStream();
            blocks.pushBack(new Block(data1));
            assertEquals(3, blocks.getLength());
            blocks.pushBack(new Block(data2));
            assertEquals(7, blocks.getLength());
            // Erasing 2 bytes cuts into the first block, so the length goes from 7 to 5. A 3-byte
            // read then leaves 2.
            blocks.eraseFront(2);
            assertEquals(5, blocks.getLength());
            blocks.getBytes(3);
            assertEquals(2, blocks.getLength());
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    @Test
    void popAndDeleteFrontTest() {
        try {
            blocks = new SyncedBlockStream();
            blocks.pushBack(new Block(data1));
            blocks.pushBack(new Block(data2));
            // The whole front block is removed, 3 bytes, leaving only data2 with a length of 4.
            blocks.popAndDeleteFront();
            assertEquals(4L, blocks.getLength());
            assertArrayEquals(data2, blocks.toBlock().get().getData());
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Concatenates the two arrays. i keeps counting from the first loop into the second, while j
     * walks the appended array from 0.
     */
    private byte[] append(byte[] array, byte[] toAppend) {
        byte[] toReturn = new byte[array.length + toAppend.length];
        int i = 0, j = 0;
        for(i = 0; i < array.length; i++) {
            toReturn[i] = array[i];
        }
        for(; i < toReturn.length; i++) {
            toReturn[i] = toAppend[j];
            j++;
        }
        return toReturn;
    }

}
