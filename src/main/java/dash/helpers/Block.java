package dash.helpers;

import java.util.Arrays;

/**
 * A piece of downloaded data: its bytes, a time in milliseconds and an offset.
 */
public class Block {

    private byte[] data;
    private int length;
    private float millisec;
    private int offset;

    public Block() {
        this(new byte[0]);
    }

    public Block(byte[] data) {
        setData(data);
    }

    public void setData(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public float getMillisec() {
        return millisec;
    }

    public void setMillisec(float millisec) {
        this.millisec = millisec;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Two blocks are equal when they hold the same bytes.
     */
    public boolean equals(Block block) {
        return Arrays.equals(data, block.getData());
    }

}
