// Stand-in for the protocol-buffer library's size helper (obfuscated name).
package c.f.a.d;

public class f_2 {
    /** How many bytes the value takes as a base-128 varint: 1 to 5 (negatives take 5). */
    public static int c(int value) {
        int size = 1;
        while ((value >>>= 7) != 0) {
            size++;
        }
        return size;
    }
}
