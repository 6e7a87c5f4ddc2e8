package com.mivorio.dev706873.app783471;

public final class BitFlags {

    /**
     * Checks if a flag is set in the flags value.
     *
     * @param flags The flags value.
     * @return True if the selected flag is set.
     */
    public static boolean isFlagSet(int flags) {
        // Only bit 0x8 is tested; any other set bits are ignored.
        return ((flags & 0x8) != 0);
    }
}
