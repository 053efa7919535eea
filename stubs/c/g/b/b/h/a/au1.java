// Stand-in for a small value type of the ads SDK (obfuscated name); the project only passes it on.
package c.g.b.b.h.a;

public class au1 {
}
