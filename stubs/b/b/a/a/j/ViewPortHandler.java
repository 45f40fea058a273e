// Stand-in for MPAndroidChart's ViewPortHandler (obfuscated b.b.a.a.j): only passed to value formatters.
package b.b.a.a.j;

public class ViewPortHandler {
}
