/*
 * Builds a fixed 26-byte string from integer constants each time toString is called. MainActivity
 * compares this result with the running package name. It uses the same shift-and-truncate scheme
 * as the payload builder, so the output is the same on every call and depends on no input.
 */
package team.dev.epro.sshgenerator;

class ExpectedPackageName {
    final MainActivity activity;
    /**
     * Scratch holder for the current constant; toString overwrites it 26 times, so its value after
     * a call is the last constant.
     */
    int state;

    ExpectedPackageName(MainActivity activity) {
        this.activity = activity;
    }

    // Assembles the string byte by byte from shifted integer constants.
    @Override
    public String toString() {
        // The array size must match the number of assignments below; all 26 indexes are written,
        // so no zero bytes are left behind.
        byte[] bytes = new byte[26];
        state = -680046967;
        // Only the low 8 bits of each shifted constant survive the byte cast, so changing the
        // shift amount changes the resulting character.
        bytes[0] = (byte) (state >>> 5);
        state = 2039942821;
        bytes[1] = (byte) (state >>> 18);
        state = 401745432;
        bytes[2] = (byte) (state >>> 4);
        state = -535970003;
        bytes[3] = (byte) (state >>> 13);
        state = -607795414;
        bytes[4] = (byte) (state >>> 13);
        state = -1112384323;
        bytes[5] = (byte) (state >>> 15);
        state = -725929578;
        bytes[6] = (byte) (state >>> 2);
        state = -825059627;
        bytes[7] = (byte) (state >>> 21);
        state = -1413718664;
        bytes[8] = (byte) (state >>> 9);
        state = -1183634036;
        bytes[9] = (byte) (state >>> 11);
        state = -124908663;
        bytes[10] = (byte) (state >>> 13);
        state = -1744495448;
        bytes[11] = (byte) (state >>> 6);
        state = -1405165680;
        bytes[12] = (byte) (state >>> 9);
        state = -409109317;
        bytes[13] = (byte) (state >>> 2);
        state = -155603064;
        bytes[14] = (byte) (state >>> 15);
        state = -394020354;
        bytes[15] = (byte) (state >>> 7);
        state = -1271637021;
        bytes[16] = (byte) (state >>> 15);
        state = 1884943064;
        bytes[17] = (byte) (state >>> 14);
        state = 1127044542;
        bytes[18] = (byte) (state >>> 19);
        state = 1639537665;
        bytes[19] = (byte) (state >>> 18);
        state = -1507216683;
        bytes[20] = (byte) (state >>> 7);
        state = -120469299;
        bytes[21] = (byte) (state >>> 10);
        state = -1740244552;
        bytes[22] = (byte) (state >>> 22);
        state = 835376035;
        bytes[23] = (byte) (state >>> 3);
        state = 931977406;
        bytes[24] = (byte) (state >>> 23);
        state = -820189850;
        bytes[25] = (byte) (state >>> 9);
        // This uses the default charset; the comparison in MainActivity is an exact,
        // case-sensitive equals, so any differing byte fails it.
        String value = new String(bytes);
        return value;
    }
}
