package com.renledex.android.fing.engine.util.lz4;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;

/**
 * Compresses data into one raw LZ4 block (the reader needs the original length to expand it). The
 * work is done by lz4-java's pure-Java compressor.
 */
public class Lz4Compressor {

    private final LZ4Compressor compressor = LZ4Factory.safeInstance().fastCompressor();

    public int maxCompressedLength(int length) {
        return compressor.maxCompressedLength(length);
    }

    public int compress(byte[] src, int srcOff, int srcLen, byte[] dest, int destOff, int maxDestLen) {
        return compressor.compress(src, srcOff, srcLen, dest, destOff, maxDestLen);
    }
}
