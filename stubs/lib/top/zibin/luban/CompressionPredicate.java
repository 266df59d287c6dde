// Stand-in for Luban (top.zibin.luban; not served by any registry here): only what this app calls.
package top.zibin.luban;

/** Says which paths are compressed; the others are handed back as they are. */
public interface CompressionPredicate {

    boolean apply(String path);
}
