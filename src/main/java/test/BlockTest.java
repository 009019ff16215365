/*
 * Unit test for Block. A block built from an array and a block filled through its setter must
 * report the same length and bytes and compare equal. The timing and offset values must round-trip
 * through their accessors.
 */
package test;

import dash.helpers.Block;

import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BlockTest {

    private byte[] data1 = new byte[]{ (byte) 1, (byte) 2, (byte) 3 };
    private byte[] data2 = new byte[]{ (byte) 4, (byte) 5, (byte) 6 };

    @Test
    void test() {
        Block block1 = new Block(data1);
        assertEquals(data1.length, block1.getLength());
        assertArrayEquals(data1, block1.getData());
        Block block2 = new Block();
        block2.setData(data1);
        assertEquals(data1.length, block2.getLength());
        assertArrayEquals(data1, block2.getData());
        // Equality is checked both ways, and also against a block whose bytes differ but whose
        // length is the same.
        assertTrue(block1.equals(block2));
        assertTrue(block2.equals(block1));
        assertTrue(!block1.equals(new Block(data2)));
        // Random millisecond and offset values must come back unchanged from their getters.
        Random r = new Random();
        float millisec = r.nextFloat();
        int offset = r.nextInt();
        block1.setMillisec(millisec);
        block1.setOffset(offset);
        assertEquals(millisec, block1.getMillisec());
        assertEquals(offset, block1.getOffset());
    }

}
