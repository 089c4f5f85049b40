/*
 * Declares a public class with no fields, constructors or methods.
 */
package shang.biz.shang.util;

public class StaticUtil {
}
