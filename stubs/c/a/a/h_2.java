// Stand-in for the Lottie library's result listener under its obfuscated name.
package c.a.a;

public interface h_2 {
    /** Gets the loaded composition (a d_2), or null when loading failed. */
    void a(Object result);
}
