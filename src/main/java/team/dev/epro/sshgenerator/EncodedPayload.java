/*
 * Builds, on each toString call, a fixed 54-byte string from integer constants. MainActivity
 * Base64-decodes the result as UTF-8 and passes it to the integrity guard as the expected
 * signing-certificate hash. No input is read. Each call overwrites the shared state field in the
 * same order, so the output never changes between calls. The constructor only stores the activity,
 * which the conversion never reads.
 */
package team.dev.epro.sshgenerator;

class EncodedPayload {
    final MainActivity activity;
    /**
     * Holds only the last constant written by toString; nothing else reads it, and each call
     * resets it before use.
     */
    int state;

    EncodedPayload(MainActivity activity) {
        this.activity = activity;
    }

    // Assembles the string byte by byte from shifted integer constants.
    @Override
    public String toString() {
        // The length is fixed at 54, and every index from 0 to 53 is assigned exactly once below,
        // so no zero padding is left in the result.
        byte[] bytes = new byte[54];
        state = -1318241358;
        // The unsigned shift moves the wanted bits down, and the byte cast keeps only the low 8 of
        // them; for example 0x12345678 >>> 8 gives 0x00123456, and the cast keeps 0x56.
        bytes[0] = (byte) (state >>> 10);
        state = -1566233980;
        bytes[1] = (byte) (state >>> 7);
        state = -2011487425;
        bytes[2] = (byte) (state >>> 7);
        state = -1586370994;
        bytes[3] = (byte) (state >>> 23);
        state = -2004844902;
        bytes[4] = (byte) (state >>> 1);
        state = 1755610986;
        bytes[5] = (byte) (state >>> 21);
        state = 101898832;
        bytes[6] = (byte) (state >>> 3);
        state = -1585230347;
        bytes[7] = (byte) (state >>> 23);
        state = 92939760;
        bytes[8] = (byte) (state >>> 13);
        state = 696292116;
        bytes[9] = (byte) (state >>> 19);
        state = 8538458;
        bytes[10] = (byte) (state >>> 2);
        state = 749253345;
        bytes[11] = (byte) (state >>> 13);
        state = 589773862;
        bytes[12] = (byte) (state >>> 15);
        state = -465247072;
        bytes[13] = (byte) (state >>> 20);
        state = -1281049940;
        bytes[14] = (byte) (state >>> 3);
        state = 212660789;
        bytes[15] = (byte) (state >>> 22);
        state = -530930878;
        bytes[16] = (byte) (state >>> 9);
        state = -1527778550;
        bytes[17] = (byte) (state >>> 4);
        state = -385381050;
        bytes[18] = (byte) (state >>> 2);
        state = 836693092;
        bytes[19] = (byte) (state >>> 1);
        state = 1367860381;
        bytes[20] = (byte) (state >>> 24);
        state = 1666231238;
        bytes[21] = (byte) (state >>> 19);
        state = -1644653973;
        bytes[22] = (byte) (state >>> 6);
        state = -1560145167;
        bytes[23] = (byte) (state >>> 20);
        state = 36346476;
        bytes[24] = (byte) (state >>> 3);
        state = -275554534;
        bytes[25] = (byte) (state >>> 11);
        state = 1508522375;
        bytes[26] = (byte) (state >>> 13);
        state = -114185115;
        bytes[27] = (byte) (state >>> 11);
        state = 1889306074;
        bytes[28] = (byte) (state >>> 17);
        state = 223789249;
        bytes[29] = (byte) (state >>> 21);
        state = -1085502654;
        bytes[30] = (byte) (state >>> 9);
        state = 39867740;
        bytes[31] = (byte) (state >>> 17);
        state = -633657132;
        bytes[32] = (byte) (state >>> 7);
        state = -1553321127;
        bytes[33] = (byte) (state >>> 16);
        state = -784126229;
        bytes[34] = (byte) (state >>> 22);
        state = 1484869408;
        bytes[35] = (byte) (state >>> 5);
        state = 757770427;
        bytes[36] = (byte) (state >>> 7);
        state = -1732193610;
        bytes[37] = (byte) (state >>> 18);
        state = 269661222;
        bytes[38] = (byte) (state >>> 9);
        state = 1397790189;
        bytes[39] = (byte) (state >>> 14);
        state = 1640576718;
        bytes[40] = (byte) (state >>> 10);
        state = -2091895459;
        bytes[41] = (byte) (state >>> 4);
        state = 1612789610;
        bytes[42] = (byte) (state >>> 10);
        state = 565941555;
        bytes[43] = (byte) (state >>> 15);
        state = -1498971811;
        bytes[44] = (byte) (state >>> 23);
        state = 679912661;
        bytes[45] = (byte) (state >>> 1);
        state = 583686404;
        bytes[46] = (byte) (state >>> 2);
        state = 629778520;
        bytes[47] = (byte) (state >>> 11);
        state = 1397577679;
        bytes[48] = (byte) (state >>> 16);
        state = -275242454;
        bytes[49] = (byte) (state >>> 15);
        state = 1766836499;
        bytes[50] = (byte) (state >>> 21);
        state = -628819437;
        bytes[51] = (byte) (state >>> 17);
        state = 1248591389;
        bytes[52] = (byte) (state >>> 19);
        state = -451323295;
        bytes[53] = (byte) (state >>> 20);
        // This uses the platform default charset, so the bytes are expected to form plain ASCII
        // text that survives any such charset.
        String value = new String(bytes);
        // MainActivity treats this value as Base64 text, so any change to the constants must still
        // produce valid Base64 of the same hash.
        return value;
    }
}
