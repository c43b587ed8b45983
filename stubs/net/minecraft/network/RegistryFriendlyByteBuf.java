// Stand-in for Minecraft (not the game): the byte buffer payloads are written to, a netty unpooled heap buffer.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    /** A buffer holding data, ready to be read; writes go after it. */
    public RegistryFriendlyByteBuf(byte[] data) {
        super(UnpooledByteBufAllocator.DEFAULT, data, Integer.MAX_VALUE);
    }
}
