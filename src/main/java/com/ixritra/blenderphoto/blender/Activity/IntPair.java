package com.ixritra.blenderphoto.blender.Activity;

/**
 * Two ints; a frame uses the first as its thumbnail and the second as the drawable shown on the
 * canvas.
 */
public class IntPair {
    /**
     * Both values are fixed at construction; nothing changes them afterwards.
     */
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
